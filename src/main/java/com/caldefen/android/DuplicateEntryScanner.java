/*
 * Detects a package file in which the same zip entry name is stored more than once. scan() streams
 * the entries of the app's package resource path and records each name in a set. On the first
 * repeated name it stops and adds one ThreatInfo, whose className gets a decoded separator and the
 * package file name appended. Any read failure leaves the list empty, and the stream is always
 * closed in finally.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DuplicateEntryScanner implements ThreatScanner {
    public static final byte[] encodedTable = {};
    public static int seed = 236;
    public final Context context;

    public DuplicateEntryScanner(Context context) {
        this.context = context;
    }

    // Decodes an obfuscated string from the lookup table.
    public static String decodeString(int valueKey, int indexKey, int lengthKey) {
        byte[] table = DuplicateEntryScanner.encodedTable;
        // The value starts at 116 - valueKey and adds each table entry read forward from 185 -
        // indexKey.
        int value = 116 - valueKey;
        // The length is lengthKey + 1, so lengthKey 0 gives one byte and no table lookup.
        int length = lengthKey + 1;
        int index = 185 - indexKey;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            pos++;
            byte step = table[index];
            index++;
            value += step;
        }
    }

    // Reports a threat when the installed package contains the same zip entry name more than once.
    @Override
    public final List scan() {
        DatabaseHandler databaseHandler = AppContext.databaseHandler;
        String databaseName = AppContext.databaseName;
        byte[] table = DuplicateEntryScanner.encodedTable;
        databaseHandler.log(databaseName, decodeString(table[13], 154, table[4] - 1), true);
        decodeString(table[20] - 1, 181, -table[113]);
        int lengthKey = table[0] + 1;
        decodeString(table[37], lengthKey, lengthKey);
        ArrayList arrayList = new ArrayList<>();
        String packageResourcePath = context.getPackageResourcePath();
        ZipInputStream zipInputStream = null;
        try {
            // ZipInputStream reads entries one by one in stream order, so a name stored twice is
            // encountered twice.
            zipInputStream = new ZipInputStream(new FileInputStream(packageResourcePath));
            HashSet hashSet = new HashSet<>();
            boolean duplicate = false;
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                // add returns false on a repeat: with entries a, b, a, the third add fails and the
                // loop stops there.
                if (!hashSet.add(nextEntry.getName())) {
                    duplicate = true;
                    break;
                }
            }
            decodeString(table[222], -table[133], table[44] - 1);
            if (duplicate) {
                decodeString(table[20] - 1, 181, -table[113]);
                decodeString(table[20] - 1, table[222], table[222] | 0x28);
                File file = new File(packageResourcePath);
                ThreatInfo threatInfo = ThreatInfo.parseJson(decodeString(table[20] - 1, 181, -table[113]));
                // The suffix uses only the file name, not the full path, so the directory is not
                // included.
                threatInfo.className = threatInfo.className + decodeString(table[155], -table[133], table[222]) + file.getName();
                arrayList.add(threatInfo);
            }
        } catch (Exception e) {
            decodeString(table[20] - 1, 181, -table[113]);
            decodeString(table[20] - 1, 181, -table[113]);
        } finally {
            // The stream is null when opening the file threw, so there is nothing to close.
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    decodeString(table[20] - 1, 181, -table[113]);
                    decodeString(table[20] - 1, 181, -table[113]);
                }
            }
        }
        decodeString(seed & 0x3a, 113, table[4]);
        return arrayList;
    }
}
