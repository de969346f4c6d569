package com.zalnovex.nets.hcesdk.model;

/**
 * See ISO/IEC 7816-4. This class encapsulates the ISO/IEC 7816-4 constants.
 */

public class ISO7816 {
    /*
     * Command APDU offsets.
     */
    public static final int CLA_OFFSET = 0;
    /**
     * Header offsets for CLA, INS, P1, P2 and Lc; command data starts at byte 5, just after the Lc
     * byte.
     */
    public static final int INS_OFFSET = 1;
    public static final int P1_OFFSET = 2;
    public static final int P2_OFFSET = 3;
    public static final int LC_OFFSET = 4;
    public static final int CDATA_OFFSET = 5;
    /**
     * Shared mutable arrays; writing into one changes it for every user, so copy before changing.
     */
    public static final byte[] SW1SW2_6700 = new byte[]{0x67, 0x00};//Wrong length
    public static final byte[] SW1SW2_6300 = new byte[]{0x63, 0x00};
    public static final byte[] SW1SW2_6D00 = new byte[]{0x6D, 0x00};//INS not supported
    /**
     * Status bytes above 0x7F need a (byte) cast to fit the signed byte range.
     */
    public static final byte[] SW1SW2_6A81 = new byte[]{0x6A, (byte) 0x81};//Card/Function locked
    public static final byte[] SW1SW2_6A82 = new byte[]{0x6A, (byte) 0x82};//File not found
    public static final byte[] SW1SW2_6A83 = new byte[]{0x6A, (byte) 0x83};//Record not found
    public static final byte[] SW1SW2_6984 = new byte[]{0x69, (byte) 0x84};//Data invalid / Invalid referenced data
    public static final byte[] SW1SW2_6985 = new byte[]{0x69, (byte) 0x85};
    public static final byte[] SW1SW2_6986 = new byte[]{0x69, (byte) 0x86};
    public static final byte[] SW1SW2_6A86 = new byte[]{0x6A, (byte) 0x86};
    public static final byte[] SW1SW2_6A88 = new byte[]{0x6A, (byte) 0x88};//Referenced data not found
    public static final byte[] SW1SW2_6283 = new byte[]{0x62, (byte) 0x83};
}
