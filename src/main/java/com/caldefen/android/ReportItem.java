/*
 * Holds an app id, a device id and a signature, and serializes them to JSON text under decoded
 * keys.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportItem {
    public static final byte[] encodedData = {(byte) 108, (byte) 59, (byte) 105, (byte) -43, (byte) -4, (byte) -14, (byte) 19, (byte) -10, (byte) 6, (byte) -19, (byte) 10, (byte) -8, (byte) 12, (byte) -10, (byte) 6, (byte) -19, (byte) 10, (byte) -19, (byte) 1, (byte) -2, (byte) 4, (byte) 1, (byte) 7, (byte) -14, (byte) 18, (byte) -11, (byte) 4};
    public String appId;
    public String deviceId;
    public String signature;

    // Decodes a string from the encoded table
    public static String decode(int i, int i2, int i3) {
        // The output has i2 + 7 characters and the first is 101 - 2 * i. Reading starts at
        // encodedData[i3 + 5], and each later character subtracts the byte plus 1. This decode
        // does not intern, so toJson interns the keys.
        int length = i2 + 7;
        byte[] bArr = encodedData;
        int i4 = i3 + 4;
        int i5 = 101 - i * 2;
        byte[] bArr2 = new byte[length];
        int last = length - 1;
        int i6 = 0;
        while (true) {
            i4++;
            bArr2[i6] = (byte) i5;
            int i7 = i6 + 1;
            if (i6 == last) {
                return new String(bArr2, 0);
            }
            i5 = i5 - bArr[i4] - 1;
            i6 = i7;
        }
    }

    public final String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(decode(encodedData[18], encodedData[20], encodedData[12]).intern(), this.appId);
            byte b = encodedData[18];
            jSONObject.put(decode(b, b, -b).intern(), this.deviceId);
            int i = encodedData[18] - 1;
            jSONObject.put(decode(i, i, encodedData[8]).intern(), this.signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }
}
