/*
 * When the engine has a cel source, this task stops that source's VosWrapper if one is present. It
 * then logs a decoded prefix followed by the wrapper's device fingerprint.
 */
package com.caldefen.android;

import vkey.android.vos.VosWrapper;

public final class VosShutdownTask implements Runnable {
    // string equivalent constants
    public static final byte[] encodedStrings = {};

    // region Default constructor
    public VGuardImpl engine;

    public VosShutdownTask(VGuardImpl engine) {
        this.engine = engine;
    }
    // endregion

    // string decoder
    public static String decodeString(int valueOffset, int positionOffset, int lengthOffset) {
        byte[] data = encodedStrings;
        int value = 80 - valueOffset * 4;
        int length = lengthOffset * 4 + 59;
        int position = 3 - positionOffset * 3;
        byte[] s = new byte[length];
        int i = 0;
        while (true) {
            position++;
            int next = i + 1;
            s[i] = (byte) value;
            if (next == length) {
                return new String(s, 0);
            }
            value = value + data[position] + 1;
            i = next;
        }
    }

    @Override
    public final void run() {
        if (VGuardImpl.getCelSource(engine) != null) {
            VosWrapper vosWrapper = VGuardImpl.getCelSource(engine).vos;
            if (vosWrapper != null) {
                vosWrapper.stopVOS();
            }
            byte key = encodedStrings[6];
            // The fingerprint is read from the same wrapper after stopVOS has been called on it.
            AppContext.databaseHandler.log(VGuardImpl.getClientId(), decodeString(key, key, key).intern() + VGuardImpl.getCelSource(engine).vos.getDeviceFingerprint(), true);
        }
    }
}
