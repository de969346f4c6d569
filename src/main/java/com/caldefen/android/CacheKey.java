/*
 * Copies six settings from a CryptoHelper into public fields and compares two instances by five of
 * them, leaving out the Context. A separate static method, decodeString, builds byte strings from
 * the encodedBytes table and does not depend on any instance.
 */
package com.caldefen.android;

import android.content.Context;

public final class CacheKey {
    public static int seed = 11;
    /**
     * Read only by decodeString, which takes consecutive entries as subtraction steps starting at
     * offset + 4.
     */
    public static final byte[] encodedBytes = {8, 104, -44, 36, -29, -19, 15, 17, -21, -4, 8, 25, -29, -4, 4, -11, 1, 11, -4, 8, 69, -76, 3, -4, 4, -11, 1, 83, -66, -3, -2, -2, -5, 52, 26, -11, -2, -50, 42, 10, 0, -87, 22, -9, 10, 5, -21, 11, -4, 8, -24, 3, -19, 15, 6, -21, 11, -4, 8, 6, -6, -19, 8, 7, -9, 13, 1, -15, 0, 80, -69, -19, 8, 7, -9, -7, 89, -68, 3, -19, 15, 43, 26, 3, -19, 15, 6, -21, 11, -4, 8, 6, -21, 11, -4, 8, 6, -27, 11, 1, 9, 11, -4, 8, 69, -76, 3, -4, 4, -11, 1, 83, -69, -9, 10, 42, 26, -15, 0, 80, -73, -10, 83, -87, 14, -11, 12, -1, -5, 78, -84, 11, -4, 8, 69, -76, 3, -4, 4, -11, -4, 0, 8, 1, -5, 8, -19, 15, 0, 0, 0, 76, -32, 0, 32, -55, 0, 68, -40, 0, 14, -51, 0, 51, -57, 0, -87, 22, -19, 8, 7, -9, -7, 26, -5, 3, -19, 15, -24, -87, 8, -1, 19, -17, -2, 21, -21, 11, -4, 8, -24, -15, 0, 80, -73, -10, 83, -78, -1, -5, 84, -87, 14, -11, 12, -1, -5, 78, -84, 11, -4, 8, 69, -76, 3, -4, 4, -11, 11, -4, 8, 69, -90, 11, 1, 9, 69, -68, -5, -10, 3, 4, 11, -24, 63, 26};

    public final int majorVersion;
    public final int minorVersion;
    public final boolean enabled;
    /**
     * Unlike the other fields, this one is not final, so reassigning it changes what equals
     * reports for this instance.
     */
    public String label;
    public final String value;
    public final Context context;

    /**
     * The flag argument is ignored, so both constructors produce the same key.
     */
    public CacheKey(CryptoHelper builder, byte flag) {
        this(builder);
    }

    /**
     * Builder fields arrive under other names: majorVersion holds builder.mode, minorVersion
     * builder.level and value builder.suffix.
     */
    public CacheKey(CryptoHelper builder) {
        this.majorVersion = builder.mode;
        this.minorVersion = builder.level;
        this.enabled = builder.enabled;
        this.label = builder.label;
        this.value = builder.suffix;
        this.context = builder.context;
    }

    @Override
    public final boolean equals(Object target) {
        // The argument must be a CacheKey with non-null label and value, or the cast or trim call
        // throws. Label and value are compared after trimming, so " x" equals "x".
        CacheKey otherKey = (CacheKey) target;

        return otherKey.enabled == this.enabled && otherKey.label.trim().equals(this.label.trim()) && otherKey.majorVersion == this.majorVersion && otherKey.minorVersion == this.minorVersion && otherKey.value.trim().equals(this.value.trim());
    }

    // Rebuilds an obfuscated string from the delta-encoded byte table.
    public static String decodeString(int key, int offset, int length) {
        byte[] data = encodedBytes;
        // The output is 28 minus length bytes long, and its first byte is 121 minus key. For
        // example, length 25 gives three bytes, and each byte after the first is the previous one
        // minus the next table entry.
        int buffer = 121 - key, t = 28 - length;
        byte[] chars = new byte[t];
        int idx = 0;
        // Reading starts four entries past offset, so offset 0 first reads encodedBytes[4].
        offset += 4;
        t--;
        for (; ; ) {
            chars[idx] = (byte) buffer;
            if (idx == t)
                break;
            buffer -= data[offset];
            idx++;
            offset++;
        }
        // This String constructor uses 0 as the high byte, so each byte b becomes the char b &
        // 0xFF. intern returns the pooled instance.
        return new String(chars, 0).intern();
    }

}
