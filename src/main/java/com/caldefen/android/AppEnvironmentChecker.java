/*
 * Decides whether the app seems to run in an unexpected environment. isSuspicious gathers three
 * signals, and all three must hold for a normal result. The string from Utility.getUID must start
 * with a decoded prefix. The external (or else internal) files path must start with two decoded
 * prefixes. The app's UID must equal Process.myUid and also appear in the line collectProcessInfo
 * builds for this process. The result is then ORed with matchesPackageName, a regex test on the
 * data directory, and every string involved comes from decode reading the shared encodedData
 * table.
 */
package com.caldefen.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.caldefen.android.internal.vguard.util.Utility;

import java.io.File;

public class AppEnvironmentChecker {
    /**
     * Table read by decode; bytes at some indexes also serve as decode arguments elsewhere in the
     * class, so changing one byte can alter several strings at once.
     */
    public static final byte[] encodedData = {(byte) 72, (byte) -69, (byte) 114, (byte) -65, (byte) 11, (byte) -34, (byte) 18, (byte) 18, (byte) -16, (byte) 12, (byte) -6, (byte) 8, (byte) 1, (byte) -24, (byte) 30, (byte) -14, (byte) 3, (byte) 3, (byte) -42, (byte) 11, (byte) -28, (byte) 20, (byte) 10, (byte) 3, (byte) 2, (byte) -19, (byte) 12, (byte) -24, (byte) 30, (byte) -14, (byte) 3, (byte) 3, (byte) -42, (byte) -26, (byte) 86, (byte) -11, (byte) -4, (byte) -41, (byte) 69, (byte) 2, (byte) -4, (byte) 4, (byte) -16, (byte) 7, (byte) -1, (byte) -53, (byte) 55, (byte) 9, (byte) 9, (byte) -8, (byte) -10, (byte) 20, (byte) -14, (byte) 0, (byte) -52, (byte) 2, (byte) 0, (byte) 9, (byte) 73, (byte) -6, (byte) -4, (byte) -41, (byte) -25, (byte) 2, (byte) 18, (byte) -3, (byte) -2, (byte) 10, (byte) 0, (byte) -14, (byte) -68, (byte) 71, (byte) 4, (byte) 4, (byte) -6, (byte) -68, (byte) 81, (byte) -14, (byte) 20, (byte) -11, (byte) -71, (byte) 74, (byte) 11, (byte) -82, (byte) 11, (byte) -30, (byte) 21, (byte) -2, (byte) -17, (byte) 15, (byte) 13, (byte) -7, (byte) -20, (byte) 35, (byte) -2, (byte) -11, (byte) 3, (byte) 15, (byte) 1, (byte) -41, (byte) -4, (byte) -9, (byte) 46, (byte) 1, (byte) -2, (byte) 4, (byte) -81, (byte) 49, (byte) 18, (byte) 3, (byte) 9, (byte) -9, (byte) 7, (byte) -1, (byte) -68, (byte) 79, (byte) -12, (byte) 13, (byte) -7, (byte) -68, (byte) 79, (byte) 2, (byte) 6, (byte) -83, (byte) 71, (byte) 10, (byte) 7, (byte) -6, (byte) -9, (byte) -67, (byte) 54, (byte) -2, (byte) 20, (byte) -18, (byte) -50, (byte) -3, (byte) 6, (byte) 0, (byte) -3, (byte) 51, (byte) -45, (byte) 1, (byte) -3, (byte) 6, (byte) 0, (byte) -2, (byte) -26, (byte) 86, (byte) -11, (byte) -4, (byte) -41, (byte) -25, (byte) -11, (byte) -4, (byte) -67, (byte) 71, (byte) 13, (byte) -2, (byte) -1, (byte) -76, (byte) 49, (byte) 18, (byte) 3, (byte) 9, (byte) -9, (byte) 7, (byte) -1, (byte) -68, (byte) 46, (byte) 21, (byte) 14, (byte) -12, (byte) 7, (byte) -1, (byte) 14, (byte) -55, (byte) -11, (byte) -4, (byte) -35, (byte) 68, (byte) 6, (byte) -2, (byte) -1, (byte) 9, (byte) -5, (byte) 14, (byte) 3, (byte) 18, (byte) -10, (byte) 14, (byte) -12, (byte) 12, (byte) 6, (byte) 69, (byte) 2, (byte) -4, (byte) 4, (byte) -16, (byte) 7, (byte) -1, (byte) -53, (byte) 55, (byte) 9, (byte) 9, (byte) -8, (byte) -10, (byte) 20, (byte) -14, (byte) 0, (byte) -52, (byte) -14, (byte) 0, (byte) -1, (byte) 18, (byte) -13, (byte) -67, (byte) 88, (byte) -4, (byte) -8, (byte) 12, (byte) -14, (byte) -3, (byte) 2, (byte) 11, (byte) -6, (byte) -42, (byte) -25, (byte) -14, (byte) 0, (byte) -1, (byte) 18, (byte) -13, (byte) -67, (byte) 83, (byte) -12, (byte) -3, (byte) 4, (byte) -2, (byte) 2, (byte) 11, (byte) -6, (byte) -68, (byte) 11, (byte) -37, (byte) 21, (byte) 9, (byte) 6, (byte) -26, (byte) 30, (byte) -14, (byte) 3, (byte) 3, (byte) -20, (byte) 18, (byte) 20, (byte) -11, (byte) -45, (byte) 73, (byte) -6, (byte) -4, (byte) -41, (byte) -68, (byte) 48, (byte) 3, (byte) -2, (byte) -11, (byte) -40, (byte) -25, (byte) 16, (byte) 1, (byte) -3, (byte) -2, (byte) -5, (byte) -1, (byte) 20, (byte) -10, (byte) 7, (byte) 0, (byte) -29, (byte) 18, (byte) 20, (byte) -11, (byte) -45, (byte) 3, (byte) -2, (byte) -11, (byte) 3, (byte) 15, (byte) 1, (byte) -82, (byte) 71, (byte) 13, (byte) -2, (byte) -1, (byte) -76, (byte) 34, (byte) 35, (byte) 18, (byte) -10, (byte) 14, (byte) -12, (byte) 12, (byte) 6, (byte) -88, (byte) 46, (byte) 21, (byte) 14, (byte) -12, (byte) 7, (byte) -1, (byte) 14, (byte) -55, (byte) 16, (byte) 1, (byte) -3, (byte) -2, (byte) -5, (byte) -1, (byte) 20, (byte) -10, (byte) 7, (byte) 0, (byte) -24, (byte) -11, (byte) -4, (byte) -9, (byte) -11, (byte) -4, (byte) -67, (byte) 71, (byte) 13, (byte) -2, (byte) -1, (byte) -76, (byte) 34, (byte) 46, (byte) -9, (byte) 15, (byte) -2, (byte) -5, (byte) -4, (byte) -67, (byte) 48, (byte) 5, (byte) -50, (byte) 49, (byte) 35, (byte) -2, (byte) -11, (byte) 3, (byte) 15, (byte) 1, (byte) -56, (byte) -2, (byte) 20, (byte) -18, (byte) -64, (byte) 69, (byte) 6, (byte) 10, (byte) -81, (byte) 74, (byte) 11, (byte) -82, (byte) 11, (byte) -37, (byte) 21, (byte) 9, (byte) 6, (byte) -29, (byte) 18, (byte) 20, (byte) -11, (byte) -38, (byte) 48, (byte) 1, (byte) -3, (byte) -2, (byte) -5, (byte) -1, (byte) 20, (byte) -10, (byte) 7, (byte) 0, (byte) -36, (byte) -4, (byte) -9};
    /**
     * Holds the application context rather than the one passed in; set once by the constructor and
     * read by isSuspicious.
     */
    public Context context;
    /**
     * Evaluates to 74, so the frequent argument offset - 4 is 70.
     */
    public static int offset = 847 - 773;
    /**
     * Computed per instance at construction, from the same arguments isSuspicious passes for its
     * first path prefix.
     */
    public final String dataPrefix = decode(encodedData[9], offset - 4, 189);
    public final String altPrefix = decode(encodedData[22], offset - 4, encodedData[295]);
    /**
     * Same decode arguments as the prefix isSuspicious tests the UID against; with i = 27 the
     * result is 3 characters long.
     */
    public final String uidPrefix = decode(27, encodedData[53], encodedData[53] | 0x101);

    // Decodes a string from the encoded table
    public static String decode(int i, int i2, int i3) {
        byte[] bArr = encodedData;
        // The output has 30 - i characters, so i must be below 30. The first character is 117 -
        // i2, and each later one is the previous plus encodedData[i3 + 4 + k] minus 1, with k
        // counting from zero. For example, i = 28 gives 2 characters, the second built from index
        // i3 + 4.
        int i4 = 117 - i2;
        int length = 30 - i;
        int i5 = i3 + 4;
        byte[] bArr2 = new byte[length];
        int last = length - 1;
        int i6 = 0;
        while (true) {
            bArr2[i6] = (byte) i4;
            if (i6 == last) {
                // String(byte[], int) maps each byte to a char with high byte 0, so characters
                // stay in 0 to 255; intern returns the shared canonical instance.
                return new String(bArr2, 0).intern();
            }
            // Indexes i3 + 4 through i3 + 4 + length - 2 are read, so they must lie inside
            // encodedData or ArrayIndexOutOfBoundsException is thrown.
            byte b = bArr[i5];
            i6++;
            i5++;
            i4 = i4 + b - 1;
        }
    }

    public AppEnvironmentChecker(Context context) {
        // Keeps the application context so the checker does not hold on to an activity; context
        // must not be null.
        this.context = context.getApplicationContext();
    }

    // Matches the app's data directory (or the package name when it is not found) against a decoded pattern
    public static Boolean matchesPackageName(Context context) {
        // pkg is replaced only after getPackageInfo succeeds, so on NameNotFoundException the
        // package name itself is tested.
        String pkg = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            pkg = pm.getPackageInfo(pkg, 0).applicationInfo.dataDir;
            // This decode result, the files directory and its toString are all discarded; only the
            // dataDir assignment affects the return value.
            decode(encodedData[6], -encodedData[88], -encodedData[88] | 0x14c);
            File filesDir = context.getFilesDir();
            decode(encodedData[11], encodedData[21], 59);
            filesDir.toString();
        } catch (PackageManager.NameNotFoundException namenotFoundexception) {
            decode(encodedData[12], encodedData[262], 98);
        }
        // String.matches requires the whole value to match the decoded regular expression, not
        // just a part of it.
        return pkg.matches(decode(encodedData[90], offset - 4, (offset - 4) | 0x38));
    }

    /**
     * Returns true unless all three signals hold. For example, uidS, extS and uid_d all true with
     * no regex match gives false, while any one of them false gives true.
     */
    public final boolean isSuspicious() {
        String uid = Utility.getUID();
        decode(encodedData[89], encodedData[21], encodedData[21] | 0x120);
        // Same arguments as uidPrefix, so the UID must begin with that 3-character string.
        boolean uidS = uid.startsWith(decode(27, encodedData[53], encodedData[53] | 0x101));
        decode(encodedData[122], encodedData[9], 360);
        File externalPath = context.getExternalFilesDir(null);
        // With no external files directory, the internal files directory is used instead, so the
        // path tests below still run.
        if (externalPath == null) {
            externalPath = context.getFilesDir();
            decode(encodedData[9], encodedData[24], encodedData[24] | 0xcc);
            Utility.prepare();
            decode(encodedData[170], encodedData[24], encodedData[24] | 0xdd);
            // The storage state comparisons below have no effect: their equals results are
            // discarded and externalPath is not changed.
            String state = Environment.getExternalStorageState();
            byte[] utilityData = Utility.encodedData;
            if (!Utility.decode(219, utilityData[152], utilityData[256]).equals(state)) {
                Utility.decode(1200, utilityData[152], -utilityData[805]).equals(state);
            }
        }
        // Null here only if getFilesDir also returned null, in which case the check reports not
        // suspicious.
        if (externalPath == null) {
            return false;
        }
        String path = externalPath.getAbsolutePath();
        decode(encodedData[170], encodedData[21], 264);
        // Both prefixes must match, using the same arguments as dataPrefix and altPrefix.
        boolean extS = path.startsWith(decode(encodedData[9], offset - 4, 189)) && path.startsWith(decode(encodedData[22], offset - 4, encodedData[295]));
        decode(encodedData[170], encodedData[9], encodedData[9] | 0xe2);
        String procDump = collectProcessInfo(context);
        decode(encodedData[53], encodedData[343], encodedData[343] | 0x112);
        int uid_p = -1;
        try {
            // Stays -1 when the lookup fails; Process.myUid is never negative, so uid_d is then
            // false.
            uid_p = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).uid;
        } catch (PackageManager.NameNotFoundException namenotFoundexception) {
            // uid_p stays -1
        }
        decode(encodedData[343], encodedData[53], encodedData[53] | 0x94);
        int uid_c = android.os.Process.myUid();
        decode(encodedData[24], encodedData[53], encodedData[53] | 0x142);
        // contains is a plain substring test, so the UID digits may match anywhere in the line,
        // including inside the pid or process name.
        boolean uid_d = uid_p == uid_c && procDump.contains(String.valueOf(uid_p));
        decode(encodedData[4], encodedData[9], encodedData[76] - 1);
        boolean packagenamedd = matchesPackageName(context);
        decode(encodedData[170], encodedData[9], encodedData[53]);
        // extraS is true when at least one of the three signals fails.
        boolean extraS = !(uidS && extS && uid_d);
        decode(encodedData[89], encodedData[9], encodedData[89]);
        return extraS || packagenamedd;
    }

    /**
     * Returns the process name, pid and uid of the entry whose pid equals this process's pid,
     * joined with decoded separators. With no match, or if anything throws, it returns the empty
     * string.
     */
    @Nullable
    public static String collectProcessInfo(Context context) {
        // The service name passed to getSystemService is decoded, and the cast assumes it yields
        // an ActivityManager.
        ActivityManager am = (ActivityManager) context.getSystemService(decode(encodedData[86] + 1, encodedData[21], encodedData[21] | 0xa2));
        String dumpInfo = "";
        try {
            // A null list from getRunningAppProcesses makes the loop throw, which the catch turns
            // into an empty result.
            for (ActivityManager.RunningAppProcessInfo prcs : am.getRunningAppProcesses()) {
                decode(-encodedData[25], 32, 172);
                decode(-encodedData[13], encodedData[343], 259);
                decode(23, encodedData[34] - 1, -encodedData[45]);
                decode(23, 58, 142);
                decode(-encodedData[278], -encodedData[159], offset << 1);
                // If several entries share this pid, the last one overwrites dumpInfo.
                if (prcs.pid == android.os.Process.myPid()) {
                    String separator = decode(-encodedData[62], offset + 3, (offset + 3) | 0xb0);
                    dumpInfo = prcs.processName + separator + prcs.pid + decode(-encodedData[13], -encodedData[13] | 0x22, -encodedData[278]) + prcs.uid + decode(-encodedData[278], -encodedData[159], offset << 1);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
        return dumpInfo;
    }

}
