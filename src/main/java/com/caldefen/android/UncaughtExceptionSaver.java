/*
 * Handles a thread's uncaught exception by saving a report from ErrorReport.buildErrorReport
 * through VTrackWebService.saveStacktrace with the stored context, then passing the exception
 * message, possibly null, to DialogQueue. The exception is neither rethrown nor forwarded.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class UncaughtExceptionSaver implements Thread.UncaughtExceptionHandler {

    public static final byte[] encodedTable = {34, -103, 30, 13, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
            5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 20, 44, -77, 18, -6, 6, 2, 3, 76, 5, 5, 5, 5, 5, 5, 5, 5, -8, 31, -30,
            -25, -15, 7, 19, 74, -8, 5, 5, 5, 5, 5, 5, 5, 5, -15, -5, 18, 9, 2, 47, 31, 7, -25, 22, 3, -3, 25, -9, 8,
            20, -13, -8, 1, 18, 11, 3};

    /**
     * Mutable key used only as key | 0x20, which is 39 with the value 7.
     */
    public static int key = 7;

    public VTrackWebService webService;
    public Context context;

    public UncaughtExceptionSaver(VTrackWebService webService, Context context) {
        this.webService = webService;
        this.context = context;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        byte[] table = encodedTable;
        // table[86] is 8, so firstKey | 0x43 = 75; table[90] is 1, so thirdKey below is 0 and its
        // offset 0 | 0x44 is 68.
        byte firstKey = table[86];
        decodeText(firstKey, firstKey | 0x43, 41).intern();
        decodeText(27, table[0], 41).intern();
        byte secondKey = table[86];
        decodeText(secondKey, secondKey | 0x43, 41).intern();
        int thirdKey = table[90] - 1;
        decodeText(thirdKey, thirdKey | 0x44, key | 0x20).intern();
        t.getName();
        // If saveStacktrace throws, the dialog update below is skipped.
        webService.saveStacktrace(ErrorReport.buildErrorReport(e).toString(), context);
        byte fourthKey = table[86];
        decodeText(fourthKey, fourthKey | 0x43, 41).intern();
        int fifthKey = table[90] - 1;
        decodeText(27, fifthKey, fifthKey).intern();
        String errorMessage = e.getMessage();
        DialogQueue.getInstance().updateStatus(AppContext.getContext(), errorMessage, true);
    }

    /**
     * Decodes a string from the encoded table.
     */
    public static String decodeText(final int lengthKey, final int offset, final int startKey) {
        // The result has lengthKey + 8 bytes and starts at code startKey + 45; each later code
        // subtracts table[offset + 4 + i] and adds 5. For example, decodeText(8, 75, 41) builds 16
        // bytes reading indexes 79 through 93, the last entry.
        byte[] table = encodedTable;
        int length = lengthKey + 8;
        int current = startKey + 45;
        int index = offset + 4;
        byte[] out = new byte[length];
        int pos = 0;
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) current;
            if (next == length) {
                return new String(out, 0);
            }
            int value = current - table[index];
            index++;
            current = value + 5;
            pos = next;
        }
    }
}
