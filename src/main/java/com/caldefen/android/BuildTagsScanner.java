/*
 * Reports one threat when the device's Build.TAGS contains a marker string, and otherwise returns
 * an empty list. scan first logs a start message, then checks the tag. A match adds a single
 * ThreatInfo parsed from JSON text. Every string involved, including the log text, the marker and
 * the JSON, is rebuilt by decode from the ENCODED table.
 */
package com.caldefen.android;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class BuildTagsScanner implements ThreatScanner {

    public static final byte[] ENCODED = {76, 81, -121, -81, -26, -16, 51, 30, 1, 6, -14, 0, -20, 5, -16, 52, -11, 4, -7, -67,
            68, 6, -2, -1, 9, -74, 69, 18, -2, -16, 20, -10, 7, 0, -50, -26, -14, 15, 2, -70, 63, -5, 21, -5, 30, 1, 6,
            -14, 0, -20, 5, -16, 52, -11, 4, -7, -32, 38, -2, -1, 9, -15, -1, 14, -77, 77, -6, 18, -16, 8, -75, 18, 10,
            -25, 51, 30, 1, 6, -14, 0, -20, 5, -16, 52, -11, 4, -7, -32, 38, -2, -1, 9};
    public static int seed = 182;

    // Decodes an obfuscated string from ENCODED.
    public static String decode(int offset, int length, int start) {
        byte[] data = ENCODED;
        int value = 116 - offset;
        int index = 61 - start;
        int count = length + 9;
        byte[] out = new byte[count];
        int last = count - 1;
        int pos = -1;
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            int next = value + data[index];
            index++;
            value = next - 1;
        }
    }

    @Override
    public final List scan() {
        byte messageKey = ENCODED[8];
        AppContext.databaseHandler.log(AppContext.logTag, decode(messageKey, messageKey | 0x16, ENCODED[11]).intern(), true);
        ArrayList<ThreatInfo> threatList = new ArrayList();

        String tags = Build.TAGS;
        byte tagKey = ENCODED[11];
        // The null check keeps contains from being called on a missing tag value.
        boolean tagMatched = tags != null && tags.contains(decode(tagKey, tagKey, -ENCODED[73]).intern());
        if (tagMatched) {
            threatList.add(ThreatInfo.parseJson(decode(seed & 0x6b, ENCODED[24], ENCODED[27] - 1).intern()));
        }

        decode(40, 24, 57).intern();

        return (List) threatList;
    }
}
