/*
 * Holds a lookup array with one slot per OTAUpdateCheck constant: slot 2 holds 1, slot 0 holds 2
 * and slot 1 holds 3, and any other slot stays 0.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.OTAUpdateCheck;

public final class OtaUpdateCheckSwitchMap2 {
    public static final int[] $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck = new int[OTAUpdateCheck.values().length];

    static {
        // Each store sits in its own try, so a NoSuchFieldError skips only that assignment and
        // class initialisation goes on.
        try {
            OTAUpdateCheck check = OTAUpdateCheck.FIRMWARE;
            $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            OTAUpdateCheck check = OTAUpdateCheck.SIGNATURE;
            $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            OTAUpdateCheck check = OTAUpdateCheck.PROFILE;
            $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck[1] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
