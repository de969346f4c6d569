/*
 * Reports a threat when the native checker's findSuidSgidFiles returns a non-empty array. scan
 * first writes a log entry through the shared database handler, then calls hasSuidSgidFiles. On a
 * hit, scan adds one ThreatInfo parsed from a string built by decodeString from the static byte
 * table.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.util.ArrayList;
import java.util.List;

public final class SuidSgidThreatDetector implements ThreatScanner {
    public final NativeThreatsChecker checker;
    public static final byte[] stringTable = new byte[] {  };
    public SuidSgidThreatDetector(NativeThreatsChecker nativeThreatsChecker) {
        checker = nativeThreatsChecker;
    }

    private boolean hasSuidSgidFiles() {
        String[] files = checker.findSuidSgidFiles();
        // Null and an empty array both count as no threat.
        if (files != null && files.length > 0) {
            for (String file : files) {
                decodeString(-stringTable[4], stringTable[47], stringTable[18]).intern();
            }
            return true;
        }
        return false;
    }

    @Override
    public final List<ThreatInfo> scan() {
        int tableValue = -stringTable[5];
        // The log entry is written before the check, so it is written on every scan whatever the
        // result.
        AppContext.databaseHandler.log(AppContext.databaseName, decodeString(tableValue, tableValue | 0x26, stringTable[6] - 1).intern(), true);
        List<ThreatInfo> threatInfos = new ArrayList<>();
        if (hasSuidSgidFiles()) {
            threatInfos.add(ThreatInfo.parseJson(
                    decodeString(-stringTable[4], stringTable[47], stringTable[18]).intern()));
        }
        byte trailing = stringTable[48];
        decodeString(trailing, trailing, trailing).intern();
        return threatInfos;
    }

    // Decodes an obfuscated string from the byte table.
    public static String decodeString(final int lengthKey, final int valueKey, final int indexKey) {
        final byte[] table = stringTable;
        // The result has 22 - lengthKey bytes. The first byte is valueKey + 76, and each later
        // byte adds table[index] - 1 to the one before it, with index starting at 30 - 2 *
        // indexKey. For example, lengthKey 21 returns the single byte valueKey + 76.
        int index = 29 - indexKey * 2;
        final int length = 22 - lengthKey;
        int value = valueKey + 76;
        final byte[] bytes = new byte[length];
        int pos = 0;
        while (true) {
            int next = pos + 1;
            bytes[pos] = (byte) value;
            index++;
            // Checking next before reading the table means the last byte is written without a
            // further table read.
            if (next == length) {
                return new String(bytes, 0);
            }
            value = value + table[index] - 1;
            pos = next;
        }
    }

}
