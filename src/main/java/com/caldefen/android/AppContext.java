/*
 * Static fields shared by the whole process, with no instances and no locking.
 * VGuardImpl.initializeSdk sets the context, log tag, database name and log store, and other SDK
 * parts read and write the rest directly. Each field keeps its Java default (null, 0 or false)
 * until something assigns it, so a reader must run after the assignment it depends on.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * Process-wide state of the SDK: the troubleshooting log, the ids and server addresses taken from
 * the profile, the pin table and the texts of the dialogs. VGuardImpl fills it when the SDK starts.
 */
public final class AppContext {

    /**
     * The application context, set by VGuardImpl.initializeSdk; getContext returns it and gives
     * null before that call.
     */
    public static Context context;
    /**
     * Created once by VGuardImpl.initializeSdk and kept for later calls; VGuardImpl's log calls
     * dereference it, so that setup must run first.
     */
    public static DatabaseHandler databaseHandler;
    public static WeakReference currentActivity;

    // log tags and keys
    public static String logTag;
    /**
     * Set to "vguard.db" by VGuardImpl.initializeSdk, the same name the log store is opened with.
     */
    public static String databaseName;
    public static String statusKey;
    public static String cacheKey;

    // ids
    public static String deviceId;
    /**
     * Passed by VGuardImpl.onResult into every threat broadcast.
     */
    public static String userId;
    public static byte[] userKey;
    /**
     * Returned by VGuardImpl.getCustomerId and copied into each threat report sent to the server.
     */
    public static int customerId;
    public static String appId;
    public static String storePackage;

    // servers (from the profile; none is fixed)
    public static int vtrackStatus;
    public static String serverUrl;
    /**
     * Replaced by VGuardImpl.setThreatIntelligenceServerURL.
     */
    public static String syncServerUrl;
    public static String reportUrl;
    public static String vtrackUrl;
    public static String primaryUrl;
    public static String updateUrl;
    public static String statusUrl;
    public static String gatewayUrl;
    public static String hostUrl;
    public static String fallbackUrl;
    public static String tokenUrl;
    public static String apiUrl;
    public static String verifyUrl;
    public static String expiryUrl;
    public static String timeUrl;
    public static String syncIntervalMinutes;
    public static Hashtable<String, List<String>> hostAllowList;

    // profile keys
    public static String signKey;
    public static String encryptKey;
    public static String guidKey;
    public static String hashKey;
    public static String jsonKey;
    public static String keyId;
    public static String licenseKey;
    public static String inputKey;
    public static String messageKey;
    public static String nonceKey;
    public static String optKeyA;
    public static String optKeyB;
    public static String optKeyC;
    public static String fileKey;
    public static String certPath;
    public static boolean enabledFlag;
    public static boolean boolFlagA;
    public static boolean boolFlagB;
    public static JSONObject config;
    public static JSONObject threatJson;

    // switches
    public static boolean stacktraceEnabled;
    public static boolean useDialogQueue;
    public static boolean pinningStrict;
    public static boolean sslBlocked;
    public static boolean sslDialogDisabled;
    public static boolean protectionEnabled;
    public static int loginAdapterPlacement;

    // secure keypad clipboard
    public static String clipboardMode;
    public static byte[] appReportSeed;
    public static byte[] encryptionKey;

    // dialog texts
    public static String dialogTitle;
    public static String dialogMessage;
    public static String dialogButtonText;
    public static String dialogConfig;
    public static String buttonText;
    public static String handler;
    public static String alertTitle;
    public static String alertMessage;
    public static String alertButtonText;
    public static String expiryTitle;
    public static String timeTitle;
    public static String locationPermissionTitle;
    public static String locationPermissionMessage;
    public static String locationPermissionButton;
    public static String multipleDialogsButtonText;
    public static String noBroadcastButtonText;

    /**
     * Returns the static field itself, with no lookup or fallback.
     */
    public static Context getContext() {
        return context;
    }
}
