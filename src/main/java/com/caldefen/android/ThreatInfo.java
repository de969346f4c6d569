/*
 * Value type describing a threat by package, threat name, class name and hash, with a conversion
 * to the engine's BasicThreatInfo. parseJson looks up a key in the shared AppContext.threatJson
 * and reads three string fields whose names come from decodeString. lookup reads a static map that
 * the static initializer fills once with decoded key and value pairs. Equality and hashing use
 * only package, name and class, so two entries that differ only in hash are equal. Every string
 * field is interned.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreatInfo {

    public String packageName;
    public String threatName;
    public String className;
    public String hash;

    /**
     * Returns null when the key is null or AppContext.threatJson is unset. It also returns null
     * when the entry is missing or is not an object, or when one of the three fields is missing,
     * since each of these throws JSONException.
     */
    public static ThreatInfo parseJson(String str) {
        if (str != null) {
            JSONObject threats = AppContext.threatJson;
            if (threats != null) {
                try {
                    JSONObject entry = threats.getJSONObject(str);
                    return new ThreatInfo(
                            entry.getString(decodeString(176, encodedData[52], encodedData[5])),
                            entry.getString(decodeString(encodedData[52], -encodedData[32], encodedData[5])),
                            entry.getString(decodeString(-encodedData[92], -encodedData[32], encodedData[5]))
                    );
                } catch (JSONException e) {
                    // The strings built in the catch block are discarded, and the caller sees only
                    // null.
                    decodeString(encodedData[59], encodedData[24], key & 168);
                    decodeString(encodedData[59], encodedData[24], key & 168);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * A key with no entry gives null.
     */
    public static final String lookup(String key) {
        return (String) lookupMap.get(key);
    }

    /**
     * The four-argument BasicThreatInfo is used only when a hash is set, so a null hash is never
     * passed on.
     */
    public BasicThreatInfo toThreatInfo() {
        return this.hash == null?
                new BasicThreatInfo(this.packageName, this.threatName, this.className)
                :
                new BasicThreatInfo(this.packageName, this.threatName, this.className, this.hash);
    }

    /**
     * Without a hash argument, the hash is set to a decoded string, so objects made by this
     * constructor take the four-argument branch of toThreatInfo. A null argument throws
     * NullPointerException at intern.
     */
    public ThreatInfo(String packageName, String threatName, String className) {
        this.packageName = packageName.intern();
        this.threatName = threatName.intern();
        this.className = className.intern();
        this.hash = decodeString(55, encodedData[202] + 1, encodedData[80]);
    }

    /**
     * A null argument, hash included, throws NullPointerException at intern.
     */
    public ThreatInfo(String packageName, String threatName, String className, String hash) {
        this.packageName = packageName.intern();
        this.threatName = threatName.intern();
        this.className = className.intern();
        this.hash = hash.intern();
    }

    @Override
    public boolean equals(Object object) {
        if(!(object instanceof ThreatInfo)) {
            return false;
        } else {
            ThreatInfo lhs = (ThreatInfo)object;
            // Checks identity first, then compares the three fields and leaves out hash, which
            // matches hashCode. Because the test is instanceof, a subclass instance can equal a
            // plain ThreatInfo that has the same three fields.
            return this == lhs?true:this.packageName.equals(lhs.packageName) && this.threatName.equals(lhs.threatName) && this.className.equals(lhs.className);
        }
    }

    @Override
    public int hashCode() {
        // The three hashes are added, and int overflow wraps around. Order does not matter, so
        // swapping values between fields gives the same code.
        return this.packageName.hashCode() + this.threatName.hashCode() + this.className.hashCode();
    }

    @Override
    public String toString() {
        // Labels are rebuilt on every call and joined with the fields. A null hash prints as null.
        return (decodeString(188, -encodedData[37], key & 168)
                + this.packageName
                + decodeString(encodedData[0] + 1, -encodedData[37], 107)
                + this.threatName
                + decodeString(key & 463, -encodedData[37], 107)
                + this.className
                + decodeString(encodedData[5], encodedData[9], 107)
                + this.hash)
                .intern();
    }

    // Builds the string byte by byte, each step adjusted by the next table entry.
    public static String decodeString(int offset, int index, int keyOffset) {
        // The walk starts after 194 minus offset, since pos advances before each read, and each
        // step subtracts the entry from the value. The length is 27 minus index, and the first
        // byte is 116 minus keyOffset, so keyOffset 0 starts at 116.
        int value = 116 - keyOffset;
        int pos = 194 - offset;
        byte[] data = encodedData;
        int length = 27 - index;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int i = 0;
        do {
            bytes[i] = (byte) value;
            if (i == last) {
                return new String(bytes, 0).intern();
            }
            pos++;
            i++;
            value -= data[pos];
        } while (true);
    }

    /**
     * Table shared by the labels, the JSON field names and the lookup map, so moving any entry
     * changes all of them.
     */
    public static final byte[] encodedData = {120, -105, 43, -90, 3, 0, 0, -20, -10, 13, 4, -19, 49, -41, 11, -18, 0, 57, 26, 12, -10, 13, 4, -19, 21, -4, -9, 11, -18, 0, -29, 7, -16, 17, -17, 9, 4, -14, 83, -84, 19, -12, -3, 11, -13, 9, -5, 7, -19, -8, -2, -5, 15, 69, -33, -35, -9, 4, -5, 5, -10, -1, 2, 17, -19, 11, -6, 1, 78, -52, -27, 0, 3, -7, -75, -20, -10, 13, 4, -19, 38, -19, -12, 8, 43, 26, 6, 0, 0, 2, 0, 0, -47, 0, 4, 3, 6, 2, -19, 11, -6, 1, 78, -84, 19, -12, -3, 11, -13, 9, -5, 7, -35, 7, -6, 11, -4, 8, 69, -84, 19, -12, -3, 11, -13, 9, -5, 7, -75, -20, -10, 13, 4, -19, 43, -37, 8, -9, 53, 26, 31, -18, 5, 0, 0, 1, 0, 0, 12, -10, 13, 4, -19, 21, -10, -5, 8, -9, -29, 0, -5, 69, -27, -23, -8, -3, 10, -16, 13, 4, -10, -20, -11, -11, 22, -17, 13, 4, 0, 0, 12, -10, 13, 4, -19, 21, -15, 13, -12, 8, -20, -10, 13, 4, -19, -71, -17, -2, -8, 10, -6, 2, 23, -19, -12, 8, 43, 26};
    public static int key = 115;

    /**
     * Raw HashMap filled only in the static block. Static fields initialize in textual order, so
     * encodedData and key are already set when the block runs.
     */
    public static HashMap lookupMap = new HashMap();

    static {
        // Six pairs are added. If two keys decoded to the same string, the later value would
        // replace the earlier one.
        lookupMap.put(
                decodeString(key & 190, encodedData[202], key & 463),
                decodeString(-encodedData[135], encodedData[9], key & 174));
        lookupMap.put(
                decodeString(106, encodedData[202], key & 462),
                decodeString(147, encodedData[5], encodedData[5] | 34));
        lookupMap.put(
                decodeString(191, encodedData[202], key & 453),
                decodeString(103, encodedData[86], key & 191));
        lookupMap.put(
                decodeString(-encodedData[15], encodedData[202], key & 448),
                decodeString(encodedData[38], encodedData[166], key & 174));
        lookupMap.put(
                decodeString(encodedData[138], encodedData[202], encodedData[202] | 40),
                decodeString(165, encodedData[83], encodedData[83] | 32));
        lookupMap.put(
                decodeString(109, encodedData[202], 62),
                decodeString(encodedData[202] + 1, -encodedData[7], encodedData[80] + 1));
    }

}
