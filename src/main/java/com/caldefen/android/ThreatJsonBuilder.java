/*
 * Converts a list of BasicThreatInfo into a JSONArray, with one JSONObject per item holding its
 * threat class, info and name under keys taken from the byte table.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatJsonBuilder extends JSONObject {

    public static final byte[] encodedData = {};
    public static int mask = 119;

    // Rebuilds a string from the encoded byte table.
    public static String decodeString(final int n, final int n2, final int n3) {
        final byte[] encodedData = ThreatJsonBuilder.encodedData;
        // Length is 12 - 8·n3, so n3 = 0 gives 12 and n3 = 1 gives 4. The index starts at n + 4
        // and is pre-incremented, the first byte is n2 + 105, and each later byte subtracts the
        // table entry minus 2.
        final byte[] array = new byte[12 - n3 * 8];
        int n4 = n + 4;
        int n5 = n2 + 105;
        final int length = array.length;
        int n6 = 0;
        while (true) {
            ++n4;
            final int n7 = n6 + 1;
            array[n6] = (byte)n5;
            if (n7 == length) {
                break;
            }
            n5 -= encodedData[n4] - 2;
            n6 = n7;
        }
        return new String(array, 0);
    }

    public static JSONArray toJsonArray(final List list) throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        // An empty list gives an empty array; any element that is not a BasicThreatInfo throws
        // ClassCastException.
        for (final BasicThreatInfo basicThreatInfo : (List<BasicThreatInfo>) list) {
            final JSONObject jsonObject = new JSONObject();
            final byte[] rulesPackage = ThreatJsonBuilder.encodedData;
            jsonObject.put(decodeString(rulesPackage[0], rulesPackage[17], 0).intern(), (Object)basicThreatInfo.getThreatClass());
            jsonObject.put(decodeString(-1, 0, 1).intern(), (Object)basicThreatInfo.getThreatInfo());
            jsonObject.put(decodeString(ThreatJsonBuilder.mask & 0xA, rulesPackage[0], rulesPackage[0] - 4).intern(), (Object)basicThreatInfo.getThreatName());
            jsonArray.put((Object)jsonObject);
        }
        return jsonArray;
    }

}
