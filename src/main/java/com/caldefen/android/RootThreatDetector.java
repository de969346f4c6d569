/*
 * Runs a set of independent root checks on the device and reports one threat when any of them
 * succeeds. Every path, package name, command, delimiter and message is rebuilt at run time by
 * decode from the shared encodedStrings table. The static path arrays are built during class
 * initialization, the constructor merges them with any lists in DetectionConfig, and scan then
 * runs file, package, process, command, native and mount checks in a fixed order. Static fields
 * initialize in textual order, so encodedStrings and seed have to stay declared before the arrays
 * that decode from them.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;
import com.caldefen.android.internal.vguard.util.Utility;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

/**
 * Detects indications that the device is rooted.
 */
public final class RootThreatDetector implements ThreatScanner {

    /**
     * Source table for decode; every string in the class is read from a span of it, and some
     * decode arguments are also read from fixed indexes in it, so changing one byte can alter both
     * a string's contents and the offset or length of others.
     */
    public static final byte[] encodedStrings = {44, 36, -28, -15, -69, -7, 5, -2, 14, -9, 61, -74, 21, -8, -6, 62, -4, -54, 2, -20, 18, 49, -69, -3, -53, 1, -3, -6, 2, 53, -69, -3, -13, 1, 62, -76, 19, -8, -1, -4, -9, 17, -15, 68, -70, -3, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, -69, -3, -55, -16, 16, -81, 14, -20, 11, 71, -74, -11, 82, -78, -3, -7, 6, -7, 14, 0, 67, -88, 13, -12, 11, 71, -83, -6, 86, -81, 10, -14, 4, 3, -11, -1, 9, -7, 0, -6, 81, 0, -3, -7, 6, -7, 33, -20, 3, -4, -2, -14, 55, -54, 2, -20, 18, 49, -62, -4, 11, 1, -12, 60, -52, -8, -6, 62, -69, 16, -8, -6, 62, -69, -7, 5, -2, 14, -9, 61, -74, 21, -8, -6, -35, 4, 10, -14, 30, -3, 17, -38, 2, 1, -9, -6, 2, 1, -9, 23, -35, 47, -52, 14, -11, -2, 0, 70, 11, -84, -3, 84, -71, -10, -7, 6, 9, 53, -1, -17, 70, -54, -6, 6, -9, -6, 7, -4, -10, 12, 54, -70, -3, 4, 10, -14, -2, -3, -69, -7, 5, -2, 14, -9, 61, -51, -16, -1, 64, -55, -17, 70, -54, -6, 6, -9, -6, 7, -4, -10, 12, 55, -71, -3, 4, 10, -14, -2, -3, 71, -5, 2, -52, -16, 4, 15, 1, -14, 77, -77, 6, -18, 16, -8, 75, -18, -10, 25, -52, -35, 4, 10, -14, 30, -3, 17, -38, 2, 1, -9, -6, -15, 14, -14, 81, -81, -3, 2, 11, -3, -15, -1, 68, -56, -20, 14, -12, 29, -12, -12, -10, 15, 60, -2, -35, 4, 10, -14, 30, -3, 17, -38, 2, 1, -9, 74, -73, 6, -19, 31, -35, 50, -40, -6, 12, -18, -8, 88, -9, -79, 72, -59, -15, 19, -18, 13, 67, -84, 9, 4, -2, 59, -18, 26, 16, -52, -35, 4, 10, -14, 30, -3, 52, -68, -6, 2, 1, -9, 74, -69, -18, 2, 16, -20, 10, -7, 0, 50, 26, -54, -2, -18, 70, -69, -3, -4, -6, 12, -12, -1, -14, -6, -15, 14, -14, 81, -81, -3, 2, 11, -3, -15, -1, 68, -55, -2, -15, -2, 1, 2, -11, 80, -2, -13, 1, 62, -65, -2, -5, 10, -14, 14, -10, -7, 70, -52, -14, 9, -15, 2, 5, 4, 53, -70, -3, 70, -56, -8, 2, -12, 14, 2, -5, -9, -3, 0, -6, -3, 58, -52, -3, -7, 6, -7, 57, -52, 11, -19, -2, 14, -14, -13, 1, 62, -71, 11, -2, -10, 13, -13, 14, -18, -3, -6, 74, -70, -3, 4, 10, -14, -4, 1, 13, -14, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, -69, -7, 5, -2, 14, -9, 61, -69, 14, 52, -74, 21, -8, -6, 62, -69, -3, -69, -7, 5, -2, 14, -9, 61, -74, 21, -8, -6, 62, -69, -3, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, -3, -7, 6, -7, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, 0, -56, -20, 3, 68, -69, -3, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, -73, 14, -2, 5, -6, -69, 16, -8, -6, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, -56, 4, -9, -4, -8, 17, -6, 0, 53, -69, -7, 5, -2, 14, -9, 61, -71, 1, 0, 66, -73, 17, 55, -66, 8, -1, 0, 54, -70, 2, -1, -6, 68, -69, -3, -69, -7, 5, -2, 14, -9, 61, -69, 14, 52, -74, 21, -8, -6, 62, -6, 2, 1, -9, 36, -42, -4, 31, -30, -1, -6, 37, -20, -20, 10, -14, 16, 55, -2, -15, -2, 1, 2, -11, 40, -35, 2, 11, -3, -15, -1, -6, -3, 2, 11, -3, -15, -1, 82, -79, -8, 8, -1, -54, 2, -20, 18, 49, -62, -4, 11, 1, -12, 60, -52, -8, -6, 62, -69, -3, -69, -3, 6, -19, 46, -30, -5, -9, -3, 0, 26, -35, 2, -5, -9, -3, 0, -6, -3, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, -56, 4, -9, -4, -8, 17, -6, 0, 53, -69, -3, -72, 16, -10, 9, -12, -4, 66, -52, -8, -6, -3, 26, -69, -7, 5, -2, 14, -9, 61, -52, -8, -6, 62, 0, -56, -20, 3, 68, -13, 1, 62, -65, -2, -5, 10, -14, 14, -10, -7, 70, -52, -14, 9, -15, 2, 5, 4, 53, -70, -3, -54, 2, -20, 18, 49, -62, -4, 11, 1, -12, 60, -54, 2, -20, 18, 49, -62, -4, 11, 1, -12, 60, -74, 21, -8, -6, 62, -35, 4, 10, -14, 30, -3, 17, -38, 2, 1, -9, 74, -73, 6, -19, 31, -35, 50, -40, -6, 12, -18, -8, 88, -9, -79, 72, -59, -15, 19, -18, 13, 67, -84, 9, 4, -2, 59, 8, -88, 13, -12, 11, 71, -81, 14, -20, 11, 45, -13, 1, 62, -71, 4, -2, 5, -6, 6, -7, -10, 1, 70, -64, 11, -7, -3, -11, 7, -63, 11, -7, -3, -11, 7, 59, -66, 7, -1, -63, 11, -7, -3, -11, 7, -69, -3, 69, -52, -8, -6, 62, -69, -3, -54, 2, -20, 18, 49, -62, -4, 11, 1, -12, 60, -74, 21, -8, -6, 62, -69, -3, -69, 16, -8, -6, 62, -69, -3, -3, 2, 11, -3, -15, -1, 82, -70, -20, 14, -12, 83, -87, 20, -12, -10, 15, 42, 25, -69, -7, 5, -2, 14, -9, 61, -71, 1, 0, 66, -73, 17, 55, -66, 8, -1, 0, 54, -70, 2, -1, -6, 68, -54, 2, -20, 18, 49, -62, -4, 11, 1, -12, 60, -69, -3, -3, 2, 11, -3, -15, -1, 82, -79, -2, -6, 83, -79, -8, 8, -1, -69, -7, 5, -2, 14, -9, 61, -69, 16, -8, -6, -54, 2, -20, 18, 49, -51, -16, -1, 64, -55, -17, 70, -54, -6, 6, -9, -6, 7, -4, -10, 12, 55, -71, -3, 4, 10, -14, -2, -3, 71, -5, 2, -52, -16, 4, -13, 1, 62, -62, -5, -7, 1, 10, -2, -3, 6, -18, 0, -1, 18, 50, -70, -3, 4, 10, -14, -4, 1, 13, -14, -69, -7, 5, -2, 14, -9};
    /**
     * Read during static initialization, when it is 50, and again at each later decode call that
     * uses it, so reassigning it changes the strings methods build afterwards; for example seed -
     * 2 gives gray 48, which decode turns into a length of 50 - 48 = 2.
     */
    public static int seed = 50;

    /**
     * Despite the name, scan passes these entries to Utility.isAnyPackageInstalled, so they are
     * used as package names and not as file paths.
     */
    public static final String[] suPaths = new String[]{
            decode(309, encodedStrings[304] + 1, encodedStrings[320] + 1),
            decode(664, encodedStrings[304] + 1, encodedStrings[12]),
            decode(868, 91, encodedStrings[145]),
            decode(encodedStrings[244], encodedStrings[244] | 0x40, (encodedStrings[244] | 0x40) & 0x3e),
            decode(616, encodedStrings[304] + 1, encodedStrings[320]),
            decode(1012, encodedStrings[304] + 1, -encodedStrings[141]),
            decode(211, encodedStrings[304] + 1, encodedStrings[145])
    };
    /**
     * Each entry is tested with File.exists in anyFileExists; one existing file is enough to flag
     * the device.
     */
    public static final String[] superuserPaths = new String[]{
            decode(encodedStrings[120], encodedStrings[617], encodedStrings[8]),
            decode(849, encodedStrings[617], encodedStrings[186])
    };
    /**
     * Directory prefixes: checkPathsExist and checkNativeSuFiles append the decoded binary name
     * with no separator added, so any separator has to be part of each entry.
     */
    public static final String[] rootPaths = new String[]{
            decode(287, encodedStrings[617], -encodedStrings[148]),
            decode(934, encodedStrings[617], encodedStrings[617] - 3),
            decode(276, encodedStrings[617], encodedStrings[103]),
            decode(919, encodedStrings[617], encodedStrings[0]),
            decode(593, encodedStrings[617], -encodedStrings[148]),
            decode(325, encodedStrings[617], encodedStrings[103]),
            decode(seed | 0x1c1, encodedStrings[617], encodedStrings[274]),
            decode(453, encodedStrings[617], encodedStrings[617] - 3),
            decode(seed | 0x49, encodedStrings[617], encodedStrings[244]),
            decode(1040, encodedStrings[617], encodedStrings[617]),
            decode(192, encodedStrings[617], encodedStrings[617] + 2),
            decode(1020, encodedStrings[617], encodedStrings[617] + 4),
            decode(395, encodedStrings[617], encodedStrings[617] - 5),
            decode(99, encodedStrings[617], encodedStrings[1]),
            decode(167, encodedStrings[617], encodedStrings[296]),
            decode(1027, encodedStrings[617], encodedStrings[919]),
            decode(359, encodedStrings[617], encodedStrings[320] + 1),
            decode(537, encodedStrings[617], encodedStrings[296]),
            decode(176, encodedStrings[617], encodedStrings[630]),
            decode(149, encodedStrings[617], encodedStrings[919]),
            decode(seed | 0x288, encodedStrings[617], encodedStrings[0] - 1),
            decode(565, encodedStrings[617], -encodedStrings[141]),
            decode(479, encodedStrings[617], encodedStrings[156]),
            decode(582, encodedStrings[617], encodedStrings[617] - 5),
            decode(998, encodedStrings[617], encodedStrings[1])
    };
    /**
     * Tested by hasNonEmptyDirectory; an existing directory with at least one entry counts as a
     * hit.
     */
    public static final String[] mountPaths = new String[]{
            decode(seed | 0x148, encodedStrings[617], encodedStrings[158]),
            decode(seed | 0x84, encodedStrings[617], encodedStrings[0] - 1)
    };
    /**
     * Compared case-insensitively against the second field of each line that readMountEntries
     * returns; unlike the other arrays it is not final, so it can be replaced at run time.
     */
    public static String[] mountEntries = new String[]{
            decode(encodedStrings[76], encodedStrings[617], encodedStrings[0] - 1),
            decode(551, encodedStrings[617], encodedStrings[617] + 2),
            decode(encodedStrings[66], encodedStrings[617], -encodedStrings[148]),
            decode(914, encodedStrings[617], -encodedStrings[148]),
            decode(337, encodedStrings[617], encodedStrings[617] + 2),
            decode(seed | 0x1c5, encodedStrings[617], encodedStrings[832]),
            decode(985, encodedStrings[617], encodedStrings[670])
    };
    /**
     * Built once in the constructor; can be the very same array object as the static default when
     * no extra entries are configured.
     */
    public String[] suPathList;
    public String[] superuserPathList;
    public String[] rootPathList;
    public String[] mountPathList;
    public Context context;
    public NativeThreatsChecker nativeChecker;
    public DetectionConfig config;

    /**
     * Creates a new instance of RootThreatDetector.
     */
    public RootThreatDetector(Context context, DetectionConfig config, NativeThreatsChecker nativeChecker) {

        this.context = context;
        this.nativeChecker = nativeChecker;
        this.config = config;

        // Without a config the defaults are used as-is; with one, mergeArrays also returns the
        // default array itself when the configured list is null or empty, and otherwise returns a
        // de-duplicated array whose order follows the HashSet.
        if (this.config != null) {
            this.suPathList = mergeArrays(this.config.suPaths, suPaths);
            this.superuserPathList = mergeArrays(this.config.superuserPaths, superuserPaths);
            this.rootPathList = mergeArrays(this.config.rootPaths, rootPaths);
            this.mountPathList = mergeArrays(this.config.mountPaths, mountPaths);

        } else {
            this.suPathList = suPaths;
            this.superuserPathList = superuserPaths;
            this.rootPathList = rootPaths;
            this.mountPathList = mountPaths;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final List scan() {

        AppContext.databaseHandler.log(AppContext.logTag, decode(812, 105, encodedStrings[244] - 1), true);

        List threats = new ArrayList();

        // Every check is assigned to its own variable before the combined test, so all of them
        // run, including the command and native checks, even when an earlier one is already
        // positive.
        boolean suFileCheck = RootThreatDetector.anyFileExists(this.superuserPathList);
        boolean processCheck = this.checkProcessList();
        boolean suUtilCheck = Utility.isAnyPackageInstalled(this.context, Arrays.asList(this.suPathList));
        boolean suPathCheck = RootThreatDetector.checkPathsExist(this.rootPathList);

        // Message is a decoded prefix followed by "true" or "false", logged before the remaining
        // checks run.
        String suPathCheckStr = decode(seed | 0x2c9, -encodedStrings[293], encodedStrings[87]) + String.valueOf(suPathCheck);
        AppContext.databaseHandler.log(null, suPathCheckStr, false);

        boolean suCmdCheck = checkSuCommand();
        boolean suNativeCheck = checkNativeSuFiles();
        boolean mountPathCheck = hasNonEmptyDirectory(this.mountPathList);
        boolean mountEntriesCheck = checkMountEntries(RootThreatDetector.mountEntries);

        // Any single positive check is enough; the list gets one entry at most, however many
        // checks fire.
        if (suFileCheck || processCheck || suUtilCheck || suPathCheck || suCmdCheck
                || suNativeCheck || mountPathCheck || mountEntriesCheck) {
            // The threat entry is built by ThreatInfo.parseJson from a fixed decoded string, so it
            // carries no detail about which check fired.
            threats.add(ThreatInfo.parseJson(decode(903, -encodedStrings[293], -encodedStrings[148])));
        }

        decode(724, encodedStrings[575], encodedStrings[156]);
        return threats;
    }

    /**
     * Checks whether any of the given files exists.
     */
    public static boolean anyFileExists(String[] paths) {

        // Null or empty input returns false; the loop stops at the first existing file, and each
        // element must be non-null because new File(null) throws NullPointerException.
        boolean exists = false;
        if (paths != null && paths.length > 0) {
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    exists = true;
                    break;
                }
            }
        }
        return exists;

    }

    /**
     * Checks whether the binary exists under any of the given directories
     * and logs the first directory where it is found.
     */
    public static boolean checkPathsExist(String[] paths) {

        // Same decoded name as in checkNativeSuFiles and checkSuCommand; with seed at 50 its gray
        // is 48, so it is two bytes long.
        String binary = decode(327, 105, seed - 2);
        boolean exists = false;
        if (paths != null && paths.length > 0) {
            for (String path : paths) {
                File file = new File(path + binary);
                if (file.exists()) {
                    exists = true;
                    decode(903, -encodedStrings[293], -encodedStrings[148]);

                    // Only the first matching directory is logged, because the loop breaks right
                    // after.
                    String suPathCheckStr = decode(260, -encodedStrings[293], encodedStrings[76]) + path;
                    AppContext.databaseHandler.log(null, suPathCheckStr, false);

                    break;
                }
            }
        }
        return exists;
    }

    /**
     * Checks whether an entry whose second field matches one of the given
     * names carries a specific flag in its fourth field.
     */
    private boolean checkMountEntries(String[] fsysDeviceDirs) {

        boolean mountCheck = false;
        // Entries are re-read on every call; null means the command could not be started, and then
        // the method returns false.
        String[] mountEntries = RootThreatDetector.readMountEntries();

        if (mountEntries != null && mountEntries.length > 0) {
            for (int i = 0; i < mountEntries.length; i++) {
                String line = mountEntries[i];
                if (line == null) {
                    continue;
                }
                // String.split treats the decoded delimiter as a regular expression; fields at
                // index 1 and 3 are used, so lines with fewer than four fields are skipped.
                String[] splits = line.split(decode(812, encodedStrings[156] - 1, encodedStrings[21]));
                if (splits.length >= 4) {
                    String fsysDevice = splits[1];
                    String fsysAccess = splits[3];
                    if (fsysDevice == null || fsysAccess == null) {
                        continue;
                    }

                    if (fsysDeviceDirs != null && fsysDeviceDirs.length > 0) {
                        for (String fsysDeviceDir : fsysDeviceDirs) {
                            // Case-insensitive, so entries in mountEntries match regardless of
                            // letter case.
                            if (!fsysDevice.equalsIgnoreCase(fsysDeviceDir)) {
                                continue;
                            }
                            // The fourth field is split into separate flags by a second decoded
                            // regular expression, and each flag is compared as a whole word rather
                            // than as a substring.
                            String accessFlags[] = fsysAccess.split(decode(541, seed & 0xef, encodedStrings[21]));
                            for (String accessFlag : accessFlags) {
                                if (accessFlag.equalsIgnoreCase(decode(407, 104, seed - 2))) {
                                    decode(903, -encodedStrings[293], -encodedStrings[148]);
                                    decode(982, 22, encodedStrings[186]);
                                    mountCheck = true;
                                    // This break only leaves the flag loop; the outer loops keep
                                    // scanning, but mountCheck never goes back to false.
                                    break;
                                }
                            }
                        }

                    }
                }
            }
        }

        return mountCheck;
    }

    /**
     * Runs a command and splits its whole output into entries.
     */
    public static String[] readMountEntries() {

        Scanner scanner = null;
        InputStream inputStream = null;
        try {
            // Runtime.exec(String) splits the decoded command on whitespace; only stdout is read,
            // and an IOException leaves inputStream null so the method returns null.
            inputStream = Runtime.getRuntime().
                    exec(decode(541, 99, encodedStrings[832])).getInputStream();
        } catch (IOException ex) {
            decode(903, -encodedStrings[293], -encodedStrings[148]);
            decode(945, 99, -encodedStrings[148]);
            ex.getMessage();
        }

        if (inputStream == null) {
            return null;
        }

        String propval;
        try {
            scanner = new Scanner(inputStream);
            // next returns the text before the first delimiter match, or all output when the
            // delimiter never occurs; with no output next throws NoSuchElementException, which is
            // caught here.
            propval = scanner.useDelimiter(decode(326, encodedStrings[69], seed - 2)).next();
        } catch (Exception ex) {
            decode(903, -encodedStrings[293], -encodedStrings[148]);
            decode(945, 99, -encodedStrings[148]);
            ex.getMessage();
            // Empty output becomes "", which splits into one empty entry; checkMountEntries skips
            // it because it has fewer than four fields.
            propval = "";
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }

        if (propval != null) {
            // Splitting on the decoded pattern turns the captured output into the per-line entries
            // that checkMountEntries parses.
            return propval.split(decode(1012, encodedStrings[76], encodedStrings[21]));
        } else {
            return null;
        }
    }

    /**
     * Checks natively for the binary under each of the root paths.
     */
    private boolean checkNativeSuFiles() {

        boolean exists = false;
        // A missing native checker or an empty root list returns false without any native call.
        if (this.nativeChecker != null && this.rootPathList != null
                && this.rootPathList.length > 0) {

            String binary = decode(327, 105, seed - 2);

            int pathCount = this.rootPathList.length;
            // Builds the same full paths that checkPathsExist tests with File, so the native check
            // looks at the same locations from native code; the count is passed separately
            // alongside the array.
            String[] tempPaths = new String[pathCount];
            for (int i = 0; i < pathCount; i++) {
                tempPaths[i] = this.rootPathList[i] + binary;
            }

            exists = this.nativeChecker.checkForSuFilesNative(tempPaths, tempPaths.length);

            decode(903, -encodedStrings[293], -encodedStrings[148]);
            decode(seed | 0x184, encodedStrings[304] + 1, encodedStrings[296]);

        }
        return exists;
    }

    /**
     * Executes a command and reports whether it printed at least one line.
     */
    private boolean checkSuCommand() {

        Process process = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // The array form runs the program directly with one argument and no shell; the
            // argument is the same decoded binary name used by the file checks.
            process = runtime.exec(new String[]{
                    decode(519, encodedStrings[617], encodedStrings[103]), decode(327, 105, seed - 2)
            });
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            // Only the first line is read, and any non-null line counts, even an empty one,
            // because readLine returns "" for a blank line.
            if (br.readLine() != null) {

                decode(903, -encodedStrings[293], -encodedStrings[148]);
                decode(892, encodedStrings[304] + 1, encodedStrings[244]);

                return true;
            }

        } catch (Throwable t) {
            // Any failure counts as not detected.
        } finally {
            // Runs on the early return too, so the child process is cleaned up whether or not a
            // line was found.
            if (process != null) {
                closeProcess(process);
            }
        }

        return false;
    }

    /**
     * Runs a command and scans its output, after the first line,
     * for either of two markers.
     */
    private boolean checkProcessList() {

        Process process = null;
        Scanner scanner = null;
        boolean blnFound = false;

        decode(903, -encodedStrings[293], -encodedStrings[148]);
        decode(376, 94, encodedStrings[630] - 1);

        try {

            // Single-element command started through ProcessBuilder; its stdout is scanned line by
            // line.
            process = new ProcessBuilder(decode(1028, 102, seed - 2)).start();
            scanner = new Scanner(new DataInputStream(process.getInputStream()));

            // Skips the first output line, which is never checked for the markers.
            scanner.nextLine();

            while (scanner.hasNext()) {

                String line = scanner.nextLine();

                // Substring match, so a marker anywhere in a line counts; the loop stops at the
                // first matching line.
                if (line.contains(decode(366, 90, encodedStrings[919]))
                        || line.contains(decode(636, 90, encodedStrings[274]))) {

                    decode(903, -encodedStrings[293], -encodedStrings[148]);
                    blnFound = true;
                    break;

                }

            }

        } catch (IOException ex) {

            decode(903, -encodedStrings[293], -encodedStrings[148]);
            decode(903, -encodedStrings[293], -encodedStrings[148]);

        } finally {

            // The scanner is created only after start succeeds, so this guard also ensures process
            // is non-null before closeProcess runs.
            if (scanner != null) {
                decode(903, -encodedStrings[293], -encodedStrings[148]);
                decode(692, 92, encodedStrings[0] - 1);
                scanner.close();
                closeProcess(process);
            }

        }

        return blnFound;
    }

    /**
     * Destroys the given process, whether or not it has already exited.
     */
    public static void closeProcess(Process process) {

        decode(903, -encodedStrings[293], -encodedStrings[148]);
        decode(420, 90, encodedStrings[1]);

        // Both branches end in destroy: exitValue returns normally for a process that has exited,
        // and throws for one still running, which the catch handles.
        try {

            // A null process returns early, so the catch below only ever sees a non-null process.
            if (process == null) {
                decode(903, -encodedStrings[293], -encodedStrings[148]);
                decode(406, 102, -encodedStrings[148]);
                return;
            }

            decode(903, -encodedStrings[293], -encodedStrings[148]);
            decode(encodedStrings[85], 102, 34);

            // Throws IllegalThreadStateException while the process is still running.
            process.exitValue();

            decode(903, -encodedStrings[293], -encodedStrings[148]);
            decode(787, -encodedStrings[914], encodedStrings[244]);
            process.destroy();

            decode(903, -encodedStrings[293], -encodedStrings[148]);
            decode(686, -encodedStrings[914], encodedStrings[320] + 1);
            decode(903, -encodedStrings[293], -encodedStrings[148]);
            decode(142, 102, encodedStrings[145]);

        } catch (IllegalThreadStateException ex) {
            process.destroy();
        }
    }

    /**
     * Combines the values of two arrays.
     *
     * @param array1 The first array.
     * @param array2 The second array.
     * @return The distinct non-null values of both arrays, or the second
     *         array when the first one is null or empty.
     */
    public static String[] mergeArrays(String[] array1, String[] array2) {

        // A null or empty first array returns the second array itself, the same reference and
        // possibly null, without copying.
        boolean arr1Null = (array1 == null || array1.length == 0);
        if (arr1Null) {
            return array2;
        }

        // The HashSet drops duplicates and null cells, so with input {"a","b"} and {"b","c"} the
        // result holds a, b and c once each, in no fixed order.
        HashSet mergedSet = new HashSet();
        for (String arr1Cell : array1) {
            if (arr1Cell != null) {
                mergedSet.add(arr1Cell);
            }
        }

        // A null or empty second array leaves only the first array's distinct values.
        boolean arr2Null = (array2 == null || array2.length == 0);
        if (!arr2Null) {
            for (String arr2Cell : array2) {
                if (arr2Cell != null) {
                    mergedSet.add(arr2Cell);
                }
            }
        }

        return (String[]) mergedSet.toArray(new String[mergedSet.size()]);
    }

    /**
     * Verifies if any of the directories contains one or more files.
     */
    public static boolean hasNonEmptyDirectory(String[] paths) {

        // Null input returns false; each element must be non-null, since new File(null) throws
        // NullPointerException.
        boolean dirWithContentsPresent = false;
        if (paths != null) {
            for (String dirPath : paths) {
                File dirFile = new File(dirPath);
                if (dirFile.exists() && dirFile.isDirectory()) {

                    // listFiles returns null on an I/O error, which is treated the same as an
                    // empty directory, so an unreadable directory does not count.
                    File[] files = new File(dirPath).listFiles();
                    dirWithContentsPresent = !(files == null || files.length == 0);
                    // The flag is overwritten for each directory, but the break on the first true
                    // keeps it from being reset by a later empty one.
                    if (dirWithContentsPresent) {
                        break;
                    }
                }
            }
        }

        return dirWithContentsPresent;
    }

    /**
     * Decodes an obfuscated string from the byte table.
     */
    public static String decode(int offset, int base, int gray) {
        // Arguments: offset selects where reading starts in the table, base sets the first output
        // byte, and gray sets the length.
        byte[] data = encodedStrings;
        // gray must be below 50: gray 50 gives length 0 and out[0] throws
        // ArrayIndexOutOfBoundsException, while gray above 50 makes the array size negative.
        int length = 50 - gray;
        int key = base + 10;
        // Reads length - 1 table bytes starting at 1044 - offset, so offset must keep that whole
        // span inside the table.
        int index = 1044 - offset;
        byte[] out = new byte[length];
        int last = length - 1;
        int i = -1;
        while (true) {
            i++;
            // Each output byte is the current key cut to 8 bits; for gray 47 the loop emits three
            // bytes: (byte)(base + 10), then that key minus data[1044 - offset] minus 1, then the
            // next table byte subtracted the same way.
            out[i] = (byte) key;
            if (i == last) {
                // The deprecated String(byte[], int) constructor with hibyte 0 maps each byte b to
                // char (b & 0xff); intern makes equal decoded strings share one instance.
                return new String(out, 0).intern();
            }
            // The subtraction runs in int and is only narrowed when stored, so wrap-around past
            // the byte range is harmless.
            key = key - data[index] - 1;
            index++;
        }
    }
}
