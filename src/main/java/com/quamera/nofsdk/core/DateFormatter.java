/*
 * Formats a Date using a pattern from the caller, and builds a new SimpleDateFormat on every call.
 */
package com.quamera.nofsdk.core;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static String format2(Date date, String pattern){
        @SuppressWarnings("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }
}
