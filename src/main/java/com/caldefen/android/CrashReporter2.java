/*
 * Acts as a thread's uncaught-exception handler: it builds an error report from the throwable and
 * passes the report text, with the context from VGuardImpl.getContext, to saveStacktrace on a new
 * VTrackWebService. The other calls in the handler decode strings from the byte table, intern them
 * and drop them, so they have no effect beyond interning.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class CrashReporter2 implements Thread.UncaughtExceptionHandler {
    public VGuardImpl guard;

    public CrashReporter2(VGuardImpl vGuardImpl) {
        this.guard = vGuardImpl;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        byte[] table = CrashReporter2.decodeTable;
        byte first = table[51];
        CrashReporter2.decodeString(first, first | 0x30, table[13] - 1).intern();
        // Masking with 0x3f keeps the length argument in 0..63. With the initial seed of 219 it is
        // 27, which gives a 35-byte string.
        int masked = seed & 0x3f;
        int shifted = table[13] - 1;
        CrashReporter2.decodeString(masked, shifted, shifted).intern();
        byte second = table[51];
        CrashReporter2.decodeString(second, second | 0x30, table[13] - 1).intern();
        CrashReporter2.decodeString(table[13] - 1, -table[14], -table[54]).intern();
        thread.getName();
        new VTrackWebService().saveStacktrace(ErrorReport.buildErrorReport(exception).toString(), VGuardImpl.getContext());
        byte third = table[51];
        CrashReporter2.decodeString(third, third | 0x30, table[13] - 1).intern();
        int maskedAgain = seed & 0x3f;
        byte fourth = table[5];
        CrashReporter2.decodeString(maskedAgain, fourth, fourth).intern();
    }

    // Decodes a string from the table.
    public static String decodeString(int lengthBase, int indexBase, int valueBase) {
        byte[] table = CrashReporter2.decodeTable;
        // The output has lengthBase + 8 bytes and starts at 86 - valueBase. Each later byte adds
        // the table entry at index plus 5, with index starting at 57 - indexBase.
        int length = lengthBase + 8;
        int value = 86 - valueBase;
        int index = 57 - indexBase;
        byte[] bs = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            bs[pos] = (byte) value;
            if (pos == last) {
                // The hibyte constructor with 0 maps each byte b to the char b & 0xff, so no
                // charset is involved.
                return new String(bs, 0);
            }
            pos++;
            byte delta = table[index];
            index++;
            value = value + delta + 5;
        }
    }

    public static final byte[] decodeTable = new byte[]{}; public static int seed = 219;
}
