package com.caldefen.android.internal.vguard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.caldefen.android.vguard.VGException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Helpers of the SDK: network state, hex and digests, file hashes, package and asset checks.
 */
public final class Utility {

    /**
     * Indexed by a nibble, 0 to 15, so the output is always lower case.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final String ASSET_PREFS = "vguard_assets";
    private static final String ASSET_COPY_TIME = "copied_for_update_time";

    /**
     * Utility's tables of hidden strings, read by ThreatCollector and AppEnvironmentChecker. Both
     * stay empty, like the other emptied tables: nothing is decoded.
     */
    public static final byte[] encodedStrings = {};
    public static final byte[] encodedData = {};

    /** A string of encodedStrings: the table is empty, so there is none to give. */
    public static String decodeString(int a, int b, int c) {
        throw new ArrayIndexOutOfBoundsException();
    }

    /** A string of encodedData: the table is empty, so there is none to give. */
    public static String decode(int a, int b, int c) {
        throw new ArrayIndexOutOfBoundsException();
    }

    /** The number as decimal text (DeviceFingerprint's build_time, from Build.TIME). */
    public static String a(long value) {
        return String.valueOf(value);
    }

    public static boolean isNetworkAvailable(Context context) {
        // getSystemService can give null; that counts as no network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo gives null, which also gives false.
        return info != null && info.isConnected();
    }

    /** Lower-case hex digits of the bytes. */
    public static char[] encodeHex(byte[] data) {
        // Two characters per byte: {0x3f, 0x0a} gives "3f0a".
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask is needed because >> on a byte sign-extends: (byte) 0xa5 >> 4 is -6, and -6
            // & 0x0f is 10, which gives 'a'.
            out[i * 2] = HEX[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[data[i] & 0x0f];
        }
        return out;
    }

    public static String hash(String text, SHAMode mode) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(mode.algorithm);
        // The text is hashed as UTF-8; SHA-256 gives 32 bytes, so 64 hex characters.
        return new String(encodeHex(digest.digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * A server answer is Base64 of the payload followed by the SHA-256 digest of that payload;
     * true when the digest matches.
     */
    public static boolean verifyChecksum(String response) {
        byte[] frame;
        try {
            // Base64.decode throws IllegalArgumentException on bad input, which is reported as a
            // failed check.
            frame = Base64.decode(response.trim(), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // 32 is the SHA-256 length; a frame of exactly 32 bytes has an empty payload and is
        // rejected too.
        if (frame.length <= 32) {
            return false;
        }
        byte[] payload = Arrays.copyOfRange(frame, 0, frame.length - 32);
        byte[] checksum = Arrays.copyOfRange(frame, frame.length - 32, frame.length);
        try {
            return MessageDigest.isEqual(MessageDigest.getInstance("SHA-256").digest(payload), checksum);
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    public static String getFileHash(File file) throws VGException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            // read gives -1 at end of file, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return new String(encodeHex(digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            // Both I/O and missing-algorithm failures reach the caller as VGException, with the
            // cause kept.
            throw new VGException(e.getMessage(), e);
        }
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the app may draw over other apps (needed by the SDK's alert dialogs). */
    public static boolean isEnabled(Context context) {
        // Settings.canDrawOverlays exists only from API 23 (M); below that this gives true without
        // a check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** The Linux uid the app runs under. */
    public static String getUID() {
        return String.valueOf(android.os.Process.myUid());
    }

    /** Gives the calling worker thread a Looper, for platform calls that need one. */
    public static void prepare() {
        if (Looper.myLooper() == null) {
            // Looper.prepare throws if the thread already has a Looper, hence the check.
            Looper.prepare();
        }
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    /**
     * True once after each install or update of the app: the embedded asset files are then copied
     * over the cached ones.
     */
    public static boolean shouldCopyAssets(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SharedPreferences prefs = context.getSharedPreferences(ASSET_PREFS, Context.MODE_PRIVATE);
            // lastUpdateTime changes with each install or update; the -1 default makes the first
            // run copy.
            if (prefs.getLong(ASSET_COPY_TIME, -1) == info.lastUpdateTime) {
                return false;
            }
            // apply updates the in-memory value at once, so a second call in the same process
            // already sees it.
            prefs.edit().putLong(ASSET_COPY_TIME, info.lastUpdateTime).apply();
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // If the own package is not found, the copy is done and nothing is stored.
            return true;
        }
    }

    /** True when one of the names exists one directory level below the file-system root. */
    public static boolean containsAny(Context context, List<String> names) {
        // listFiles gives null when "/" cannot be listed, and then nothing is found.
        File[] dirs = new File("/").listFiles();
        if (dirs == null) {
            return false;
        }
        for (File dir : dirs) {
            // Only directories directly under the root are searched: the name "abc" is looked for
            // as /<dir>/abc for each one.
            if (!dir.isDirectory()) {
                continue;
            }
            for (String name : names) {
                if (new File(dir, name).exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAnyPackageInstalled(Context context, List<String> packages) {
        PackageManager manager = context.getPackageManager();
        for (String name : packages) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed.
                // The first one found gives true; an empty list gives false.
                manager.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /** Inflates zlib-compressed data. */
    public static byte[] decompress(byte[] data) throws VGException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        // Only a starting capacity; the stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // Truncated input leaves the inflater waiting for data that will never come; the
                // break returns what was inflated so far.
                if (count == 0 && inflater.needsInput()) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            throw new VGException(e.getMessage(), e);
        } finally {
            // In finally so the inflater's native memory is released on a format error too.
            inflater.end();
        }
        return out.toByteArray();
    }
}
