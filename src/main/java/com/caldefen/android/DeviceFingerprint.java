/*
 * Gathers device, build and display properties into a Gson-serializable record. collect fills each
 * field from Build constants, a secure-settings value, display density and the real screen size,
 * then calls readSerial. The setting key, service name, class and method names and resolution
 * separators come from decode over encodedStrings at run time, not from literals. readSerial tries
 * a reflectively found static one-String method with up to four decoded arguments. If all of those
 * give empty strings, it falls back to Build.SERIAL or Build.getSerial, depending on API level,
 * canReadSerial and a granted permission.
 */
package com.caldefen.android;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.caldefen.android.internal.vguard.util.Utility;

import java.lang.reflect.Method;

public final class DeviceFingerprint {
    @com.google.gson.annotations.SerializedName("host")
    public String host;

    @com.google.gson.annotations.SerializedName("manufacturer_of_device")
    public String manufacturer;

    @com.google.gson.annotations.SerializedName("brand")
    public String brand;

    @com.google.gson.annotations.SerializedName("model")
    public String model;

    @com.google.gson.annotations.SerializedName("board")
    public String board;

    @com.google.gson.annotations.SerializedName("hardware")
    public String hardware;

    @com.google.gson.annotations.SerializedName("serial_no")
    public String serialNo;

    @com.google.gson.annotations.SerializedName("android_id")
    public String androidId;

    @com.google.gson.annotations.SerializedName("screen_resolution")
    public String screenResolution;

    @com.google.gson.annotations.SerializedName("screen_density")
    public String screenDensity;

    @com.google.gson.annotations.SerializedName("boot_loader")
    public String bootLoader;

    @com.google.gson.annotations.SerializedName("user")
    public String user;

    @com.google.gson.annotations.SerializedName("build_id")
    public String buildId;

    @com.google.gson.annotations.SerializedName("build_time")
    public String buildTime;

    @com.google.gson.annotations.SerializedName("api_level")
    public String apiLevel;

    @com.google.gson.annotations.SerializedName("finger_print")
    public String fingerprint;

    /**
     * Offset table for decode; a byte here changes every decoded string whose read range covers
     * its index, so indexes and bytes must change together.
     */
    public static final byte[] encodedStrings = {89, -91, 68, 76, -59, -3, -65, 69, -14, 13, -9, -8, 11, 2, 1, 12, -6, -63, 69, -5, -61, 61, -2, 15, 13, -10, 14, -3, -6, -5, -54, 65, 4, -69, 37, 38, -6, 1, -15, 8, -29, 34, -3, 1, -11, 13, 2, -11, -4, 14, 12, -12, 6, -6, -69, 69, -14, 13, -9, -8, 11, 2, 7, -8, -11, 3, 13, -9, 3, -62, 69, -14, 13, -9, -8, 11, 2, 7, -8, -11, 3, 13, -14, 5, -10, 11, 8, 13, -10, 14, -3, -6, -5, -5, 10, -5, 13, -10, 14, -3, -6, -5, -54, 66, -11, 13, -5, -4, 10, 0, -10, 6, -1, -64, 36, -13, -4, 3, 27, -15, -8, 7, -1, -9, 26, -12, 1, -19, 19, -15};
    /**
     * Only used masked, as key & 123, for a decoded length in readSerial.
     */
    public static int key = 157;
    /**
     * Passed to readSerial as allowSerial; while false, API 26+ devices also get Build.SERIAL
     * instead of the permission-gated Build.getSerial.
     */
    public static boolean canReadSerial = false;

    // Builds a string from a running sum over the encoded table
    public static String decode(int index, int length, int first) {
        // Output has length + 2 bytes; the first is first + 32, and each later one adds the next
        // table byte, starting at table[96 - index]. For index 95 and length 0 the two bytes are
        // first + 32 and first + 32 + table[1]. The last index read is 96 - index + length, which
        // must lie inside encodedStrings; a length below -2 makes the array size negative and
        // throws.
        int value = first + 32;
        int pos = 95 - index;
        byte[] table = encodedStrings;
        int size = length + 2;
        byte[] out = new byte[size];
        int written = 0;
        while (true) {
            pos++;
            out[written] = (byte) value;
            if (written == size - 1) {
                // The hibyte constructor turns each byte into a char with high byte 0 (values 0 to
                // 255) without any charset; intern lets equal results share one instance.
                return new String(out, 0).intern();
            }
            value += table[pos];
            written++;
        }
    }

    public static DeviceFingerprint collect(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        byte[] table = encodedStrings;
        // Settings.Secure.getString returns null when the setting is absent, so androidId may be
        // null.
        String androidId = Settings.Secure.getString(contentResolver, decode(-table[10], table[39], table[31]));
        DeviceFingerprint info = new DeviceFingerprint();
        info.model = Build.MODEL;
        info.board = Build.BOARD;
        info.bootLoader = Build.BOOTLOADER;
        info.brand = Build.BRAND;
        info.androidId = androidId;
        info.hardware = Build.HARDWARE;
        info.fingerprint = Build.FINGERPRINT;
        info.manufacturer = Build.MANUFACTURER;
        info.host = Build.HOST;
        info.user = Build.USER;
        info.buildId = Build.ID;
        info.buildTime = Utility.a(Build.TIME);
        info.screenDensity = String.valueOf(context.getResources().getDisplayMetrics().density);
        byte serviceLength = table[32];
        byte serviceIndex = table[26];
        // The decoded name must resolve to a WindowManager service, or the cast or
        // getDefaultDisplay throws.
        Display defaultDisplay = ((WindowManager) context.getSystemService(decode(serviceIndex, serviceLength, serviceLength | 83))).getDefaultDisplay();
        Point point = new Point();
        int sdkInt = Build.VERSION.SDK_INT;
        // getRealSize reports the full display, including areas used by system decorations.
        defaultDisplay.getRealSize(point);
        int shortSide = point.y;
        int longSide = point.x;
        // Sorting the sides makes the result independent of orientation: a 1080x2400 panel gives
        // 1080 then 2400 whether it is held portrait or landscape.
        if (shortSide > longSide) {
            int tmp = shortSide;
            shortSide = longSide;
            longSide = tmp;
        }
        String head = decode(92, table[109], -table[4]);
        String middle = decode(46, table[14], table[109]);
        int tailIndex = table[3] - 1;
        byte tailLength = table[109];
        // Format is short side, decoded separator, long side, decoded suffix.
        info.screenResolution = head + shortSide + middle + longSide + decode(tailIndex, tailLength, tailLength);
        info.apiLevel = String.valueOf(sdkInt);
        info.serialNo = readSerial(context, Boolean.valueOf(canReadSerial));
        return info;
    }

    //default serial string value is ""
    public static String readSerial(Context context, Boolean allowSerial) {
        String serial = "";
        try {
            byte[] table = encodedStrings;
            // The decoded class is loaded by name, and its public one-String method is invoked
            // with cls as the receiver, which is ignored only for a static method.
            Class<?> cls = Class.forName(decode(72, key & 123, table[31]));
            byte methodNameLength = table[14];
            Method method = cls.getMethod(decode(74, methodNameLength, methodNameLength | 70), String.class);
            byte argLength = table[83];
            serial = (String) method.invoke(cls, decode(81, argLength, argLength | 66));
            // Each later decoded argument is tried only while the result is still the empty
            // string; the first non-empty value wins.
            if (serial.equals("")) {
                serial = (String) method.invoke(cls, decode(-table[40], table[26], 82));
            }
            if (serial.equals("")) {
                serial = (String) method.invoke(cls, decode(-table[1], -table[10], 82));
            }
            if (serial.equals("")) {
                serial = (String) method.invoke(cls, decode(44, table[26], 83));
            }
            if (!serial.equals("")) {
                return serial;
            }
            // Below API 26, or when allowSerial is false, Build.SERIAL is returned directly.
            // Otherwise Build.getSerial runs only if the decoded permission check returns 0
            // (PERMISSION_GRANTED), and the empty string is kept when it does not.
            if (Build.VERSION.SDK_INT < 26 || !allowSerial.booleanValue()) {
                return Build.SERIAL;
            }
            byte permissionIndex = table[109];
            if (ContextCompat.checkSelfPermission(context, decode(permissionIndex, permissionIndex | 33, table[31])) == 0) {
                serial = Build.getSerial();
            }
            return serial;
        } catch (Exception e) {
            e.printStackTrace();
            return serial;
        }
    }
}
