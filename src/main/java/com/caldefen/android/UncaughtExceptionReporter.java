/*
 * Handles a thread's uncaught exception by saving a report from ErrorReport.buildErrorReport
 * through VTrackWebService.saveStacktrace with the stored context, then showing the exception
 * message through DialogQueue. Save and status update always run in that order, and the exception
 * is not rethrown.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {

    public static final byte[] encodedTable = {92, 124, -20, 124, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5,
            -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -20, -44, 77, -18, 6, -6, -2, -3,
            -76, -5, -5, -5, -5, -5, -5, -5, -5, 8, -31, 30, 25, 15, -7, -19, -74, 8, -5, -5, -5, -5, -5, -5, -5, -5,
            15, 5, -18, -9, -2, -47, -31, -7, 25, -22, -3, 3, -25, 9, -8, -20, 13, 8, -1, -18, -11, -3};

    /**
     * Only its low seven bits are used: 169 & 0x7f = 41.
     */
    public static int key = 169;

    public VTrackWebService webService;
    public Context context;

    public UncaughtExceptionReporter(VTrackWebService webService, Context context) {
        this.webService = webService;
        this.context = context;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        byte[] table = encodedTable;
        decodeText(table[55], table[90] + 1, -table[62]).intern();
        // table[90] is -1, so table[90] + 1 is 0 and the offset here is 0 | 0x21 = 33.
        int firstKey = table[90] + 1;
        decodeText(27, firstKey, firstKey | 0x21).intern();
        decodeText(table[55], table[90] + 1, -table[62]).intern();
        int lengthKey = table[90] + 1;
        int startKey = -table[44];
        decodeText(lengthKey, startKey, startKey | 0x41).intern();
        t.getName();
        // If saveStacktrace throws, the dialog update below is skipped.
        webService.saveStacktrace(ErrorReport.buildErrorReport(e).toString(), context);
        decodeText(table[55], table[90] + 1, -table[62]).intern();
        decodeText(27, key & 0x7f, table[90]).intern();
        String errorMessage = e.getMessage();
        DialogQueue.getInstance().updateStatus(AppContext.getContext(), errorMessage, true);
    }

    /**
     * Decodes a string from the encoded table.
     */
    public static String decodeText(final int lengthKey, final int startKey, final int offset) {
        // The result has lengthKey + 8 bytes and starts at code 86 - startKey; each later code
        // adds table[offset + 5 + i] + 5. For example, decodeText(27, 41, table[90]) builds 35
        // bytes with offset -1, reading indexes 4 through 37.
        int index = offset + 4;
        int length = lengthKey + 8;
        byte[] table = encodedTable;
        int current = 86 - startKey;
        byte[] out = new byte[length];
        int pos = 0;
        while (true) {
            index++;
            out[pos] = (byte) current;
            if (++pos == length) {
                return new String(out, 0);
            }
            current = current + table[index] + 5;
        }
    }
}
