/*
 * Opens a private SharedPreferences file whose name comes from decodeString and passes it, with a
 * new AppEnvironmentChecker built on the same context, to VGuardImpl's static setters. Only after
 * both values are stored does it call stop on the SerialExecutor it was given.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.SharedPreferences;

public final class ContextInitTask implements Runnable {
    // string equivalent constants
    public static final byte[] encodedStrings = {};

    // region Default constructor
    public Context context;
    public SerialExecutor callback;

    public ContextInitTask(Context context, SerialExecutor callback) {
        this.context = context;
        this.callback = callback;
    }
    // endregion

    @Override
    public final void run() {
        final SharedPreferences preferences = context.getSharedPreferences(decodeString(), Context.MODE_PRIVATE);

        VGuardImpl.setSharedPreferences(preferences);
        VGuardImpl.setVosConfig(new AppEnvironmentChecker(context));
        callback.stop();
    }

    // decodes the preferences file name
    private static String decodeString() {
        byte[] data = encodedStrings;
        // This one table byte sets the length, the first value and the start position; for
        // example, a key of 1 gives length 40, first value 118 and position 3.
        byte key = data[25];
        int negated = -key;
        int length = (key - 1) * 2 + 40;
        int value = (negated + 1) * 2 + 118;
        int position = negated + 4;
        byte[] s = new byte[length];
        int i = 0;
        while (true) {
            int next = i + 1;
            s[i] = (byte) value;
            // The position moves on before each table read, so the first delta comes from position
            // + 1.
            position++;
            if (next == length) {
                // The String(bytes, hibyte) constructor with hibyte 0 turns each byte into the
                // char with its unsigned value.
                return new String(s, 0).intern();
            }
            // Each later character is the previous one plus the table byte minus one.
            value = value + data[position] - 1;
            i = next;
        }
    }
}
