/*
 * Saves an error report built from any uncaught throwable, then writes the throwable's message to
 * the shared database log. The thread's handler calls uncaughtException with the throwable. The
 * report text and the stored context are passed to the web service's saveStacktrace. The decode
 * helper rebuilds text from the static byte table.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The decoder reads this table as running deltas. Entries 61, 62 and 90 are also read directly
     * as call arguments, so changing any entry changes both decoded text and argument values.
     */
    public static final byte[] DATA = {37, -66, 11, -84, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5,
            -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -20, -44, 77, -18, 6, -6, -2, -3,
            -76, -5, -5, -5, -5, -5, -5, -5, -5, 8, -31, 30, 25, 15, -7, -19, -74, 8, -5, -5, -5, -5, -5, -5, -5, -5,
            15, 5, -18, -9, -2, -47, -31, -7, 25, -22, -3, 3, -25, 9, -8, -20, 13, 8, -1, -18, -11, -3};
    public VTrackWebService webService;
    public Context context;

    public CrashReportHandler(VTrackWebService service, Context context) {
        this.webService = service;
        this.context = context;
    }

    // Decodes an obfuscated string from DATA.
    public static String decode(int offset, int base, int length) {
        // The output has 35 - length bytes. The first byte is base + 45, and each later byte is
        // the previous value plus data[index] plus 5, read from offset + 5 upward. Example: length
        // 33 gives two bytes, base+45 and base+50+data[offset+5]. A length of 35 or more fails,
        // with an index or negative-size exception.
        int index = offset + 4;
        int size = 35 - length;
        int value = base + 45;
        byte[] data = DATA;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int pos = 0;
        while (true) {
            index++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                // new String(bytes, 0) uses the high-byte constructor, so each byte becomes the
                // char 0–255 of its unsigned value. Bytes above 127 therefore do not turn
                // negative.
                return new String(bytes, 0);
            }
            pos++;
            value = value + data[index] + 5;
        }
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable e) {
        decode(-DATA[62], 41, -DATA[61]).intern();
        decode(33, 41, DATA[90] + 1).intern();
        decode(-DATA[62], 41, -DATA[61]).intern();
        decode(67, 39, 27).intern();
        thread.getName();
        // The report is saved before the log entry is written, so a failure in the save stops the
        // message from being logged.
        this.webService.saveStacktrace(ErrorReport.buildErrorReport(e).toString(), context);
        decode(-DATA[62], 41, -DATA[61]).intern();
        byte offset = DATA[90];
        int next = offset + 1;
        decode(offset, next, next).intern();
        // AppContext.databaseHandler is static and must already be set; the message may be null
        // for throwables built without one.
        AppContext.databaseHandler.log(AppContext.logTag, e.getMessage(), true);
    }
}
