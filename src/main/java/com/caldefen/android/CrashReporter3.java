/*
 * Handles exceptions that no one caught by building an ErrorReport from the throwable and passing
 * its text to a new VTrackWebService's saveStacktrace, together with the context that VGuardImpl
 * holds statically. The handler does not pass the exception on to any other handler. Its message
 * strings all come from decodeString, which reads the shared byte table.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class CrashReporter3 implements Thread.UncaughtExceptionHandler {
    // string equivalent constants
    public static final byte[] encodedStrings = {};
    /**
     * The callers shift this right by 2; the default of 212 gives 53, so decodeString starts
     * reading at table position 57 - 53 = 4.
     */
    public static int stringKeySeed = 212;

    // region Default constructor
    public VGuardImpl engine;

    public CrashReporter3(VGuardImpl engine) {
        this.engine = engine;
    }
    // endregion

    // string decoder
    public static String decodeString(int valueOffset, int lengthOffset, int positionOffset) {
        int position = 57 - positionOffset;
        byte[] data = encodedStrings;
        int length = 35 - lengthOffset;
        int value = valueOffset + 45;
        byte[] s = new byte[length];
        int i = 0;
        while (true) {
            int next = i + 1;
            s[i] = (byte) value;
            if (next == length) {
                // A hibyte of 0 maps each byte to the char with its unsigned value.
                return new String(s, 0);
            }
            value = value + data[position] + 5;
            position++;
            i = next;
        }
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        byte[] data = encodedStrings;
        decodeString(data[5], 22, stringKeySeed >>> 2).intern();
        byte key = data[5];
        int offset = data[13] - 1;
        decodeString(key, offset, offset).intern();
        decodeString(data[5], 22, stringKeySeed >>> 2).intern();
        decodeString(39, data[3], -data[14]).intern();
        thread.getName();
        VTrackWebService vts = new VTrackWebService();
        // The report is turned into text first; saving uses VGuardImpl's static context, not the
        // engine field.
        vts.saveStacktrace(ErrorReport.buildErrorReport(ex).toString(), VGuardImpl.getContext());
        decodeString(data[5], 22, stringKeySeed >>> 2).intern();
        int lastOffset = data[13] - 1;
        decodeString(lastOffset, lastOffset, data[5]).intern();
    }
}
