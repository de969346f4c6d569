/*
 * Parses JSON text holding two arrays into the names and values string lists, and renders them
 * back through a custom toString. Only parse fills the lists: the public constructors leave them
 * null, and toString then prints null for each.
 */
package com.caldefen.android;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScanReport extends JSONObject {
    public List names;
    public List values;
    /**
     * Table read by decode; the bytes at indexes 2, 11, 18, 21 and 40 also feed decode arguments.
     */
    public static final byte[] encodedData = {(byte) 104, (byte) 18, (byte) -31, (byte) -10, (byte) 45, (byte) -7, (byte) -4, (byte) -10, (byte) -7, (byte) -13, (byte) 8, (byte) -50, (byte) 46, (byte) -26, (byte) -3, (byte) 6, (byte) -1, (byte) -16, (byte) 1, (byte) -6, (byte) -39, (byte) 24, (byte) 5, (byte) -4, (byte) 2, (byte) -9, (byte) -20, (byte) -4, (byte) 6, (byte) -20, (byte) 2, (byte) -8, (byte) 5, (byte) -4, (byte) -60, (byte) -17, (byte) 61, (byte) 5, (byte) -16, (byte) -3, (byte) 3, (byte) -4, (byte) -8, (byte) 5, (byte) -4, (byte) -60, (byte) -20, (byte) -4, (byte) 6, (byte) -20, (byte) 2, (byte) -8, (byte) 5, (byte) -4, (byte) 5, (byte) -16, (byte) -3, (byte) 3, (byte) -4, (byte) -8, (byte) 5, (byte) -4};

    public ScanReport() {
    }

    public ScanReport(String str) throws JSONException {
        super(str);
    }

    // Decodes a string from the encoded table
    public static String decode(int i, int i2, int i3) {
        // The output has i2 + 9 characters and the first is 119 - i. Reading starts at
        // encodedData[i3 + 4], and each later character adds the byte plus 5. The result is not
        // interned here, so callers intern it.
        int length = i2 + 9;
        int i4 = 119 - i;
        int i5 = i3 + 4;
        byte[] bArr = encodedData;
        byte[] bArr2 = new byte[length];
        int last = length - 1;
        int i6 = 0;
        while (true) {
            bArr2[i6] = (byte) i4;
            if (i6 == last) {
                return new String(bArr2, 0);
            }
            i6++;
            int i7 = i4 + bArr[i5];
            i5++;
            i4 = i7 + 5;
        }
    }

    @Override
    public final String toString() {
        // Joins two decoded pieces, the List.toString forms of names and values, and a closing
        // brace; it ignores the JSONObject's own mappings.
        return decode(52, encodedData[21] - 1, encodedData[18] - 1).intern() + this.names + decode(75, encodedData[40], -encodedData[2]).intern() + this.values + '}';
    }

    public static ScanReport parse(String scanReport) throws JSONException {
        ScanReport testJsonObject = new ScanReport(scanReport);
        // getJSONArray throws JSONException if either key is missing or does not hold an array.
        JSONArray jSONArray = testJsonObject.getJSONArray(decode(encodedData[18] - 1, encodedData[18] - 1, (encodedData[18] - 1) | 42).intern());
        JSONArray jSONArray2 = testJsonObject.getJSONArray(decode(21, encodedData[18] - 1, -encodedData[11]).intern());
        ArrayList list = new ArrayList();
        ArrayList list2 = new ArrayList();
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            // Each element is stored as its toString, so numbers, nested objects and
            // JSONObject.NULL all become text.
            list.add(jSONArray.get(i).toString());
        }
        length = jSONArray2.length();
        for (int i = 0; i < length; i++) {
            list2.add(jSONArray2.get(i).toString());
        }
        testJsonObject.names = list;
        testJsonObject.values = list2;
        return testJsonObject;
    }
}
