/*
 * A ThreatInfo that stores its fourth constructor argument as the hash. Its text form adds one
 * more decoded label, followed by the hash again, after the parent's text.
 */
package com.caldefen.android;

public final class ThreatInfoWithSuffix extends ThreatInfo {

    public ThreatInfoWithSuffix(String packageName, String threatName, String className, String suffix) {
        super(packageName, threatName, className, suffix);
    }

    @Override
    public String toString() {
        String result = super.toString();
        int i = suffixData[11] - 1;
        return (result + decodeString(i, i, i).intern() + hash).intern();
    }

    // Builds the string byte by byte, each step adjusted by the next table entry.
    public static String decodeString(int seedKey, int lengthKey, int offsetKey) {
        byte[] data = suffixData;
        // Start, seed and length all scale by 3. The length is 3 times lengthKey plus 16, and the
        // walk starts at 4 minus 3 times offsetKey, so offsetKey must keep that start inside the
        // table. Unlike the other copies, this one returns the string without interning it.
        int index = 4 - offsetKey * 3;
        int value = seedKey * 3 + 9;
        int length = lengthKey * 3 + 16;
        byte[] bytes = new byte[length];
        int pos = 0;
        do {
            bytes[pos] = (byte) value;
            pos++;
            if (pos == length) {
                return new String(bytes, 0);
            }
            value += data[index] + 16;
            index++;
        } while (true);
    }

    public static final byte[] suffixData = {16, 97, -10, -51, 59, 4, -6, -29, -20, 3, -52, 1, -14, -8, -26, -10, -18, -59, -42};

}
