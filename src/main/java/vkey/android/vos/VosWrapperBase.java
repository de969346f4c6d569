/*
 * Gives a native library, loaded when the class initializes, a set of static Java helpers. They
 * return device and app identifiers as byte arrays, build file paths, read assets and files, run
 * file-based emulator probes, derive PBKDF2 keys and random bytes, and read and write files kept
 * three directory levels above the app's external files folder. The static ctx must be assigned
 * before nearly every helper runs, and initialize() must run before allFlagsSet(), because it
 * creates the Sensor held in state. Network work goes through TTHelper. requestServerTime and
 * sendTrackingRequest each replace the static helper and start a background HTTPS GET or POST,
 * which answers one 401 challenge with Digest or Basic credentials and can present a PKCS12 client
 * certificate. The worker thread records a body, a status code and an end time on that helper, and
 * getTrustedTimeStatus polls those fields.
 */
package vkey.android.vos;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import vkey.android.vos.sensor.Sensor;

@SuppressWarnings("WeakerAccess")
public class VosWrapperBase {

    static {
        try {
            // Runs once at class initialization, so the library is loaded before any of the native
            // methods declared below is called.
            System.loadLibrary("vosWrapperEx");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only by initialize(). allFlagsSet() reads its three flags, so it fails with a
     * NullPointerException if initialize() has not run yet.
     */
    public static Sensor state;
    /**
     * Must be assigned by the caller before the helpers run; almost every method below
     * dereferences it without a null check.
     */
    public static Context ctx = null;
    /**
     * Replaced by a fresh TTHelper on every requestServerTime or sendTrackingRequest call, so
     * getTrustedTimeStatus always reports on the most recently started request. This initial
     * instance has a null result and status 0, which getTrustedTimeStatus reports as 123456.
     */
    public static TTHelper helper = new TTHelper();

    /**
     * These natives are static synchronized, so calls to any of them are serialized on the
     * VosWrapperBase class lock.
     */
    public static synchronized native int celJwsVerifyNative(String cel);

    public static synchronized native int cfoJwsVerifyNative(String cfo);

    public static synchronized native byte[] getMtlsCertificateNative();

    public static synchronized native String getMtlsPasswordNative();

    public static synchronized native String getCelPayloadNative();

    public static synchronized native String getCelJwsHashNative();

    /**
     * Looks in the same directory that readFromTIDFile and writeToTIDFile use, three parents above
     * the external files folder. Returns 1 if the file is there and 0 if it is absent or the
     * directory cannot be resolved, for example when getExternalFilesDir returns null.
     */
    public static int checkIfTIDFileExist(String filename) {
        // Migration runs first, so a file still kept in the older location two levels up is copied
        // over and counted as present.
        migrateTIDIfNeeded(filename);
        try {
            File file = new File(ctx.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile(), filename);
            return file.exists() ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Removes the copy that getVAFilepath makes under dataDir/files. Nothing is deleted unless
     * assets is 0, and the result is 1 in every case, including when the file does not exist.
     */
    public static int deleteTempFW(String fwName, int assets) {
        if (assets == 0) {
            String basePath = ctx.getApplicationInfo().dataDir + "/files/";
            File file = new File(basePath + fwName);
            if (file.exists()) {
                file.delete();
            }
        }
        return 1;
    }

    /**
     * check sets the polarity. With check 1, an existing path scores 1 and a missing one scores 0;
     * with check 0 the scores swap, so a missing path scores 1. isEmulator passes only 0 or 1,
     * which keeps each result in 0..1.
     */
    public static int detectArtifactBased(String path, int check) {
        if ((new File(path)).exists()) {
            return check;
        }
        else {
            return 1 - check;
        }
    }

    /**
     * Scans line by line and stops at the first line containing input. Unlike detectArtifactBased,
     * a missing file scores 0 whatever check is. A read error on a file that exists leaves found
     * false, so it scores 1 - check.
     */
    public static int detectContentBased(String path, String input, int check) {
        File F = new File(path);
        boolean found = false;
        if (F.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(F));
                String sCurrentLine;
                while ((sCurrentLine = br.readLine()) != null) {
                    if (sCurrentLine.contains(input)) {
                        found = true;
                        break;
                    }
                }
            }
            catch (Exception e) {
            }
        }
        else {
            return 0;
        }
        if (found) {
            return check;
        }
        else {
            return 1 - check;
        }
    }

    /**
     * Only the first line of /system/build.prop that starts with key is judged: the result is
     * check if that line also contains value, and 1 - check otherwise. No matching line, or a file
     * that cannot be opened, gives 0. Because the key test is a prefix test, a key also matches
     * any longer key that begins with it.
     */
    public static int detectSystemProperty(String key, String value, int check) {
        File F = new File("/system/build.prop");
        try {
            BufferedReader br = new BufferedReader(new FileReader(F));
            String sCurrentLine;
            while ((sCurrentLine = br.readLine()) != null) {
                if (sCurrentLine.startsWith(key)) {
                    if (sCurrentLine.contains(value)) {
                        return check;
                    }
                    else {
                        return 1 - check;
                    }
                }
            }
        }
        catch (Exception e) {
        }

        return 0;
    }

    /**
     * The digits are lowercase, so every hash string this class builds with encodeHex is lowercase
     * hex.
     */
    public static final char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * Each byte becomes two chars, high nibble first, and the output is twice the input length.
     * The & 0xFF turns a negative byte into 0..255 before the shift. Example: byte -89 masks to
     * 167; 167 >>> 4 is 10, giving 'a', and 167 & 0x0F is 7, giving '7', so the pair is "a7".
     */
    public static char[] encodeHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return hexChars;
    }

    /**
     * Returns 1 only when all three Sensor flags equal exactly 1; any other value, such as 2,
     * counts as unset. Needs initialize() to have set state first.
     */
    public static int allFlagsSet() {
        int count = 0;

        if (state.firstFlag == 1) {
            count++;
        }
        if (state.secondFlag == 1) {
            count++;
        }
        if (state.thirdFlag == 1) {
            count++;
        }

        if (count == 3) {
            return 1;
        }
        return 0;
    }

    /**
     * A null ANDROID_ID becomes the empty string, which gives a zero-length array. The bytes use
     * the platform default charset.
     */
    public static byte[] getAndroidId() {
        String android_id = null;
        try {
            android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (android_id == null)
                android_id = "";
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return android_id.getBytes();
    }

    /**
     * A null process name becomes an empty array; otherwise the name is encoded with the platform
     * default charset.
     */
    public static byte[] getAppId() {
        String pName = ctx.getApplicationInfo().processName;
        if (pName == null) {
            pName = "";
        }
        return pName.getBytes();
    }

    /**
     * Parses the first signing certificate as X.509 and hashes its DER encoding with SHA-256. The
     * result is 64 lowercase hex chars, two for each of the 32 digest bytes. Any failure, or a
     * package that reports no signatures, yields null, so callers must handle null.
     */
    public static String getAppSignerHash() {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
                CertificateFactory fact = CertificateFactory.getInstance("X509");
                X509Certificate x509Certificate = (X509Certificate) fact.generateCertificate(stream);
                byte[] encoded = x509Certificate.getEncoded();
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.reset();
                return new String(VosWrapperBase.encodeHex(digest.digest(encoded)));
            }
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the absolute path of the app's internal files directory with a trailing separator.
     * For example, a files dir of /data/user/0/app/files gives "/data/user/0/app/files/". Returns
     * null if the lookup throws.
     */
    public static byte[] getDefaultPath() {
        try {
            String path = (ctx.getFilesDir().getAbsolutePath() + File.separator);
            return path.getBytes();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts the chars of the same string that getDefaultPath encodes. That count equals the byte
     * array's length only while every char encodes to one byte in the default charset. Returns 0
     * on failure, where getDefaultPath returns null.
     */
    public static int getDefaultPathLength() {
        try {
            String path = (ctx.getFilesDir().getAbsolutePath() + File.separator);
            return path.length();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Joins the files directory and filename with a single separator. If the directory lookup
     * throws, the bytes of the bare filename are returned instead.
     */
    public static byte[] getFilePath(String filename) {
        String sFilename = filename;
        try {
            filename = (ctx.getFilesDir().getAbsolutePath() + File.separator + filename);
            return filename.getBytes();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return sFilename.getBytes();
    }

    /**
     * Mirrors getFilePath: it returns the char count of the joined path, or of the bare name on
     * failure. Like getDefaultPathLength, it matches the byte length only when every char encodes
     * to one byte.
     */
    public static int getFilePathLength(String filename) {
        try {
            filename = (ctx.getFilesDir().getAbsolutePath() + File.separator + filename);
            return filename.length();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return filename.length();
    }

    /**
     * Returns an empty array when the device ID is null or the call throws, for instance a
     * SecurityException when phone-state permission is not granted.
     */
    public static byte[] getIMEI() {
        String imei = "";
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String temp = mTelephonyMgr.getDeviceId();
            if (temp != null) {
                imei = temp;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return imei.getBytes();
    }

    /**
     * Drops the colons and encodes the result as UTF-8, so "aa:bb:cc:dd:ee:ff" becomes the 12
     * bytes of "aabbccddeeff". No exception is caught here, so a null MAC string makes replace
     * throw to the caller.
     */
    public static byte[] getMacAddress() throws UnsupportedEncodingException {
        String result = null;
        WifiInfo info = ((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String wifi = info.getMacAddress();
        result = wifi.replace(":", "");

        Log.d("VosWrapperBase", "Wifi: " + result);

        return result.getBytes("UTF8");
    }

    public static String getOperatingSystem() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Runs PBKDF2-HMAC-SHA1 with 1000 iterations. The key length in bits is saltLen * 8, so the
     * output is saltLen bytes; for example, saltLen 16 yields a 128-bit, 16-byte key. The password
     * bytes are decoded as UTF-8 first, so invalid sequences are replaced rather than passed
     * through.
     */
    public static byte[] getPBKDF2(byte[] password, int len, byte[] salt, int saltLen) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        String passwordString = new String(password, "UTF-8");
        PBEKeySpec keySpec = new PBEKeySpec(passwordString.toCharArray(), salt, 1000, saltLen * 8);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return keyFactory.generateSecret(keySpec).getEncoded();
    }

    /**
     * Creates a new SecureRandom on each call. A length of 0 returns an empty array, and a
     * negative length throws NegativeArraySizeException.
     */
    public static byte[] getSecureRandomBytes(int length) {
        byte[] bytes = new byte[length];
        SecureRandom randomGenerator = new SecureRandom();
        randomGenerator.nextBytes(bytes);
        return bytes;
    }

    /**
     * Polls the static helper without blocking and writes into the first slot of each out array
     * when that array has one. A null result or end time together with status 0 means the request
     * has neither succeeded nor failed yet, or none was started; this case is reported as 123456.
     * A nonzero status is one of the negative codes that TTHelper.fetch or send sets.
     */
    public static String getTrustedTimeStatus(int[] statusCode, int[] elaspedTime) {
        String result = helper.getResult();
        int serverResponseCode = helper.getStatusCode();
        if (result == null || helper.getEndTime() == null) {
            if (serverResponseCode == 0) {
                if (statusCode.length > 0)
                    statusCode[0] = 123456;
                if (elaspedTime.length > 0)
                    elaspedTime[0] = 0;
                return null;
            }

            if (statusCode.length > 0)
                statusCode[0] = serverResponseCode;
            if (elaspedTime.length > 0)
                elaspedTime[0] = 0;
            return null;
        }

        // On success the worker sets no status code, so 0 is reported here alongside the body.
        if (statusCode.length > 0)
            statusCode[0] = serverResponseCode;
        if (elaspedTime.length > 0) {
            Date today = new Date();
            // The millisecond difference is cast to int before the division, so the result is
            // whole seconds since the response arrived: 4500 ms gives 4.
            elaspedTime[0] = (int) (today.getTime() - helper.getEndTime().getTime()) / 1000;
        }

        return result;
    }

    /**
     * fileSource 1 reads a filesystem path, and any other value reads an asset. The buffer is
     * sized from available() and filled by a single read call. If opening the source fails, the
     * stack trace is printed and null is returned.
     */
    public static byte[] getVAData(String filename, int fileSource) {
        InputStream in = null;
        byte[] tmp = null;
        try {
            if (fileSource == 1) {
                File file = new File(filename);
                in = new BufferedInputStream(new FileInputStream(file));
            }
            else {
                AssetManager am = ctx.getAssets();
                in = am.open(filename);
            }

            tmp = new byte[in.available()];
            in.read(tmp);
            in.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return tmp;
    }

    /**
     * Uses the same source rule as getVAData. It reports available() as the size, or -1 when
     * opening or querying fails, so a caller can tell an unreadable source from an empty one (0).
     */
    public static int getVADataLength(String filename, int fileSource) {
        InputStream in = null;
        File file = null;
        int size = 0;
        try {
            if (fileSource == 1) {
                file = new File(filename);
                in = new BufferedInputStream(new FileInputStream(file));
            }
            else {
                AssetManager am = ctx.getAssets();
                in = am.open(filename);
            }
            size = in.available();
            in.close();
        }
        catch (IOException e) {
            size = -1;
        }
        return size;
    }

    /**
     * With fileSource 0, a relative name is treated as an asset: it is copied to
     * dataDir/files/<name>, and that absolute path is returned. An IOException during the copy
     * returns the empty string. An absolute name, or any other fileSource, is returned unchanged.
     * filename must be non-empty, because charAt(0) is read first.
     */
    public static String getVAFilepath(String filename, int fileSource) {
        if (fileSource == 0) {
            if (filename.charAt(0) == '/') {
                return filename;
            }
            else {
                String basePath = ctx.getApplicationInfo().dataDir + "/files/";
                File file = new File(basePath + filename);
                File parent = file.getParentFile();

                // Asset names can contain subdirectories, so the parent directories are created
                // before the copy is written.
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                if (file.exists()) {
                    file.delete();
                }

                InputStream in = null;
                OutputStream newOut = null;
                try {
                    newOut = new FileOutputStream(file);
                    AssetManager am = ctx.getAssets();
                    in = am.open(filename);
                    byte[] buff = new byte[1024];
                    int read = 0;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((read = in.read(buff)) > 0) {
                        newOut.write(buff, 0, read);
                    }
                    in.close();
                    newOut.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
                // The returned path is built from the same basePath used for the copy, so
                // deleteTempFW(filename, 0) later removes exactly this file.
                filename = basePath + filename;
            }
        }
        return filename;
    }

    /**
     * Creates and starts a new Sensor bound to ctx, stores it in state in place of any earlier
     * one, and returns its status. ctx must be set first.
     */
    public static int initialize() {
        state = new Sensor(ctx);
        state.start();
        int result = state.getStatus();

        return result;
    }

    /**
     * Sums eight probes that each score 0 or 1, so the result ranges from 0 to 8; a higher score
     * means more probes matched. Probes with check 0 score when the path is absent, and probes
     * with check 1 score when the path exists or contains the text. Example: if
     * /sys/devices/virtual/ppp is missing, that probe alone adds 1 - 0 = 1.
     */
    public static int isEmulator() {
        int score = 0;
        score += detectContentBased("/proc/ioports", "0ff :", 1);
        score += detectArtifactBased("/sys/devices/virtual/ppp", 0);
        score += detectArtifactBased("/sys/devices/virtual/switch", 0);
        score += detectArtifactBased("/sys/devices/system/cpu/cpu0/cpufreq", 0);
        score += detectArtifactBased("/sys/devices/virtual/misc/android_adb", 0);
        score += detectArtifactBased("/sys/class/net/eth0", 1);
        score += detectSystemProperty("rild.libpath", "/system/lib/libreference-ril.so", 1);
        score += detectSystemProperty("ro.build.display.id", "test-", 1);
        return score;
    }

    /**
     * Returns 1 only if a process whose name equals the package name runs at foreground
     * importance. A secondary process named, for example, package:service does not match. A null
     * process list gives 0.
     */
    public static int isRunningInForeground() {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return 0;
        }
        final String packageName = ctx.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Copies fileName from the directory two parents above the external files folder to the one
     * three parents above. The copy happens only when the new file is missing and the old one
     * exists, and the old file is kept. Any failure while resolving the directories, such as a
     * null external files dir, ends the method quietly.
     */
    public static void migrateTIDIfNeeded(String fileName) {
        File newFile;
        File oldFile;
        try {
            newFile = new File(ctx.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile(), fileName);
            if (newFile.exists()) {
                return;
            }
            oldFile = new File(ctx.getExternalFilesDir(null).getParentFile().getParentFile(), fileName);
            if (!oldFile.exists()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // try-with-resources closes both streams even if the copy loop throws.
        try (InputStream in = new FileInputStream(oldFile);
             OutputStream out = new FileOutputStream(newFile)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            // copy failures are ignored silently
        }
    }

    /**
     * Reads the whole file from the directory three parents above the external files folder; its
     * length is cast to int to size the buffer. A missing or unreadable file yields a 10-byte
     * array of zeros rather than null, so callers always receive a non-null buffer.
     */
    public static byte[] readFromTIDFile(String fileName) {
        byte[] data = null;
        try {
            File file = new File(ctx.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile(), fileName);
            if (file.exists()) {
                try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                    data = new byte[(int) raf.length()];
                    raf.readFully(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            return new byte[10];
        } else {
            return data;
        }
    }

    /**
     * Starts the GET on a background thread and returns 0 at once, whatever the outcome; the
     * answer is collected later through getTrustedTimeStatus. A client certificate is presented
     * only when mtlsCert and mtlsPassword are both non-null.
     */
    public static int requestServerTime(String username, String password, String url, int timeOutValue, byte[] mtlsCert, String mtlsPassword) {
        helper = new TTHelper();
        helper.context = ctx.getApplicationContext();
        helper.userId = username;
        helper.userPassword = password;
        helper.url = url;
        helper.timeoutSeconds = timeOutValue;
        helper.fetch(mtlsCert, mtlsPassword);
        return 0;
    }

    /**
     * Works like requestServerTime but POSTs requestBuffer. timeoutSeconds is not assigned on this
     * path, so the new helper keeps 0, which URLConnection treats as no connect or read timeout.
     * The outcome lands on the helper's fields, which getTrustedTimeStatus reads.
     */
    public static void sendTrackingRequest(String url, String username, String password, byte[] requestBuffer, int requestSize, byte[] mtlsCert, String mtlsPassword) {
        helper = new TTHelper();
        helper.context = ctx.getApplicationContext();
        helper.requestBuffer = requestBuffer;
        helper.requestSize = requestSize;
        helper.userId = username;
        helper.userPassword = password;
        helper.url = url;
        helper.send(mtlsCert, mtlsPassword);
    }

    /**
     * Returns 1 once the data is fully written, and 0 if resolving the directory, deleting or
     * writing throws.
     */
    public static int writeToTIDFile(String fileName, byte[] data, int secureFlag) {
        try {
            File file = new File(ctx.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile(), fileName);
            // Also delete the file if it exists because we are replacing it with
            // new content
            if (file.exists()) {
                // RandomAccessFile in "rw" mode does not truncate the file. Without this delete, a
                // shorter write would leave the old tail in place: writing 12 bytes over a 20-byte
                // file would keep 8 stale bytes.
                file.delete();
            }

            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.write(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return 1;
    }

    /**
     * Holds per-request state shared between the caller and the worker thread that fetch or send
     * starts. The worker sets result, statusCode and endTime, and getTrustedTimeStatus reads them.
     * fetch and send reset all three before starting, so a reused helper never reports an earlier
     * request's outcome.
     */
    public static class TTHelper {
        public Context context;
        public String url;
        public String result = null;
        /**
         * Stays 0 while the outcome is undecided and also on success, which is signalled by result
         * and endTime instead. The worker stores a negative code only on failure.
         */
        public int statusCode = 0;
        public Date endTime;
        /**
         * post_urlconnection writes this array whole as the request body.
         */
        public byte[] requestBuffer;
        public int requestSize;
        /**
         * Used as both the connect and read timeout after being multiplied by 1000; 0 means no
         * timeout.
         */
        public int timeoutSeconds;
        public String userId;
        public String userPassword;

        final void setResult(String result) {
            this.result = result;
        }

        final void setStatusCode(int code) {
            this.statusCode = code;
        }

        /**
         * Builds the client nonce: the lowercase hex MD5 of the current time in milliseconds,
         * written as ASCII decimal, which gives 32 chars. Two calls within the same millisecond
         * yield the same value.
         */
        private String createCnonce() throws java.io.UnsupportedEncodingException, java.security.NoSuchAlgorithmException {
            MessageDigest md5 = createMessageDigest("MD5");
            String timeStamp = Long.toString(System.currentTimeMillis());
            byte[] encodedTimeStamp = timeStamp.getBytes("US-ASCII");
            String CNONCE = new String(VosWrapperBase.encodeHex(md5.digest(encodedTimeStamp)));
            return CNONCE;
        }

        private MessageDigest createMessageDigest(String algo) throws java.security.NoSuchAlgorithmException {
            return MessageDigest.getInstance(algo);
        }

        /**
         * Builds the Authorization header value that answers a 401. A challenge starting with
         * Digest gets the qop-form Digest response; anything else falls back to Basic with
         * userId:userPassword. A missing realm, nonce or qop parameter becomes the text "null" in
         * both the hash input and the header.
         */
        private String processChallenge(URL url, String httpMethod, String wwwAuth) throws UnsupportedEncodingException, NoSuchAlgorithmException {
            if (wwwAuth.startsWith("Digest")) {
                // The challenge is split on every comma; a piece with no '=', such as a later item
                // of a quoted list, is skipped, so only the first item of such a list is kept.
                String[] atoms = wwwAuth.replaceFirst("Digest", "").split(",");
                HashMap<String, String> map = new HashMap<String, String>();
                for (String atom : atoms) {
                    // The split limit of 2 keeps any '=' inside a value.
                    String[] pairs = atom.trim().split("=", 2);
                    if (pairs.length < 2) {
                        continue;
                    }
                    String name = pairs[0];
                    String value = pairs[1];
                    // Surrounding quotes are removed where present; an unquoted value is kept
                    // whole.
                    if (value.startsWith("\"")) {
                        value = value.substring(1);
                    }
                    if (value.endsWith("\"")) {
                        value = value.substring(0, value.length() - 1);
                    }
                    map.put(name, value);
                }

                // getFile returns the path plus any query string, for example "/time?x=1". That
                // exact text is hashed into HA2 and also sent as uri, so the two stay consistent.
                String urlString = url.getFile();
                MessageDigest md5 = createMessageDigest("MD5");

                // HA1 is the lowercase hex MD5 of userId:realm:password.
                String HA1Temp = userId + ":" + map.get("realm") + ":" + userPassword;
                byte[] encodedHA1Temp = HA1Temp.getBytes("US-ASCII");
                String HA1 = new String(VosWrapperBase.encodeHex(md5.digest(encodedHA1Temp)));
                md5.reset();

                // HA2 is the MD5 of method:uri, which ties the response to this exact request
                // line.
                String HA2Temp = httpMethod + ":" + urlString;

                byte[] encodedHA2Temp = HA2Temp.getBytes("UTF-8");
                String HA2 = new String(VosWrapperBase.encodeHex(md5.digest(encodedHA2Temp)));

                // The nonce count is always 00000001, because each challenge is answered only once
                // before the retry.
                String NCStr = new String("00000001");

                String CNONCE = createCnonce();

                // The qop-form response is MD5(HA1:nonce:nc:cnonce:qop:HA2), and it uses the first
                // qop value the server sent.
                String stringToMD5 = HA1 + ":" + map.get("nonce") + ":" + NCStr + ":" + CNONCE + ":" + map.get("qop") + ":" + HA2;

                byte[] encodedstringToMD5 = stringToMD5.getBytes("UTF-8");
                String RESPONSE = new String(VosWrapperBase.encodeHex(md5.digest(encodedstringToMD5)));

                String response = "Digest username=\"" + userId + "\", realm=\"" + map.get("realm") + "\", nonce=\"" + map.get("nonce") + "\", uri=\"" + urlString + "\", response=\"" + RESPONSE + "\", qop=\"" + map.get("qop") + "\", nc=" + NCStr + ", cnonce=\"" + CNONCE + "\"";

                return response;
            }
            else {
                // For Basic, userId:userPassword is encoded as default-charset bytes and then in
                // Base64. For example, user u with password p encodes "u:p" as "dTpw".
                String temp = userId + ":" + userPassword;
                byte[] encodedTempResponse = temp.getBytes();

                String response = null;

                // NO_WRAP keeps the encoded value on one line with no trailing newline.
                byte[] encodedResponse = Base64.encode(encodedTempResponse, 0, encodedTempResponse.length, Base64.NO_WRAP);
                response = "Basic " + new String(encodedResponse);
                return response;
            }
        }

        /**
         * Concatenates the lines with their terminators removed, so a body of "a\nb" returns "ab".
         * Bytes are decoded with the platform default charset, and the caller closes the stream.
         */
        public static String streamToString(InputStream in)
                throws IOException {
            StringBuilder out = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            for (String line; (line = bufferedReader.readLine()) != null; ) {
                out.append(line);
            }
            return out.toString();
        }

        /**
         * Resets the outcome fields, runs get_urlconnection on a new thread, and returns
         * immediately. The worker maps a socket timeout to -10306 and any other exception to
         * -10301. On success it sets endTime before result, and getTrustedTimeStatus treats the
         * response as ready only when both are set.
         */
        public void fetch(final byte[] mtlsCert, final String mtlsPassword) {
            setResult(null);
            setStatusCode(0);
            setEndTime(null);

            Thread thread = new Thread(new Runnable() {
                public void run() {
                    String response = null;
                    int[] statusCode = new int[1];
                    try {
                        response = get_urlconnection(null, statusCode, mtlsCert, mtlsPassword);
                    }
                    catch (SocketTimeoutException e) {
                        setStatusCode(-10306);
                        return;
                    }
                    catch (Exception e) {
                        setStatusCode(-10301);
                        return;
                    }

                    if (statusCode[0] / 100 != 2) // if response code = 2xx ->
                    // we are
                    // good
                    {
                        Log.i("V-OS", "Server returned with error: " + statusCode[0]);
                        // 401 is tested first so it gets its own code, -10303. Any other 4xx gives
                        // -10302, 5xx gives -10304, and every remaining non-2xx code, such as 3xx,
                        // gives -10307.
                        if (statusCode[0] == 401) {
                            setStatusCode(-10303);
                        }
                        else if (statusCode[0] / 100 == 4) {
                            setStatusCode(-10302);
                        }
                        else if (statusCode[0] / 100 == 5) {
                            setStatusCode(-10304);
                        }
                        else {
                            setStatusCode(-10307);
                        }

                        return;
                    }
                    setEndTime(new Date());
                    setResult(response);
                }
            });
            thread.start();
        }

        public Date getEndTime() {
            return endTime;
        }

        public String getResult() {
            return result;
        }

        public int getStatusCode() {
            return statusCode;
        }

        /**
         * Opens an HTTPS GET to the helper's url with its timeout, using TLSSocketFactory for TLS
         * and an optional client certificate. nonce carries the Authorization value and is null on
         * the first attempt. A 401 with WWW-Authenticate on that attempt triggers processChallenge
         * and exactly one recursive retry, because the retry's non-null nonce blocks further
         * recursion. statusCode[0] gets the final HTTP code; a non-2xx reply returns null, and a
         * 2xx reply returns the body.
         */
        public String get_urlconnection(String nonce, int[] statusCode, byte[] mtlsCert, String mtlsPassword) throws Exception {
            String result = null;
            HttpsURLConnection urlConnection = null;
            InputStream in = null;
            URL url;
            try {
                url = new URL(this.url);
                int timoutConnection = timeoutSeconds * 1000;
                int timoutReading = timeoutSeconds * 1000;

                // Delegates to the platform default hostname verifier, so the server certificate
                // must match the URL host.
                HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }

                };

                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setHostnameVerifier(hostnameVerifier);
                // A new factory is built for each connection so it carries this request's client
                // certificate and password.
                urlConnection.setSSLSocketFactory(new TLSSocketFactory(url, mtlsCert, mtlsPassword));

                if (nonce != null) {
                    urlConnection.setRequestProperty("Authorization", nonce);
                }

                urlConnection.setReadTimeout(timoutReading);
                urlConnection.setConnectTimeout(timoutConnection);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();

                try {
                    statusCode[0] = urlConnection.getResponseCode();
                    String wwwAuth = urlConnection.getHeaderField("WWW-Authenticate");
                    if (nonce == null && wwwAuth != null) {
                        if (statusCode[0] == 401) {
                            String nonceTemp = processChallenge(url, "GET", wwwAuth);
                            if (nonceTemp != null) {
                                // The retry overwrites statusCode[0]. The finally block below
                                // still disconnects this first connection after the retry returns.
                                return get_urlconnection(nonceTemp, statusCode, mtlsCert, mtlsPassword);
                            }
                        }

                    }

                    if (statusCode[0] / 100 != 2) // if response code = 2xx ->
                    // we are
                    // good
                    {
                        return null;
                    }
                    in = urlConnection.getInputStream();
                    result = streamToString(in);
                }
                catch (Exception e) {
                    // read the response a second time after a failure
                    statusCode[0] = urlConnection.getResponseCode();
                    String wwwAuth = urlConnection.getHeaderField("WWW-Authenticate");
                    if (nonce == null && wwwAuth != null) {
                        if (statusCode[0] == 401) {
                            String nonceTemp = processChallenge(url, "GET", wwwAuth);
                            if (nonceTemp != null) {
                                return get_urlconnection(nonceTemp, statusCode, mtlsCert, mtlsPassword);
                            }
                        }

                    }

                    if (statusCode[0] / 100 != 2) {
                        return null;
                    }
                    in = urlConnection.getInputStream();
                    result = streamToString(in);
                }
            }
            catch (Exception e) {
                // Logs the message and rethrows, so fetch can map the exception type,
                // SocketTimeoutException in particular, to a status code.
                Log.d("V-OS.debug", "get_urlconnection: " + e.getMessage());
                throw e;
            }
            finally {
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException e) {
                        throw e;
                    }
                }
                // disconnect runs on every path, including early null returns and returns from a
                // recursive retry.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }

        /**
         * Follows the same flow as get_urlconnection but sends a POST. requestBuffer is written
         * before the response is read. A Digest retry opens a new connection and writes the body
         * again.
         */
        public String post_urlconnection(String nonce, int[] statusCode, byte[] mtlsCert, String mtlsPassword) throws Exception {
            String result = null;
            HttpsURLConnection urlConnection = null;
            InputStream in = null;
            URL url;
            try {
                url = new URL(this.url);
                int timoutConnection = timeoutSeconds * 1000;
                int timoutReading = timeoutSeconds * 1000;

                HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }

                };

                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setHostnameVerifier(hostnameVerifier);
                urlConnection.setSSLSocketFactory(new TLSSocketFactory(url, mtlsCert, mtlsPassword));

                if (nonce != null) {
                    urlConnection.setRequestProperty("Authorization", nonce);
                }

                urlConnection.setReadTimeout(timoutReading);
                urlConnection.setConnectTimeout(timoutConnection);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // getOutputStream connects the request if it is not yet connected, so the later
                // connect call has no further effect.
                OutputStream os = urlConnection.getOutputStream();
                os.write(requestBuffer);

                urlConnection.connect();

                try {
                    statusCode[0] = urlConnection.getResponseCode();
                    String wwwAuth = urlConnection.getHeaderField("WWW-Authenticate");
                    if (nonce == null && wwwAuth != null) {
                        if (statusCode[0] == 401) {
                            // The Digest response is computed with the method name of this
                            // request, "POST".
                            String nonceTemp = processChallenge(url, "POST", wwwAuth);
                            if (nonceTemp != null) {
                                return post_urlconnection(nonceTemp, statusCode, mtlsCert, mtlsPassword);
                            }
                        }

                    }

                    if (statusCode[0] / 100 != 2) // if response code = 2xx ->
                    // we are
                    // good
                    {
                        return null;
                    }
                    in = urlConnection.getInputStream();
                    result = streamToString(in);
                }
                catch (Exception e) {
                    // read the response a second time after a failure
                    statusCode[0] = urlConnection.getResponseCode();
                    String wwwAuth = urlConnection.getHeaderField("WWW-Authenticate");
                    if (nonce == null && wwwAuth != null) {
                        if (statusCode[0] == 401) {
                            String nonceTemp = processChallenge(url, "POST", wwwAuth);
                            if (nonceTemp != null) {
                                return post_urlconnection(nonceTemp, statusCode, mtlsCert, mtlsPassword);
                            }
                        }

                    }

                    if (statusCode[0] / 100 != 2) {
                        return null;
                    }
                    in = urlConnection.getInputStream();
                    result = streamToString(in);
                }
            }
            catch (Exception e) {
                // Rethrows unchanged, without the logging the GET path does, so send can still map
                // timeouts to -10306.
                throw e;
            }
            finally {
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException e) {
                        throw e;
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }

        /**
         * Mirrors fetch for POST through post_urlconnection. It uses the same reset, the same
         * negative status codes, and the same endTime-before-result order on success.
         */
        public void send(final byte[] mtlsCert, final String mtlsPassword) {
            setResult(null);
            setStatusCode(0);
            setEndTime(null);

            Thread thread = new Thread(new Runnable() {
                public void run() {
                    String response = null;
                    int[] statusCode = new int[1];
                    try {
                        response = post_urlconnection(null, statusCode, mtlsCert, mtlsPassword);
                    }
                    catch (SocketTimeoutException e) {
                        setStatusCode(-10306);
                        return;
                    }
                    catch (Exception e) {
                        setStatusCode(-10301);
                        return;
                    }

                    if (statusCode[0] / 100 != 2) // if response code = 2xx ->
                    // we are
                    // good
                    {
                        Log.i("V-OS", "Server returned with error: " + statusCode[0]);
                        if (statusCode[0] == 401) {
                            setStatusCode(-10303);
                        }
                        else if (statusCode[0] / 100 == 4) {
                            setStatusCode(-10302);
                        }
                        else if (statusCode[0] / 100 == 5) {
                            setStatusCode(-10304);
                        }
                        else {
                            setStatusCode(-10307);
                        }

                        return;
                    }
                    setEndTime(new Date());
                    setResult(response);
                }
            });
            thread.start();
        }

        public void setEndTime(Date endTime) {
            this.endTime = endTime;
        }

        /**
         * The constructor arguments are not stored. Server chain validation is handed entirely to
         * the platform default trust manager in checkServerTrusted.
         */
        public class StrictTrustManager implements X509TrustManager {
            public StrictTrustManager(String tag) {
            }

            public StrictTrustManager(String tag, String host, int port) {
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // validate the server chain against the platform's trusted CAs
                try {
                    // A new factory is built on every check. Initializing it with a null KeyStore
                    // selects the platform's default CA store, and the first X509TrustManager
                    // found decides the result, throwing CertificateException to reject the chain.
                    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    factory.init((KeyStore) null);
                    for (TrustManager manager : factory.getTrustManagers()) {
                        if (manager instanceof X509TrustManager) {
                            ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                            return;
                        }
                    }
                }
                catch (NoSuchAlgorithmException | KeyStoreException e) {
                    throw new CertificateException(e);
                }
                // Reached only when the factory offers no X509TrustManager, so in that case the
                // chain is rejected rather than accepted.
                throw new CertificateException("No default X509TrustManager available");
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // Returns an empty array; checkServerTrusted does not consult it.
                return new X509Certificate[0];
            }
        }

        /**
         * An SSLSocketFactory that builds a TLSv1.2 context for each socket, using mKeyManagers
         * and a StrictTrustManager for the target host and port. If building that context throws
         * KeyManagementException or NoSuchAlgorithmException, each of the five createSocket
         * overloads falls back to internalSSLSocketFactory, the factory built in the constructor.
         */
        public class TLSSocketFactory extends SSLSocketFactory {
            public final String TAG = TLSSocketFactory.class.getSimpleName();
            public SSLSocketFactory internalSSLSocketFactory;
            public SSLContext mSslContext;
            /**
             * Stays null unless the URL constructor loaded a client certificate. A null array
             * makes SSLContext.init use its default key managers.
             */
            public KeyManager[] mKeyManagers = null;

            /**
             * mKeyManagers stays null here, so sockets from an instance built this way are given
             * no client certificate from this class.
             */
            public TLSSocketFactory()
                    throws KeyManagementException, NoSuchAlgorithmException {
                mSslContext = SSLContext.getInstance("TLSv1.2");
                mSslContext.init(null, new TrustManager[]{new StrictTrustManager(TAG)}, null);

                internalSSLSocketFactory = mSslContext.getSocketFactory();
            }

            /**
             * Logs the socket's enabled protocols and returns the same socket unchanged.
             */
            private Socket enableTLSOnSocket(Socket socket) {
                if (socket != null && (socket instanceof SSLSocket)) {
                    try {
                        Log.d("enableTLSOnSocket", "-- enableTLSOnSocket" + ((SSLSocket) socket).getEnabledProtocols());
                    }
                    catch (IllegalArgumentException e) {
                        Log.w(TAG, "Could not enable protocol/s, TLSv1, TLSv1.1, TLSv1.2" + e.getMessage());
                    }
                }
                return socket;
            }

            @Override
            public String[] getDefaultCipherSuites() {
                // The cipher suite lists come from the constructor's context, not from the
                // per-socket contexts built in vg_createSocket.
                return internalSSLSocketFactory.getDefaultCipherSuites();
            }

            @Override
            public String[] getSupportedCipherSuites() {
                return internalSSLSocketFactory.getSupportedCipherSuites();
            }

            /**
             * Builds a fresh TLSv1.2 context for this host and port and layers TLS over the
             * existing socket s. autoClose decides whether closing the TLS socket also closes s.
             */
            private Socket vg_createSocket(Socket s, String host, int port, boolean autoClose) throws IOException, KeyManagementException, NoSuchAlgorithmException {
                Log.d("ssl", "vg_createSocket host");

                SSLContext context = SSLContext.getInstance("TLSv1.2");
                context.init(mKeyManagers, new TrustManager[]{new StrictTrustManager("vg_createSocket", host, port)}, null);

                return context.getSocketFactory().createSocket(s, host, port, autoClose);
            }

            @Override
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                Log.d(TAG, "createSocket(Socket socket, String host, int port, boolean autoClose) host: " + host);

                try {
                    // Only context-building failures trigger the fallback; an IOException from
                    // creating the socket propagates to the caller.
                    return enableTLSOnSocket(vg_createSocket(s, host, port, autoClose));
                }
                catch (KeyManagementException | NoSuchAlgorithmException e) {
                    Log.e(TAG, TAG, e);
                    return enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose));
                }
            }

            /**
             * Connects to address:port from the given local address and port.
             */
            private Socket vg_createSocket(String address, int port, InetAddress localAddress, int localPort) throws IOException, KeyManagementException, NoSuchAlgorithmException {
                Log.d("ssl", "vg_createSocket host");

                SSLContext context = SSLContext.getInstance("TLSv1.2");
                context.init(mKeyManagers, new TrustManager[]{new StrictTrustManager("vg_createSocket", address, port)}, null);

                return context.getSocketFactory().createSocket(address, port, localAddress, localPort);
            }

            @Override
            public Socket createSocket(String address, int port, InetAddress localAddress, int localPort) throws IOException {
                Log.d(TAG, "createSocket(String host, int port, InetAddress localHost, int localPort) host: " + address);

                try {
                    return enableTLSOnSocket(vg_createSocket(address, port, localAddress, localPort));
                }
                catch (KeyManagementException | NoSuchAlgorithmException e) {
                    Log.e(TAG, TAG, e);
                    return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
                }
            }

            private Socket vg_createSocket(String host, int port) throws IOException, KeyManagementException, NoSuchAlgorithmException {
                Log.d("ssl", "vg_createSocket host");

                SSLContext context = SSLContext.getInstance("TLSv1.2");
                context.init(mKeyManagers, new TrustManager[]{new StrictTrustManager("vg_createSocket", host, port)}, null);

                return context.getSocketFactory().createSocket(host, port);
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException {
                Log.d(TAG, "createSocket(String host, int port) host: " + host);

                try {
                    return enableTLSOnSocket(vg_createSocket(host, port));
                }
                catch (KeyManagementException | NoSuchAlgorithmException e) {
                    Log.e(TAG, TAG, e);
                    return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
                }
            }

            private Socket vg_createSocket(InetAddress host, int port) throws IOException, KeyManagementException, NoSuchAlgorithmException {
                Log.d("ssl", "vg_createSocket host");

                SSLContext context = SSLContext.getInstance("TLSv1.2");
                // getHostName can perform a reverse DNS lookup when the InetAddress was created
                // from a bare IP.
                context.init(mKeyManagers, new TrustManager[]{new StrictTrustManager("vg_createSocket", host.getHostName(), port)}, null);

                return context.getSocketFactory().createSocket(host, port);
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException {
                Log.d(TAG, "createSocket(InetAddress host, int port) host: " + host);

                try {
                    return enableTLSOnSocket(vg_createSocket(host, port));
                }
                catch (KeyManagementException | NoSuchAlgorithmException e) {
                    Log.e(TAG, TAG, e);
                    return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
                }
            }

            private Socket vg_createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException, KeyManagementException, NoSuchAlgorithmException {
                Log.d("ssl", "vg_createSocket host");

                SSLContext context = SSLContext.getInstance("TLSv1.2");
                context.init(mKeyManagers, new TrustManager[]{new StrictTrustManager("vg_createSocket", address.getHostName(), port)}, null);

                return context.getSocketFactory().createSocket(address, port, localAddress, localPort);
            }

            @Override
            public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                Log.d(TAG, "createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) host: " + address.getHostName());

                try {
                    return enableTLSOnSocket(vg_createSocket(address, port, localAddress, localPort));
                }
                catch (KeyManagementException | NoSuchAlgorithmException e) {
                    Log.e(TAG, TAG, e);
                    return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
                }
            }

            public TLSSocketFactory(URL url, byte[] mtlsCert, String mtlsPassword)
                    throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
                TrustManager tm[] = new TrustManager[]{new StrictTrustManager(TAG, url.getHost(), (url.getPort() == -1) ? url.getDefaultPort() : url.getPort())};

                KeyStore ks = KeyStore.getInstance("PKCS12");

                // If value is null, that means we don't want to do mutual-TLS and we just want
                // normal TLS
                if (mtlsCert != null && mtlsPassword != null) {
                    ks.load(new ByteArrayInputStream(mtlsCert), mtlsPassword.toCharArray());

                    KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    keyManagerFactory.init(ks, mtlsPassword.toCharArray());

                    mKeyManagers = keyManagerFactory.getKeyManagers();
                }

                // mKeyManagers is already set at this point, so this context and every per-socket
                // context in vg_createSocket present the same client certificate.
                mSslContext = SSLContext.getInstance("TLSv1.2");
                mSslContext.init(mKeyManagers, tm, null);

                internalSSLSocketFactory = mSslContext.getSocketFactory();
            }
        }
    }
}
