package com.caldefen.android.vguard;

/**
 * The files an over-the-air update fetches. The order is the one OtaUpdateCheckSwitchMap2 maps
 * (SIGNATURE 0, PROFILE 1, FIRMWARE 2).
 */
public enum OTAUpdateCheck {
    /**
     * Adding or reordering constants changes the ordinals, and with them the mapping in
     * OtaUpdateCheckSwitchMap2.
     */
    SIGNATURE,
    PROFILE,
    FIRMWARE
}
