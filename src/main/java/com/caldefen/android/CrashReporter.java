/*
 * Serves as a thread's uncaught-exception handler. It builds an error report from the throwable,
 * converts it to text, and hands it with the stored context to the web service's saveStacktrace.
 * It then writes the exception message to the database log as an error entry. The decodeString
 * calls around these steps only compute strings, and their results are not used.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

/**
 * Saves the stack trace of an uncaught exception through the web service and logs the error.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    public VTrackWebService webService;
    public Context context;

    public static final byte[] encodedStrings = {};


    public CrashReporter(VTrackWebService webService, Context context) {
        this.webService = webService;
        this.context = context;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        decodeString(encodedStrings[90] - 0x01, encodedStrings[86], encodedStrings[90] - 0x01
        ).intern();

        decodeString(encodedStrings[90] - 0x01, 27 | (encodedStrings[90] - 0x01), 41
        ).intern();

        decodeString(encodedStrings[90] - 0x01, encodedStrings[86], encodedStrings[90] - 0x01).intern();

        decodeString(encodedStrings[44], encodedStrings[44] - 0x02, encodedStrings[60]
        ).intern();

        t.getName();

        // The report is built from the throwable alone and turned into a string before the web
        // service receives it.
        webService.saveStacktrace(ErrorReport.buildErrorReport(e).toString(), context);

        decodeString(encodedStrings[90] - 0x01, encodedStrings[86], encodedStrings[90] - 0x01
        ).intern();

        decodeString(41, 27, encodedStrings[46] - 0x01
        ).intern();

        AppContext.databaseHandler.log(AppContext.logTag, e.getMessage(), true);

    }

    /**
     * Decodes a string from the encoded table.
     */
    public static String decodeString(int base, int sizeKey, int offset) {
        // The first byte is 86 - base, and each later byte is the previous one minus the table
        // entry read from 79 - offset upward, plus 5. The output length is sizeKey + 8, so sizeKey
        // 27 yields 35 bytes. This version does not intern its result, so callers call intern
        // themselves.
        int value = 86 - base;
        int length = sizeKey + 8;
        byte[] data = encodedStrings;
        int index = 78 - offset;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            value = value - data[index] + 5;
        }
    }

}
