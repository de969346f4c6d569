/*
 * Loads six path lists from AppContext.config into a DetectionConfig, passes that config to the
 * two root scanners, then runs four scanners in a fixed order and merges their results.
 * AppContext.config is read once, during construction, so it must be set before this object is
 * built. A null or malformed config leaves both root scanners with null. scan writes a progress
 * entry under AppContext.statusKey before each scanner and once after the last. JSON keys and log
 * labels are built by decodeString, with some arguments derived from the static key.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatCollectorImpl implements ThreatScanner {

    /**
     * Mutable and read at call time. With 217, key & 63 is 25, key + 4 is 221 and 34 | key is 251,
     * so changing it selects different table data for config keys and log labels.
     */
    public static int key = 217;
    public PackageScanner jsonChecks;
    public BuildTagsScanner packageChecks;
    public RootChecker fileChecks;
    public RootThreatDetector nativeChecks;

    public static final byte[] encodedStrings = {120, -123, -120, 99, 0, 7, 13, -11, 21, -20, 4, 16, -11, 21, 0, -13, 7, 14, -15, 17, -17, 14, -9, 0, 24, -1, -5, -3, 17, -15, 17, -17, 14, -9, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -15, -7, 28, -49, -32, 7, 13, -11, 33, 0, 20, -35, 5, 4, -6, 77, -66, -9, 3, 11, 5, 2, -3, 23, -2, -7, -1, 16, -8, 4, -3, 9, 10, 0, -13, 2, -1, -23, -15, 19, -5, 31, -29, 11, 36, -35, 5, 4, -6, 18, 4, -11, 54, 28, -81, 1, 21, -15, 0, 17, 3, 70, -74, 9, -15, 19, -5, 78, -15, 19, -65, -3, 5, 4, -6, 0, 24, -7, 1, 7, 1, 8, -15, 17, -17, 14, -9, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -15, -7, 28, -48, -27, 2, -3, 17, 3, 23, -2, 19, -49, 14, -1, 10, 35, -35, 5, 4, -6, 77, -66, -9, 3, 11, 0, 24, 0, -13, 2, -1, 4, -13, 50, -27, -17, 21, 29, -42, 5, 4, 37, -39, 6, 3, 47, -47, 2, 19, -22, 65, 0, 24, 0, -13, 7, 14, -15, 17, -17, 14, -9, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -15, -7, 28, -49, -32, 7, 13, -11, 31, -28, 16, -11, 49, -35, 5, 4, -6, 77, -66, -9, 3, 11, -27, 2, -3, 50, -31, -13, 17, 4, -15, 13, -4, 3, 4, -13, 36, -27, 2, -3, 50, -31, -13, 17, 4, -15, 13, -4, 3, 44, -27, -17, 21, 41, -23, -15, 19, -5, 78, -15, 19, -66, -15, 5, 19, -17, 13, -4, 3, 53, 29, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -15, -7, 28, -43, -18, -9, -9, 24, -15, 15, 36, -35, 5, 4, -6, 77, -66, -9, 3, 11};

    /**
     * loadConfig runs first so that its result, possibly null, can be passed to both RootChecker
     * and RootThreatDetector. PackageScanner takes jsonFilter directly instead.
     */
    public ThreatCollectorImpl(Context context, NativeThreatsChecker nativeHandler, JSONObject jsonFilter) {
        DetectionConfig jsonIndices = loadConfig();
        this.jsonChecks = new PackageScanner(context, jsonFilter);
        this.packageChecks = new BuildTagsScanner();
        this.fileChecks = new RootChecker(context, jsonIndices);
        this.nativeChecks = new RootThreatDetector(context, jsonIndices, nativeHandler);
    }

    // Rebuilds an obfuscated string from the delta-encoded byte table.
    public static String decodeString(int lengthKey, int offset, int start) {
        // The output is 37 minus lengthKey bytes long, its first byte is start + 76, and reading
        // begins at index 285 - offset. For example, lengthKey 25 with offset 92 gives 12 bytes,
        // read from index 193 onward.
        int length = 37 - lengthKey;
        int value = start + 76;
        int index = 285 - offset;
        byte[] data = encodedStrings;
        byte[] outputBuffer = new byte[length];
        int last = length - 1;
        int i = 0;
        for (; ; ) {
            outputBuffer[i] = (byte) value;
            if (i == last)
                break;
            i++;
            // Each later byte is the previous one minus the current entry plus 2, so a change to
            // one entry shifts every byte after it.
            value = value - data[index] + 2;
            index++;
        }
        return new String(outputBuffer, 0).intern();
    }

    /**
     * Returns null when AppContext.config is null or on any JSONException. The result is
     * assigned only after all six arrays are read, so one missing array discards the whole config.
     */
    private DetectionConfig loadConfig() {
        DetectionConfig targetIndices = null;
        JSONObject jsonSettings = AppContext.config;

        if (jsonSettings != null) {
            try {
                byte[] data = encodedStrings;
                // A missing section or array makes org.json throw JSONException, which goes to the
                // catch below before any field is assigned.
                JSONObject filterOptions = jsonSettings.getJSONObject(decodeString(data[24], data[226], data[185]));
                if (filterOptions != null) {
                    JSONArray firstArray = filterOptions.getJSONArray(decodeString(data[85] - 1, 118, -data[184]));
                    // key & 63 and 63 & key are equal, so the second and third arrays are chosen
                    // only by their offsets, 92 and 262.
                    int set = key & 63;
                    JSONArray secondArray = filterOptions.getJSONArray(decodeString(set, 92, -data[184]));
                    JSONArray thirdArray = filterOptions.getJSONArray(decodeString(63 & key, 262, -data[184]));
                    JSONArray fourthArray = filterOptions.getJSONArray(decodeString(data[24], 166, -data[184]));
                    int fifthKey = data[19];
                    JSONArray fifthArray = filterOptions.getJSONArray(decodeString(fifthKey, fifthKey | 264, -data[184]));
                    JSONArray sixthArray = filterOptions.getJSONArray(decodeString(data[41], key + 4, data[183] + 1));
                    targetIndices = new DetectionConfig();
                    // toStringArray returns null for an empty array, so a present but empty list
                    // still leaves the matching field null.
                    targetIndices.paths = toStringArray(firstArray);
                    targetIndices.names = toStringArray(secondArray);
                    targetIndices.suPaths = toStringArray(thirdArray);
                    targetIndices.superuserPaths = toStringArray(fourthArray);
                    targetIndices.rootPaths = toStringArray(fifthArray);
                    targetIndices.mountPaths = toStringArray(sixthArray);
                }
            } catch (JSONException jsonException) {
                // targetIndices is still null at this point, so the method returns null after an
                // exception.
                byte[] data = encodedStrings;
                decodeString(data[24], 204, data[4]);
                decodeString(data[11], data[183], -data[145]);
                jsonException.getMessage();
            }
        }
        return targetIndices;
    }

    @Override
    public final List scan() {
        // With the default key, key & 0x3e0 is 192, so the position of this first label depends on
        // the static field.
        AppContext.databaseHandler.log(AppContext.statusKey, decodeString(encodedStrings[76], key & 0x3e0, -encodedStrings[184]), true);
        ArrayList hasFilters = new ArrayList();
        // The order of additions fixes the result order: BuildTagsScanner, then RootChecker, then
        // RootThreatDetector, then PackageScanner.
        hasFilters.addAll(packageChecks.scan());

        AppContext.databaseHandler.log(AppContext.statusKey, decodeString(encodedStrings[4], encodedStrings[4] | 154, -encodedStrings[184]), true);
        hasFilters.addAll(fileChecks.scan());

        AppContext.databaseHandler.log(AppContext.statusKey, decodeString(encodedStrings[10], -encodedStrings[98], -encodedStrings[184]), true);
        hasFilters.addAll(nativeChecks.scan());

        byte[] dataChunk = encodedStrings;
        AppContext.databaseHandler.log(AppContext.statusKey, decodeString(encodedStrings[185], 34 | key, -encodedStrings[184]), true);
        hasFilters.addAll(jsonChecks.scan());
        AppContext.databaseHandler.log(AppContext.statusKey, decodeString(dataChunk[185], dataChunk[4], -encodedStrings[184]), true);
        decodeString(dataChunk[41], dataChunk[19], dataChunk[4]);
        return hasFilters;
    }

    /**
     * Returns null, not an empty array, for a null or zero-length input. For ["a","b"] it returns
     * a two-element array in the same order.
     */
    public static String[] toStringArray(JSONArray targetArray) {
        String[] filterItems = null;
        if (targetArray != null && targetArray.length() > 0) {
            filterItems = new String[targetArray.length()];
            for (int i = 0; i < targetArray.length(); i++) {
                try {
                    // If getString throws for an element, that slot stays null and the loop moves
                    // on to the next index.
                    filterItems[i] = targetArray.getString(i);
                } catch (JSONException jsonException) {
                    byte[] data = encodedStrings;
                    decodeString(data[24], 204, data[4]);
                    int errorKey = data[11];
                    decodeString(errorKey, errorKey | 0x60, -data[145]);
                    jsonException.getMessage();
                }
            }
        }
        return filterItems;
    }
}
