/*
 * Turns eight string values into a JSON object, each stored under a key that decode rebuilds from
 * the encodedData table.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoPayload extends JSONObject {
    public static final byte[] encodedData = {(byte) 88, (byte) -30, (byte) -52, (byte) -13, (byte) 11, (byte) -4, (byte) -3, (byte) 13, (byte) -17, (byte) -10, (byte) -2, (byte) -21, (byte) 33, (byte) -13, (byte) -15, (byte) -9, (byte) -3, (byte) 5, (byte) 2, (byte) -15, (byte) -7, (byte) -1, (byte) -8, (byte) 9, (byte) -21, (byte) 9, (byte) -2, (byte) -7, (byte) -13, (byte) -1, (byte) -1, (byte) -11, (byte) -32, (byte) 23, (byte) 0, (byte) -33, (byte) 11, (byte) 9, (byte) 0, (byte) -3, (byte) 13, (byte) -17, (byte) -10, (byte) -2, (byte) -28, (byte) 30, (byte) -15, (byte) -3, (byte) 3};

    // Decodes a string from the encoded table
    public static String decode(int i, int i2, int i3) {
        // The first character is i2 + 97 and the output has 11 - i characters. Each later
        // character adds encodedData[i3 + 4 + k] plus 4 to the previous one, so indexes up to i3 +
        // 13 - i must exist.
        int i4 = i2 + 97;
        int i5 = i3 + 4;
        int length = 11 - i;
        byte[] bArr = encodedData;
        byte[] bArr2 = new byte[length];
        int last = length - 1;
        int i6 = 0;
        while (true) {
            bArr2[i6] = (byte) i4;
            if (i6 == last) {
                return new String(bArr2, 0).intern();
            }
            i6++;
            byte b = bArr[i5];
            i5++;
            i4 = (i4 + b) + 4;
        }
    }

    /**
     * Returns a plain JSONObject, not a DeviceInfoPayload. A null argument leaves its key out,
     * since JSONObject.put with a null value removes the mapping.
     */
    public static JSONObject buildDeviceInfo(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        // Keys come from table bytes that also supply the decode arguments, so editing encodedData
        // can change several keys at once.
        jSONObject.put(decode(-encodedData[22], encodedData[34], encodedData[34]), str);
        jSONObject.put(decode(-encodedData[22], -encodedData[11], -encodedData[11] - 1), str2);
        jSONObject.put(decode(encodedData[17] + 1, (encodedData[17] + 1) | 8, encodedData[45]), str3);
        jSONObject.put(decode(encodedData[23], (encodedData[23] + 5), encodedData[12] + 1), str4);
        jSONObject.put(decode(-encodedData[21], -encodedData[22], encodedData[4]), str5);
        jSONObject.put(decode(encodedData[18], -encodedData[14], encodedData[33] - 1), str6);
        jSONObject.put(decode(-encodedData[21], encodedData[48], encodedData[18]), str7);
        jSONObject.put(decode(encodedData[34], encodedData[48], encodedData[48] | 32), str8);
        return jSONObject;
    }
}
