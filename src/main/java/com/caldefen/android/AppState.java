/*
 * Holds process-wide mutable state in public static fields that other code reads and writes
 * directly: configuration JSON, device and request strings, cipher bytes, a cache and a database
 * handle. Class initialization fills several string fields by calling decodeString with offsets
 * into the byte table, and the static block then sets default flags, with retryEnabled and active
 * starting true. clearState puts many of those fields back to null or empty, empties the cache,
 * clears the result reference and gives requestKey a new table-derived value. The Context is held
 * only through a WeakReference that setContext writes and getContext reads.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Build;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

import org.json.JSONObject;

public final class AppState {

    public static JSONObject environmentJson;
    public static JSONObject configJson;
    public static String runtimeCookie;
    public static String resultDelimiter;
    public static String localeTag;
    public static String hostName;
    public static String manufacturer;
    public static String chainValue;
    public static String countryIso;
    public static String overrideKey;
    public static String pendingRequest;
    public static String buildTag;
    public static String callbackUri;
    /**
     * Both references are weak, so holding them does not keep the referent alive, and a read can
     * return null at any time after collection.
     */
    public static WeakReference resultRef;
    public static WeakReference contextRef;
    public static int port;
    public static DatabaseHandler database;
    public static String appLabel;
    public static boolean initialized;
    public static Hashtable cache;
    public static String brandName;
    public static int retryCount;
    public static byte[] cipherSecret;
    public static byte[] cipherVector;
    public static int state;
    public static String serverUrl;
    public static String userAgent;
    public static String currentState;
    public static String countryId;
    public static String appToken;
    public static String deviceType;
    public static String appPhone;
    public static String scope;
    public static String sdkVersion;
    public static String releaseTag;

    public static final byte[] encodedData = {};
    public static int mask = 122;
    public static String osRelease = Build.VERSION.RELEASE;
    /**
     * Static field initializers and the static block run in textual order, so brand is computed
     * before tokenPrefix and the other strings the block assigns.
     */
    public static String brand = decodeString(encodedData[44] + 1, encodedData[12], encodedData[71]);

    public static String tokenPrefix;
    public static String tokenSuffix;
    public static String separator;
    public static String pending;
    public static String overrideValue;
    public static String requestKey;
    public static String protocol;
    public static String pendingKey;
    public static String sessionBlob;
    public static boolean generating;
    public static boolean resetFlag;
    public static boolean failed;
    public static boolean retryEnabled;
    public static boolean active;

    static {
        // These two results are discarded; interning them into the string pool is the only lasting
        // effect.
        decodeString(encodedData[31], encodedData[35], encodedData[68]);
        decodeString(-encodedData[62], encodedData[91], encodedData[46]);
        tokenPrefix = decodeString(encodedData[34], encodedData[9], mask >>> 2);
        final byte b = encodedData[46];
        tokenSuffix = decodeString(-encodedData[85], b, b | 0x1e);
        separator = decodeString(encodedData[68], encodedData[9], 33);
        // pending starts as an empty string, while clearState sets it to null, so readers must
        // handle both values.
        pending = "";
        decodeString(63, 49, 21);
        decodeString(encodedData[10], encodedData[9], encodedData[46]);
        overrideValue = "";
        final byte b1 = encodedData[71];
        requestKey = decodeString(b1, b1, b1 | 0x32);
        protocol = decodeString(encodedData[32], encodedData[46], encodedData[35]);
        pendingKey = decodeString(encodedData[32], encodedData[46], encodedData[35]);
        sessionBlob = "";
        generating = false;
        resetFlag = false;
        failed = false;
        retryEnabled = true;
        active = true;
    }

    // Rebuilds a string from the encoded byte table.
    public static String decodeString(final int n, final int n2, final int n3) {
        // Output length is n2 + 1 and the first byte is n3 + 48; each later byte adds the table
        // entry at i, which starts at 89 - n. For example, n = 80, n2 = 2, n3 = 17 gives three
        // bytes: 65, then 65 + table[9], then that plus table[10]. The byte cast keeps only the
        // low 8 bits, and new String(array, 0) turns each byte into one char from 0 to 255.
        int i = 89 - n;
        final byte[] encodedData = AppState.encodedData;
        final byte[] array = new byte[n2 + 1];
        int n4 = n3 + 48;
        final int n5 = array.length - 1;
        int n6 = 0;
        while (true) {
            array[n6] = (byte)n4;
            if (n6 == n5) {
                break;
            }
            n4 += encodedData[i];
            ++i;
            ++n6;
        }
        return new String(array, 0).intern();
    }

    /**
     * Fields such as configJson, serverUrl, database, port, state and retryCount are not touched
     * here, so they survive a reset.
     */
    public static final void clearState() {
        AppState.appLabel = null;
        AppState.contextRef = null;
        AppState.tokenPrefix = null;
        AppState.tokenSuffix = null;
        AppState.separator = null;
        AppState.pending = null;
        // The null check lets a reset run before the cache was ever created.
        if (AppState.cache != null) {
            AppState.cache.clear();
        }
        AppState.cache = null;
        AppState.brandName = null;
        AppState.cipherSecret = null;
        AppState.cipherVector = null;
        AppState.countryId = null;
        AppState.appToken = null;
        AppState.appPhone = null;
        AppState.sdkVersion = null;
        AppState.releaseTag = null;
        AppState.environmentJson = null;
        AppState.runtimeCookie = null;
        AppState.localeTag = null;
        AppState.hostName = null;
        AppState.manufacturer = null;
        AppState.countryIso = null;
        AppState.pendingRequest = null;
        AppState.buildTag = null;
        AppState.callbackUri = null;
        final byte b = encodedData[10];
        // requestKey is given a new table-derived value rather than null, so code reading it after
        // a reset gets a string.
        AppState.requestKey = decodeString(63, b, b);
        AppState.pendingKey = null;
        AppState.sessionBlob = "";
        AppState.failed = false;
        // Copying the field once means the null check and clear() act on the same reference even
        // if another thread replaces it.
        final Reference reference = AppState.resultRef;
        if (reference != null) {
            reference.clear();
            AppState.resultRef = null;
        }
    }

    public static void setContext(final Context context) {
        // A weak reference lets an Activity passed here be collected; getContext then returns
        // null, and it also returns null if this was never called.
        AppState.contextRef = new WeakReference<>(context);
    }

    public static Context getContext() {
        final Reference reference = AppState.contextRef;
        if (reference == null) {
            return null;
        }
        return (Context) reference.get();
    }
}
