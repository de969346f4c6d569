/*
 * Checks that the installed package's code matches a reference copy. scan() asks the native
 * checker to write an optimized copy of the package source file into the app's data directory. It
 * then hashes that copy and compares it with the hash of a reference file, looked up first next to
 * the source and then under a path built from one segment of the source path. A hash mismatch adds
 * one ThreatInfo, while a missing reference file reports nothing. deleteIfExists removes the
 * temporary copy before and after the comparison.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;
import com.caldefen.android.vguard.VGuardFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ApkIntegrityScanner implements ThreatScanner {
    public static final byte[] encodedTable = {};
    /**
     * Used only as an offset for the index key when building the output file suffix in scan().
     */
    public static int seed = 149;
    public final Context context;
    /**
     * Its dexOptFunction writes the optimized copy that gets hashed; a return of 0 is treated as
     * success.
     */
    public final NativeThreatsChecker nativeChecker;

    public ApkIntegrityScanner(Context context, NativeThreatsChecker nativeThreatsChecker) {
        this.context = context;
        this.nativeChecker = nativeThreatsChecker;
    }

    // Decodes an obfuscated string from the lookup table.
    public static String decodeString(int valueKey, int lengthKey, int indexKey) {
        int value = valueKey + 46;
        byte[] table = ApkIntegrityScanner.encodedTable;
        int index = indexKey + 4;
        // Output length shrinks as lengthKey grows: lengthKey 33 gives 2 bytes, so only one table
        // entry is read.
        int length = 35 - lengthKey;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // The hibyte constructor turns each byte into one char with a zero high byte, and
                // intern() returns the shared canonical instance.
                return new String(out, 0).intern();
            }
            // The index is advanced before it is read, so the first table entry used is at
            // indexKey + 5.
            index++;
            pos++;
            value = value - table[index] - 2;
        }
    }

    // Returns the hash of the file at the given path, or an empty string if it cannot be computed.
    public static String computeHash(String path) {
        byte[] table = ApkIntegrityScanner.encodedTable;
        decodeString(table[71], table[168], 103);
        decodeString(table[156], table[81], 234);
        File file = new File(path);
        String hash;
        try {
            hash = Utility.getFileHash(file);
        } catch (VGException e) {
            decodeString(table[71], table[168], 103);
            decodeString(table[71], table[168], 103);
            // An empty hash flows into the equality check in scan(). If one side is empty and the
            // other is not, they differ and a threat is reported, but if both are empty they
            // compare equal and the package counts as intact.
            hash = "";
        }
        return hash;
    }

    @Override
    public final List scan() {
        DatabaseHandler databaseHandler = AppContext.databaseHandler;
        String databaseName = AppContext.databaseName;
        byte[] table = ApkIntegrityScanner.encodedTable;
        String message = decodeString(table[22], table[6], table[35]);
        boolean intact = true;
        // Logged before the debug check, so the entry appears even when the check is skipped.
        databaseHandler.log(databaseName, message, true);
        ArrayList arrayList = new ArrayList<>();
        // The check is skipped only when the app is debuggable and the factory debug flag is set;
        // either alone still runs it.
        if (Utility.isDebuggable(context) && VGuardFactory.debug) {
            decodeString(table[71], table[168], 103);
            decodeString(table[71], table[78], table[75]);
        } else {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
                String sourceDir = applicationInfo.sourceDir;
                String outputPath = applicationInfo.dataDir + decodeString(table[48], -table[14], seed - 3);
                File file = new File(outputPath);
                // Clears any copy left by an earlier run, so the hash below is of the file written
                // now.
                deleteIfExists(file);
                // Leaving this block through break compare keeps intact true, so a missing
                // reference file gives no threat and control goes straight to cleanup.
                compare:
                {
                    if (this.nativeChecker.dexOptFunction(sourceDir, outputPath) == 0) {
                        // Index 3 is the fourth segment; a path with fewer segments throws, which
                        // the catch below absorbs without reporting a threat.
                        String pathSegment = sourceDir.split(decodeString(table[48], table[75] - 1, table[75]))[3];
                        // Strips the last four characters of sourceDir so a different suffix can
                        // be appended.
                        String basePath = sourceDir.substring(0, sourceDir.length() - 4);
                        String candidatePath = basePath + decodeString(table[49], table[0], table[0] | 0x81);
                        String fallbackPath = decodeString(table[48], table[65], table[65] | 0xc8) + pathSegment + decodeString(table[241], table[168], table[70]);
                        File candidateFile = new File(candidatePath);
                        File fallbackFile = new File(fallbackPath);
                        String expectedHash;
                        if (candidateFile.exists()) {
                            expectedHash = computeHash(candidatePath);
                        } else {
                            if (!fallbackFile.exists()) {
                                break compare;
                            }
                            expectedHash = computeHash(fallbackPath);
                        }
                        String actualHash = computeHash(outputPath);
                        if (expectedHash != null && actualHash != null) {
                            decodeString(table[71], table[168], 103);
                            int mask = -table[10];
                            decodeString(table[223] - 1, mask, mask | 0xad);
                            decodeString(table[71], table[168], 103);
                            decodeString(-table[36], table[221], -table[212]);
                            if (!expectedHash.equals(actualHash)) {
                                intact = false;
                            }
                        } else {
                            // A null on either side is treated the same as a mismatch.
                            intact = false;
                        }
                    } else {
                        decodeString(table[71], table[168], 103);
                        decodeString(table[247], table[78], 278);
                    }
                }
                // Runs on every path that does not throw; after an exception the copy stays until
                // the next scan deletes it before writing.
                deleteIfExists(file);
                if (intact) {
                    decodeString(table[71], table[168], 103);
                    decodeString(table[46], table[121], table[121] | 0x70);
                } else {
                    decodeString(table[71], table[168], 103);
                    decodeString(table[46], table[49], table[49] | 0xf4);
                    // At most one ThreatInfo is added per scan.
                    arrayList.add(ThreatInfo.parseJson(decodeString(table[71], table[168], 103)));
                }
            } catch (Exception e) {
                decodeString(table[71], table[168], 103);
                decodeString(table[71], table[168], 103);
            }
        }
        decodeString(table[0], -table[127], 163);
        return arrayList;
    }

    public static void deleteIfExists(File file) {
        if (file.exists()) {
            byte[] table = ApkIntegrityScanner.encodedTable;
            decodeString(table[71], table[168], 103);
            decodeString(table[168] - 1, table[6], table[292]);
            // The boolean returned by delete is ignored.
            file.delete();
        }
    }
}
