/*
 * Gathers a snapshot of hardware, memory, storage, display and app-count figures into public
 * fields carrying Gson serialization names, all computed once in the constructor. The constructor
 * queries system services, StatFs for the data directory and for the second external files
 * directory, and the package manager. Byte counts pass through formatBytes to become unit-suffixed
 * text. Labels, suffixes and fallback text come from decodeString, which derives characters from
 * the shared static byte table. getInstance keeps the first object it builds in a static field, so
 * later calls reuse that snapshot and ignore their context argument.
 */
package com.caldefen.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.annotations.SerializedName;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects device information
 */
public final class DeviceInfo {

    /**
     * Holds the first object built by getInstance; nothing in this class clears it, so the figures
     * are never refreshed after the first call.
     */
    public static DeviceInfo instance;
    /**
     * Read by decodeString, and indexed directly by callers to derive that method's seed
     * arguments, so every decoded label in this class depends on its contents.
     */
    public static final byte[] encodedBytes = {};
    /**
     * Mutable seed used in argument arithmetic, for example encodingKey >>> 2 is 24 and
     * encodingKey | 6 is 102; changing it changes every string decoded with it.
     */
    public static int encodingKey = 96;
    /**
     * Filled by the field initializer from Build.MODEL, before the constructor body runs.
     */
    @SerializedName("deviceModel")
    public String deviceModel = Build.MODEL;           //returns the device model
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("deviceArchitecture")
    public String deviceArchitecture;    //returns device architecture
    @SerializedName("deviceProcessor")
    public String deviceProcessor;
    @SerializedName("deviceRAM")
    public String deviceRAM; //returns device's total RAM
    @SerializedName("deviceInternalStorageTotalSpace")
    public String internalStorageTotalSpace; //returns the total internal storage space
    @SerializedName("deviceInternalStorageUsedSpace")
    public String internalStorageUsedSpace; //returns the used internal storage space
    @SerializedName("deviceInternalStorageAvailableSpace")
    public String internalStorageAvailableSpace; //returns the available internal storage space
    @SerializedName("deviceExternalStorageTotalSpace")
    public String externalStorageTotalSpace; //returns the total external storage space
    @SerializedName("deviceExternalStorageAvailableSpace")
    public String externalStorageAvailableSpace; //returns the available external storage space
    @SerializedName("deviceExternalStorageUsedSpace")
    public String externalStorageUsedSpace; //returns the used external storage space
    @SerializedName("deviceScreenSize")
    public String screenSize; //returns device screen diagonal
    @SerializedName("deviceScreenResolution")
    public String[] screenResolution; //returns device screen resolution (shorter side, longer side)
    @SerializedName("numberOfInstalledApps")
    public int numberOfInstalledApps; //returns the number of installed non-system launcher apps
    @SerializedName("frequencyOfAppUsage")
    public String frequencyOfAppUsage;

    public DeviceInfo(Context context) {
        deviceType = decodeString(encodedBytes[15] - 1, -encodedBytes[21], 25);
        // Build.CPU_ABI reports only the primary ABI, not the full supported list.
        deviceArchitecture = Build.CPU_ABI;
        deviceProcessor = decodeString(-encodedBytes[102], 52, -encodedBytes[98]);

        //device RAM info
        ActivityManager mi = (ActivityManager) context.getSystemService(decodeString(encodedBytes[15] - 1, -encodedBytes[4], encodingKey >>> 2));
        // Created even when the service is missing, so a null ActivityManager leaves totalMem at 0
        // and formatBytes(0) yields the fallback text.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (mi != null) {
            mi.getMemoryInfo(memoryInfo);
        }
        deviceRAM = formatBytes(memoryInfo.totalMem);

        //internal storage total space
        long blockSize, totalBlocks, availableBlocks;
        // get block size
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        blockSize = stat.getBlockSizeLong();
        // Total is block count times block size, for example 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000 bytes, which formatBytes shows in gigabyte units as about 3.81.
        internalStorageTotalSpace = formatBytes(stat.getBlockCountLong() * blockSize);

        stat = new StatFs(Environment.getDataDirectory().getPath());
        blockSize = stat.getBlockSizeLong();
        availableBlocks = stat.getAvailableBlocksLong();
        totalBlocks = stat.getBlockCountLong();
        // Used space is total minus available blocks; getAvailableBlocksLong counts only blocks
        // usable by apps, so blocks reserved by the system are counted as used.
        internalStorageUsedSpace = formatBytes((totalBlocks - availableBlocks) * blockSize);

        stat = new StatFs(Environment.getDataDirectory().getPath());
        blockSize = stat.getBlockSizeLong();
        availableBlocks = stat.getAvailableBlocksLong();
        internalStorageAvailableSpace = formatBytes(availableBlocks * blockSize);

        //external storage space
        String[] storage = getExternalStorageInfo(context);
        // getExternalStorageInfo returns total, available, used in that order, and the assignments
        // follow that order.
        if (storage.length == 3) {
            externalStorageTotalSpace = storage[0];
            externalStorageAvailableSpace = storage[1];
            externalStorageUsedSpace = storage[2];
        } else {
            externalStorageTotalSpace = decodeString(-encodedBytes[102], 52, -encodedBytes[98]);
            externalStorageUsedSpace = decodeString(-encodedBytes[102], 52, -encodedBytes[98]);
            externalStorageAvailableSpace = decodeString(-encodedBytes[102], 52, -encodedBytes[98]);
        }

        screenSize = computeScreenDiagonal(context);

        //screen resolution
        String[] _screenResolution = new String[2];
        byte b = encodedBytes[41];
        // The same byte b feeds all three seeds, matching the lookup in computeScreenDiagonal.
        WindowManager wm = (WindowManager) context.getSystemService(decodeString(b, b, b | 0x1a));
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            // getRealSize reports the full panel size, including areas taken by system bars.
            display.getRealSize(size);
            int height = size.y;
            int width = size.x;
            // Swaps so the shorter side comes first; a 1080 by 2400 portrait screen gives entry 0
            // from 1080 and entry 1 from 2400, and the same result in landscape.
            if (height > width) {
                int temp = width;
                width = height;
                height = temp;
            }
            String s = height + decodeString(87, 90, -encodedBytes[98]);
            _screenResolution[0] = s;
            String s2 = width + decodeString(87, 90, -encodedBytes[98]);
            _screenResolution[1] = s2;

        }
        // If the WindowManager is null both entries stay null.
        screenResolution = _screenResolution;

        //number of installed apps
        ArrayList<String> apps = getInstalledAppPackages(context);
        // Counts matching activities rather than distinct packages, because
        // getInstalledAppPackages adds one entry per activity.
        numberOfInstalledApps = apps.size();

        //frequency of app usage
        frequencyOfAppUsage = decodeString(-encodedBytes[102], 52, -encodedBytes[98]);
    }

    /**
     * Builds 32 - seed2 bytes: the first is 119 - size, and each next one is the previous plus 2
     * minus encodedBytes at 106 - seed1, then 107 - seed1, and so on. With seed2 = 31 only one
     * byte is made and the table is never read; seed2 = 32 or more throws, because of a zero or
     * negative array length.
     */
    public static String decodeString(int size, int seed1, int seed2) {
        int i = 32 - seed2;
        int seed3 = 106 - seed1;
        int seed4 = 119 - size;

        byte[] charsArray = new byte[i];
        byte[] messageBytes = encodedBytes;
        int arrayIndex = 0;
        int messageIndex = seed4;
        while (true) {
            // The cast keeps only the low 8 bits, so the running value may wrap.
            charsArray[arrayIndex] = (byte) messageIndex;
            if (arrayIndex == i - 1) {
                // The hibyte constructor with 0 turns each byte into the char with the same
                // unsigned value, 0 to 255; interning makes repeat calls return one shared
                // instance.
                return (new String(charsArray, 0)).intern();
            }
            byte c = messageBytes[seed3];
            messageIndex = (messageIndex + 2) - c;
            arrayIndex += 1;
            seed3 += 1;
        }
    }

    /**
     * Diagonal in inches is sqrt((width / xdpi)^2 + (height / ydpi)^2); for example 1080 px at 400
     * dpi is 2.7 and 2400 px at 400 dpi is 6, giving sqrt(7.29 + 36), about 6.58, before
     * formatting.
     */
    public static String computeScreenDiagonal(Context context) {
        byte b = encodedBytes[41];
        WindowManager wm = (WindowManager) context.getSystemService(decodeString(b, b, b | 0x1a));
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // These getMetrics sizes remain in use only if the reflective call below fails.
            int realWidth = displayMetrics.widthPixels;
            int realHeight = displayMetrics.heightPixels;
            try {
                Point realSize = new Point();
                // Looks up a Display method by a decoded name with one Point parameter and invokes
                // it on the display; any failure is printed and leaves the getMetrics sizes in
                // place.
                Display.class.getMethod(decodeString(encodedBytes[106], encodingKey + 4, encodedBytes[5] + 1), Point.class).invoke(display, realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This second metrics read supplies only xdpi and ydpi.
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // An int divided by a float is float division, so fractional inches are kept.
            double x = Math.pow(realWidth / dm.xdpi, 2);
            double y = Math.pow(realHeight / dm.ydpi, 2);
            return String.format(decodeString(82, 88, -encodedBytes[46]), Math.sqrt(x + y));
        }
        // Returned when no WindowManager is available.
        return decodeString(-encodedBytes[102], 52, -encodedBytes[98]);
    }

    /**
     * Queries activities matching an intent with a decoded action and category, and keeps the
     * package of each one whose app lacks the system flag.
     */
    private ArrayList<String> getInstalledAppPackages(Context context) {
        ArrayList<String> appPackageList = new ArrayList<>();
        Intent mainIntent = new Intent(decodeString(encodedBytes[15] - 1, -encodedBytes[98], encodedBytes[10]), null);
        mainIntent.addCategory(decodeString(encodedBytes[15] - 1, 83, encodedBytes[41]));
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        // One entry per resolved activity, so an app with two matching activities appears twice in
        // the list.
        for (ResolveInfo info : pkgAppsList) {
            ApplicationInfo ai = info.activityInfo.applicationInfo;
            int newFlags = ApplicationInfo.FLAG_SYSTEM;
            // Updated system apps still carry FLAG_SYSTEM, so they are excluded as well.
            boolean isSystem = (ai.flags & newFlags) != 0;
            if (!isSystem) {
                appPackageList.add(ai.packageName);
            }
        }
        return appPackageList;
    }

    /**
     * Starts with the fallback text in all three slots and replaces it only when the device
     * reports exactly two external files directories and the second one exists.
     */
    private String[] getExternalStorageInfo(Context context) {
        String[] externalMemoryInfo = new String[3];
        externalMemoryInfo[0] = decodeString(-encodedBytes[102], 52, -encodedBytes[98]);
        externalMemoryInfo[1] = decodeString(-encodedBytes[102], 52, -encodedBytes[98]);
        externalMemoryInfo[2] = decodeString(-encodedBytes[102], 52, -encodedBytes[98]);

        try {
            File[] externalMemoryVolumes = ContextCompat.getExternalFilesDirs(context, null);
            // Index 0 is the primary volume and index 1 the secondary one; with one volume, or
            // with more than two, the fallback stays.
            if (externalMemoryVolumes.length == 2) {
                File secondVolume = externalMemoryVolumes[1];
                // A null entry, which the platform returns for an unavailable volume, throws here
                // and lands in the catch, keeping the fallback.
                if (secondVolume.exists()) {
                    StatFs stat = new StatFs(secondVolume.getPath());
                    long blockSize = stat.getBlockSizeLong();
                    long totalBlocks = stat.getBlockCountLong();
                    long availableBlocks = stat.getAvailableBlocksLong();
                    externalMemoryInfo = new String[3];
                    externalMemoryInfo[0] = formatBytes(totalBlocks * blockSize);
                    externalMemoryInfo[1] = formatBytes(availableBlocks * blockSize);
                    externalMemoryInfo[2] = formatBytes((totalBlocks - availableBlocks) * blockSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return externalMemoryInfo;
    }

    /**
     * Builds on the first call only; there is no locking around the null check and the assignment.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * Divides by 1024 step by step and picks the largest unit whose value is strictly above 1. For
     * example 1536 bytes gives 1.5 in the kilobyte branch, while exactly 1024 bytes gives 1.0,
     * fails kb > 1, and is shown as 1024 in the byte branch. Zero returns the fallback text, and a
     * negative count falls through to the byte branch.
     */
    public static String formatBytes(long bytes) {
        byte[] bytesArray = encodedBytes;
        String info = decodeString(-bytesArray[102], 52, -bytesArray[98]);
        if (bytes != 0) {
            double formattedBytes = bytes;
            double kb = bytes / 1024.0;
            double mb = (kb / 1024.0);
            double gb = (mb / 1024.0);
            double tb = (gb / 1024.0);
            // The number pattern is decoded and a new DecimalFormat is built on each call.
            DecimalFormat decimalFormat = new DecimalFormat(decodeString(bytesArray[36] - 1, -bytesArray[69], -bytesArray[46]));
            if (tb > 1) {
                info = (decimalFormat.format(tb)).concat(decodeString(87, encodingKey | 6, -bytesArray[98]));
            } else if (gb > 1) {
                info = (decimalFormat.format(gb)).concat(decodeString(87, bytesArray[76], -bytesArray[98]));
            } else if (mb > 1) {
                info = (decimalFormat.format(mb)).concat(decodeString(87, 85, -bytesArray[98]));
            } else if (kb > 1) {
                info = (decimalFormat.format(kb)).concat(decodeString(87, bytesArray[6], -bytesArray[98]));
            } else {
                info = (decimalFormat.format(formattedBytes)).concat(decodeString(87, -bytesArray[104], bytesArray[12] - 1));
            }
        }
        return info;
    }

}
