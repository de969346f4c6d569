/*
 * Runs a function-pointer check as a ThreatScanner: scan logs an entry under the shared cache key,
 * calls the native validateFunctionPointer and returns arrayList. This class's Java code never
 * adds to that list, and every call returns the same list object.
 */
package com.caldefen.android.internal.vguard.engine.checks;

import com.caldefen.android.AppContext;
import com.caldefen.android.AppState;
import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.ThreatScanner;

import java.util.ArrayList;
import java.util.List;

public final class FuncPtrCheck
implements ThreatScanner {
    public static final byte[] STRING_TABLE = new byte[]{};
    public final ArrayList arrayList = new ArrayList();

    // Decodes an obfuscated string from the byte table.
    public static String decode(int valueSeed, int lengthSeed, int offsetSeed) {
        byte[] table = STRING_TABLE;
        int index = offsetSeed + 4;
        int length = 27 - lengthSeed;
        int value = 115 - valueSeed * 39;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            index++;
            pos++;
            value = value + table[index] - 3;
        }
    }

    @Override
    public final List scan() {
        DatabaseHandler databaseHandler = AppContext.databaseHandler;
        String cacheKey = AppContext.cacheKey;
        byte[] table = STRING_TABLE;
        byte first = table[26];
        byte second = table[5];
        // The offset passed is the negated length seed, so a single table byte picks both where
        // reading starts and how long the result is.
        databaseHandler.log(cacheKey, decode(first, second, -second).intern(), true);
        validateFunctionPointer();
        decode(table[5], table[26], -table[54]).intern();
        return this.arrayList;
    }

    public final native void validateFunctionPointer();
}
