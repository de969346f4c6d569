/*
 * Declares a single private native method, drawingOverOtherAppsStatus, which takes a Context.
 */
package com.caldefen.android.internal.vguard.util;

import android.content.Context;

public class AppCompatUtil {
    private native boolean drawingOverOtherAppsStatus(Context context);
}
