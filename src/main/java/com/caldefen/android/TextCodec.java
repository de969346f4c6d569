/*
 * Converts strings to bytes using an encoding whose name, like the texts of its two exceptions, is
 * produced by decode over encodedBytes. toBytes rejects null with IllegalArgumentException and
 * wraps UnsupportedEncodingException in an Error.
 */
package com.caldefen.android;

import java.io.UnsupportedEncodingException;

@Deprecated
public final class TextCodec {
    public static int key = 8;
    public static final byte[] encodedBytes = {59, -86, -61, -91, 20, 20, -14, 15, -5, 18, -12, 16, -79, 80, -9, 27, -86, 81, 4, 8, -81, 69, 6, -66, 81, 10, -6, 3, 47, 3, -1, -42, 44, 0, -1, 12, 9, -81, 85, -10, 15, 7, -9, 12, -10, 17, -80, 36, 21, -13, 9, 3, -38, 86, 5, -2, 3, 2, 6, 5, 1, -35, 23, 21, -13, 9, 3};

    // Builds a string from a running sum over the encoded table
    public static String decode(int first, int index, int length) {
        int count = length;
        byte[] table = encodedBytes;
        // Values rise: each next byte is the previous one plus table[pos] minus 3, with pos
        // starting at 60 - 8 * index and output length length + 8. For index 7, reading starts at
        // table[4].
        int value = first + 72;
        int pos = 60 - (index * 8);
        int size = count + 8;
        byte[] out = new byte[size];
        int written = 0;
        while (true) {
            int next = written + 1;
            out[written] = (byte) value;
            if (next == size) {
                return new String(out, 0);
            }
            value = (table[pos] + value) - 3;
            pos++;
            written = next;
        }
    }

    public static byte[] toBytes(String str) {
        if (str == null) {
            byte[] table = encodedBytes;
            throw new IllegalArgumentException(decode(key, table[41], table[45]).intern());
        }
        try {
            byte[] table = encodedBytes;
            return str.getBytes(decode(-table[49], table[33], table[33]).intern());
        } catch (UnsupportedEncodingException e) {
            byte[] table = encodedBytes;
            throw new Error(decode(table[33], table[18], key | 17).intern());
        }
    }
}
