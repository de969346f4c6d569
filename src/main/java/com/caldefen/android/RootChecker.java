/*
 * Looks for root indicators in two ways: it tests whether any file path in searchPaths exists, and
 * it passes searchNames to Utility.containsAny. The default paths and names are decoded from
 * encodedData during class initialization. The constructor fixes both lists once, so later
 * reassignment of the DetectionConfig arrays is not seen. scan logs a decoded entry through
 * AppContext.databaseHandler and returns a list holding one ThreatInfo on any hit, or an empty
 * list.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

// Reports a threat when any of the configured or default paths exists or any of the names is found.
public final class RootChecker implements ThreatScanner {
    /**
     * Table read by decode; some of its bytes also serve as decode arguments in the static
     * initializer and in scan.
     */
    public static final byte[] encodedData = {(byte) 89, (byte) 120, (byte) -45, (byte) 77, (byte) -71, (byte) -9, (byte) 3, (byte) -4, (byte) 12, (byte) -11, (byte) 59, (byte) -53, (byte) -18, (byte) -3, (byte) 62, (byte) -39, (byte) -37, (byte) 2, (byte) 8, (byte) -16, (byte) -6, (byte) -1, (byte) 11, (byte) -16, (byte) 65, (byte) -54, (byte) -18, (byte) 2, (byte) -4, (byte) 52, (byte) -71, (byte) 0, (byte) 10, (byte) -23, (byte) 69, (byte) -54, (byte) -16, (byte) 7, (byte) -17, (byte) 0, (byte) 3, (byte) 2, (byte) 51, (byte) -77, (byte) 5, (byte) -2, (byte) -7, (byte) 11, (byte) -2, (byte) 51, (byte) -62, (byte) -8, (byte) -8, (byte) -4, (byte) 16, (byte) -14, (byte) -3, (byte) 4, (byte) -16, (byte) -15, (byte) -1, (byte) 60, (byte) -57, (byte) -4, (byte) -20, (byte) 18, (byte) -6, (byte) -21, (byte) 18, (byte) -16, (byte) 8, (byte) -5, (byte) 52, (byte) -71, (byte) 0, (byte) -3, (byte) -8, (byte) 14, (byte) -12, (byte) -6, (byte) 11, (byte) -13, (byte) 24, (byte) 14, (byte) -54, (byte) -37, (byte) 2, (byte) 8, (byte) -16, (byte) 26, (byte) -33, (byte) 11, (byte) -16, (byte) 79, (byte) -70, (byte) -8, (byte) 0, (byte) -1, (byte) -11, (byte) 72, (byte) -71, (byte) -20, (byte) 0, (byte) 14, (byte) -22, (byte) 8, (byte) -9, (byte) -2, (byte) 48, (byte) 24, (byte) 13, (byte) -1, (byte) -16, (byte) 75, (byte) -79, (byte) 4, (byte) -20, (byte) 14, (byte) -10, (byte) 73, (byte) -20, (byte) -12, (byte) 23, (byte) -54, (byte) -37, (byte) 2, (byte) 8, (byte) -16, (byte) 26, (byte) -33, (byte) 11, (byte) -16, (byte) 44, (byte) -40, (byte) 0, (byte) -1, (byte) -11, (byte) -15, (byte) -1, (byte) 60, (byte) -57, (byte) -4, (byte) -20, (byte) 18, (byte) -6, (byte) -21, (byte) 18, (byte) -16, (byte) 8, (byte) -5, (byte) 52, (byte) -71, (byte) 0, (byte) -3, (byte) -8, (byte) 14, (byte) -12, (byte) -6, (byte) 11, (byte) -13, (byte) -8, (byte) 1, (byte) -12, (byte) -1, (byte) -15, (byte) -1, (byte) 60, (byte) -79, (byte) 22, (byte) -5, (byte) -8, (byte) -14, (byte) 0, (byte) -2, (byte) -2, (byte) 4, (byte) 54, (byte) -73, (byte) 12, (byte) -11, (byte) -6, (byte) -5, (byte) 0, (byte) -3, (byte) -8, (byte) -1, (byte) 10, (byte) -11, (byte) -5, (byte) -10, (byte) 14, (byte) -8, (byte) 5, (byte) -15, (byte) -1, (byte) 60, (byte) -59, (byte) -12, (byte) -6, (byte) 2, (byte) -15, (byte) 14, (byte) -8, (byte) 60, (byte) -61, (byte) -4, (byte) 2, (byte) -4, (byte) -16, (byte) 0, (byte) -3, (byte) -8, (byte) -15, (byte) -1, (byte) 60, (byte) -72, (byte) 15, (byte) -23, (byte) 0, (byte) 6, (byte) -5, (byte) 58, (byte) -72, (byte) -5, (byte) 16, (byte) -20, (byte) -4, (byte) -1, (byte) 14, (byte) -22, (byte) 12, (byte) -15, (byte) -1, (byte) 60, (byte) -54, (byte) -15, (byte) -6, (byte) 5, (byte) -10, (byte) -6, (byte) 14, (byte) -21, (byte) 66, (byte) -61, (byte) -4, (byte) 2, (byte) -4, (byte) -11, (byte) -15, (byte) 4, (byte) 0, (byte) -3, (byte) -8, (byte) -37, (byte) 2, (byte) 8, (byte) -16, (byte) 26, (byte) -33, (byte) 11, (byte) -16, (byte) 44, (byte) -40, (byte) 0, (byte) -1, (byte) -11};
    /**
     * Evaluates to 130; combined with | and + to form decode start offsets.
     */
    public static int seed = 113 + 17;
    /**
     * One default path, decoded when the class initializes.
     */
    public static final String[] knownPaths = {decode(encodedData[22], encodedData[34] - 1, encodedData[21])};
    public static String[] suspiciousPaths;

    static {
        // Static initializers run in textual order, so encodedData and seed are already set when
        // these seven default names are decoded.
        String[] names = new String[7];
        names[0] = decode(encodedData[32], encodedData[54], encodedData[176]);
        names[1] = decode(encodedData[65], encodedData[216], encodedData[122]);
        names[2] = decode(encodedData[219], encodedData[54], seed | 0x4d);
        names[3] = decode(encodedData[77], encodedData[54], seed + 2);
        byte base = encodedData[54];
        names[4] = decode(base, base, base | 0x8f);
        names[5] = decode(-encodedData[5], encodedData[54], seed | 0x60);
        byte first = encodedData[219];
        byte second = encodedData[54];
        names[6] = decode(first, second, second | 0xac);
        suspiciousPaths = names;
    }

    // Decodes a string from the encoded table
    public static String decode(int i, int i2, int i3) {
        byte[] bArr = encodedData;
        // The first character is 115 - i2 and the output has i + 14 characters, so i must be above
        // -14. i5 is incremented before each read, so the first byte used is encodedData[i3 + 5],
        // and each later character subtracts that byte plus 3.
        int i4 = 115 - i2;
        int i5 = i3 + 4;
        int length = i + 14;
        byte[] bArr2 = new byte[length];
        int i6 = 0;
        while (true) {
            i5++;
            int i7 = i6 + 1;
            bArr2[i6] = (byte) i4;
            if (i7 == length) {
                return new String(bArr2, 0).intern();
            }
            i4 = i4 - bArr[i5] - 3;
            i6 = i7;
        }
    }

    // The configuration's entries are merged with the defaults when a configuration is given, else the defaults are used
    public DetectionConfig settings;
    /**
     * Passed to Utility.containsAny in scan.
     */
    public Context appContext;
    public String[] searchPaths;
    public String[] searchNames;

    public RootChecker(Context context, DetectionConfig config) {
        this.appContext = context;
        this.settings = config;
        // A null or empty config.paths or config.names keeps the defaults, because mergeUnique
        // then returns the default array itself.
        if (config != null) {
            searchPaths = mergeUnique(config.paths, knownPaths);
            searchNames = mergeUnique(settings.names, suspiciousPaths);
        } else {
            searchPaths = knownPaths;
            searchNames = suspiciousPaths;
        }
    }

    private boolean hasRootFiles() {
        // A null or empty list means there is no path hit.
        if (searchPaths == null || searchPaths.length <= 0) return false;
        for (String pathCheck : searchPaths) {
            // Null entries are skipped, and the first existing path ends the loop with true.
            if (pathCheck != null) {
                File rootPath = new File(pathCheck);
                if (rootPath.exists()) return true;
            }
        }
        return false;
    }

    // A utility function for merging two arrays with no duplicate data; returns arr2 when arr1 is empty
    public static String[] mergeUnique(String[] arr1, String[] arr2) {
        // Returns arr2 as it is, possibly null, without copying.
        if (arr1 == null || arr1.length <= 0) return arr2;
        // The HashSet drops duplicates, and null entries are skipped, so the result's order does
        // not follow the inputs; for example, {a, b} and {b, c} give three entries in some order.
        HashSet<String> unique_data = new HashSet<>();
        for (String s : arr1) {
            if (s != null) unique_data.add(s);
        }
        if (arr2 != null && arr2.length > 0) {
            for (String s : arr2) {
                if (s != null) unique_data.add(s);
            }
        }
        return unique_data.toArray(new String[unique_data.size()]);
    }

    @Override
    public final List scan() {
        // AppContext.databaseHandler must be set before scan runs, since log is called on it
        // directly.
        DatabaseHandler databaseHandler = AppContext.databaseHandler;
        String key = AppContext.logTag;
        String entry = decode(encodedData[77], encodedData[31], encodedData[31] | 0x69);
        databaseHandler.log(key, entry, true);
        List tList = new ArrayList();
        boolean bRootedFile = hasRootFiles();
        // Arrays.asList wraps searchNames without copying it.
        List rootFileSearchNames = Arrays.asList(searchNames);
        boolean rootFileInsideOneDirectoryLevel = Utility.containsAny(appContext, rootFileSearchNames);
        // Any hit on a path or a name is reported as a threat
        if (bRootedFile || rootFileInsideOneDirectoryLevel) {
            // At most one threat is added, however many paths or names match.
            tList.add(ThreatInfo.parseJson(decode(encodedData[31], encodedData[31] + 32, encodedData[31] + 32 + 216)));
        }
        // The string decoded here is discarded.
        decode(encodedData[216], -encodedData[15], encodedData[3]);
        return tList;
    }
}
