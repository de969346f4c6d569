/*
 * Handles a thread's uncaught exception by saving a report from ErrorReport.buildErrorReport
 * through VTrackWebService.saveStacktrace with the stored context, then showing the exception
 * message through DialogQueue. The method neither rethrows nor passes the exception to another
 * handler.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {

    public static final byte[] encodedTable = {58, -55, -48, 19, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5,
            -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -20, -44, 77, -18, 6, -6, -2, -3,
            -76, -5, -5, -5, -5, -5, -5, -5, -5, 8, -31, 30, 25, 15, -7, -19, -74, 8, -5, -5, -5, -5, -5, -5, -5, -5,
            15, 5, -18, -9, -2, -47, -31, -7, 25, -22, -3, 3, -25, 9, -8, -20, 13, 8, -1, -18, -11, -3};

    public VTrackWebService webService;
    public Context context;

    public UncaughtExceptionLogger(VTrackWebService webService, Context context) {
        this.webService = webService;
        this.context = context;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        byte[] table = encodedTable;
        int firstKey = table[90] + 1;
        decodeText(firstKey, firstKey, table[55]).intern();
        int secondKey = table[90] + 1;
        decodeText(secondKey, secondKey | 0x29, 27).intern();
        int thirdKey = table[90] + 1;
        decodeText(thirdKey, thirdKey, table[55]).intern();
        decodeText(-table[44], -table[60], table[90] + 1).intern();
        t.getName();
        // The report is saved before the status update; if saveStacktrace throws, the dialog
        // update below is skipped.
        webService.saveStacktrace(ErrorReport.buildErrorReport(e).toString(), context);
        int fourthKey = table[90] + 1;
        decodeText(fourthKey, fourthKey, table[55]).intern();
        decodeText(41, 75, 27).intern();
        // getMessage can be null for an exception created without a message, and it is passed on
        // unchanged.
        String errorMessage = e.getMessage();
        DialogQueue.getInstance().updateStatus(AppContext.getContext(), errorMessage, true);
    }

    /**
     * Decodes a string from the encoded table.
     */
    public static String decodeText(final int startKey, final int offset, final int lengthKey) {
        // The result has lengthKey + 8 bytes and starts at code 86 - startKey; each later code
        // adds table[79 - offset + i] + 5, so a larger offset reads earlier in the table. For
        // example, decodeText(41, 75, 27) builds 35 bytes from indexes 4 through 37. The result is
        // not interned here.
        int current = 86 - startKey;
        byte[] table = encodedTable;
        int index = 78 - offset;
        int length = lengthKey + 8;
        byte[] out = new byte[length];
        int pos = -1;
        int last = length - 1;
        while (true) {
            pos++;
            index++;
            out[pos] = (byte) current;
            if (pos == last) {
                return new String(out, 0);
            }
            current = current + table[index] + 5;
        }
    }
}
