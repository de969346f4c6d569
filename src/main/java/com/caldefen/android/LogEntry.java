/*
 * Builds a log record as a LogEntry whose single decoded key holds an inner JSON object. The inner
 * object carries four strings, the current time in milliseconds and an integer, each under a key
 * decoded from encodedData.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogEntry extends JSONObject {
    public static final byte[] encodedData = {(byte) 30, (byte) -117, (byte) -124, (byte) 88, (byte) 26, (byte) 11, (byte) -18, (byte) 33, (byte) 9, (byte) 18, (byte) -2, (byte) 30, (byte) 6, (byte) 14, (byte) 18, (byte) -38, (byte) 36, (byte) 29, (byte) 0, (byte) 26, (byte) 11, (byte) -6, (byte) 24, (byte) 23, (byte) 9, (byte) 14, (byte) -4, (byte) 24, (byte) 22, (byte) -37, (byte) 38, (byte) 15, (byte) 26, (byte) 11, (byte) 7, (byte) 8, (byte) 5, (byte) 9, (byte) 30, (byte) 0, (byte) 17, (byte) 10, (byte) 12, (byte) 28, (byte) -2, (byte) 5, (byte) 13, (byte) -6, (byte) 32, (byte) 15, (byte) 3, (byte) 25, (byte) 12, (byte) -8, (byte) 23, (byte) 14};

    // Decodes a string from the encoded table
    public static String decode(int i, int i2, int i3) {
        byte[] bArr = encodedData;
        // The output has 16 - i characters and the first is 118 - i3. i4 is incremented before
        // each read, so reading starts at encodedData[i2 + 5], and each later character adds the
        // byte minus 11.
        int length = 16 - i;
        int i4 = i2 + 4;
        int i5 = 118 - i3;
        byte[] bArr2 = new byte[length];
        int i6 = 0;
        while (true) {
            i4++;
            int i7 = i6 + 1;
            bArr2[i6] = (byte) i5;
            if (i7 == length) {
                return new String(bArr2, 0).intern();
            }
            i5 = i5 + bArr[i4] - 11;
            i6 = i7;
        }
    }

    public static LogEntry buildLogEntry(String str, String str2, String str3, String str4, int i) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(decode(encodedData[46], encodedData[13], encodedData[28] - 1), str);
        jSONObject.put(decode(encodedData[13], encodedData[4], encodedData[34]), str2);
        jSONObject.put(decode(encodedData[18], encodedData[18] - 1, (encodedData[18] - 1) & 0x15), str3);
        jSONObject.put(decode(encodedData[46], encodedData[46] + 3, encodedData[18]), str4);
        // The timestamp is taken when the entry is built, in milliseconds since the epoch.
        jSONObject.put(decode(encodedData[18] + 1, -encodedData[29], encodedData[9]), System.currentTimeMillis());
        jSONObject.put(decode(encodedData[34], encodedData[9], encodedData[9] + 1), i);
        // Only the outer object is a LogEntry; the fields sit one level down, under the wrapping
        // key.
        LogEntry jSONObject2 = new LogEntry();
        jSONObject2.put(decode(encodedData[36], encodedData[43] - 1, encodedData[28] - 1), jSONObject);
        return jSONObject2;
    }
}
