/*
 * Reports a threat when the ID of an enabled input method contains a search string built from the
 * static byte table. scan builds that string and a JSON threat description with decodeString. It
 * passes the string to isInputMethodEnabled, which builds the service name the same way and asks
 * that service for the enabled list. On a match, scan adds one ThreatInfo parsed from the JSON.
 */
package com.caldefen.android;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

public final class InputMethodThreatDetector implements ThreatScanner {

    public final Context context;
    public static final byte[] stringTable = new byte[]{ };

    public InputMethodThreatDetector(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final List<ThreatInfo> scan() {

        List<ThreatInfo> threatInfos = new ArrayList<>();
        byte first = stringTable[28];
        if (isInputMethodEnabled(decodeString(first, first + 3, stringTable[19]).intern())) {
            threatInfos.add(ThreatInfo.parseJson(
                    decodeString(stringTable[28], stringTable[4], stringTable[13]).intern()));
        }
        return threatInfos;
    }
    private boolean isInputMethodEnabled(String suspiciousProcessName) {
        byte serviceKey = stringTable[32];
        InputMethodManager mInputMethodManager = (InputMethodManager) context
                .getSystemService(decodeString(serviceKey, stringTable[28], -serviceKey).intern());
        List<InputMethodInfo> lInputMethodInfo = mInputMethodManager
                .getEnabledInputMethodList();
        int len = lInputMethodInfo.size();
        // The ID only has to contain the search string, and the loop returns at the first match;
        // an empty list gives false.
        for (int i = 0; i < len; i++) {
            InputMethodInfo mInputMethodInfo = lInputMethodInfo.get(i);
            String mId = mInputMethodInfo.getId();
            if (mId.contains(suspiciousProcessName)) {
                return true;
            }
        }
        return false;
    }

    // Decodes an obfuscated string from the byte table.
    public static String decodeString(final int valueKey, final int lengthKey, final int indexKey) {
        // The result has lengthKey + 12 bytes. The first byte is valueKey * 22 + 83, and each
        // later byte adds table[index] - 3 to the one before it, with index starting at indexKey +
        // 5. For example, valueKey 1 with lengthKey -11 gives the single byte 105.
        int index = indexKey + 4;
        int value = valueKey * 22 + 83;
        final byte[] table = stringTable;
        final int length = lengthKey + 12;
        final byte[] bytes = new byte[length];
        final int last = length - 1;
        int pos = 0;
        while (true) {
            index++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                // The (byte) cast wraps each sum modulo 256, and new String(bytes, 0) maps each
                // byte to the char with its unsigned value.
                return new String(bytes, 0);
            }
            pos++;
            value = value + table[index] - 3;
        }
    }
}
