/*
 * Holds a name, value and suffix, and toString renders them as three single-quoted values
 * separated by labels taken from the byte table, ending in "'}".
 */
package com.caldefen.android;

public final class InstalledApp {

    public static final byte[] encodedData = {};

    public String name;
    public String value;
    public String suffix;

    // Rebuilds a string from the encoded byte table.
    public static String decodeString(final int n, final int n2, final int n3) {
        // Length is 21 - 13·n, so n = 0 gives 21 and n = 1 gives 8; the first byte is 84 - 40·n3.
        // The index starts at 30 - n2 and is pre-incremented, and each later byte subtracts the
        // table entry minus 14. Unlike the other decoders, this one does not intern its result, so
        // toString interns each call.
        int n4 = 84 - n3 * 40;
        final byte[] encodedData = InstalledApp.encodedData;
        final byte[] array = new byte[21 - n * 13];
        int n5 = 30 - n2;
        final int length = array.length - 1;
        int n6 = 0;
        while (true) {
            array[n6] = (byte)n4;
            if (n6 == length) {
                break;
            }
            n4 -= encodedData[++n5] - 14;
            ++n6;
        }
        return new String(array, 0);
    }

    @Override
    public final String toString() {
        final byte[] encodekPackage = InstalledApp.encodedData;
        final String intern = decodeString(0, encodekPackage[6], 0).intern();
        final String name = this.name;
        // n2 is reused so that the second and third labels share one length argument.
        final int n = encodekPackage[34] - 1;
        final byte b = encodekPackage[9];
        final String intern2 = decodeString(n, b, b >>> 2).intern();
        final String value = this.value;
        final int n2 = encodekPackage[34] - 1;
        final int n3 = n2 - 1;
        return intern + name + "'" + intern2 + value + "'" + decodeString(n2, n3, n3 + 1).intern() + suffix + "'}";
    }
}
