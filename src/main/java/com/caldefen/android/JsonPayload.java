/*
 * Holds a name and a token and serializes them as a two-key JSON object whose key strings come
 * from decodeString and this class's byte table.
 */
package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPayload {

    public static final byte[] encodedBytes = {};

    /**
     * Builds j * 2 + 9 bytes, for example 9 bytes when j is 0. The first byte is k + 99, and each
     * next one subtracts encodedBytes at i + 5, then i + 6, and so on. Unlike the other decoders
     * it does not intern, so toJson interns the keys itself.
     */
    public static String decodeString(int i, int j, int k) {
        int seed1 = k + 99;
        int seed2 = i + 4;
        byte[] messageBytes = encodedBytes;
        int size = (j * 2 + 9);
        byte[] charsArray = new byte[size];
        int arrayIndex = 0;
        int messageIndex = seed1;
        while (true) {
            seed2 += 1;
            charsArray[arrayIndex] = (byte) messageIndex;
            arrayIndex += 1;
            if (arrayIndex == size) {
                return new String(charsArray, 0);
            }
            messageIndex -= messageBytes[seed2];
        }
    }


    public String name;
    public String token;

    /**
     * With org.json, putting a null value removes the key, so a null name or token is left out. On
     * JSONException the partly filled object is still returned.
     */
    public final String toJson() {
        JSONObject payloadAuthentication = new JSONObject();
        try {
            payloadAuthentication.put(decodeString(encodedBytes[17] - 1, -encodedBytes[4], -encodedBytes[4] - 1).intern(), name);
            payloadAuthentication.put(decodeString(encodedBytes[4], encodedBytes[4] + 1, -encodedBytes[4]).intern(), token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payloadAuthentication.toString();
    }

}
