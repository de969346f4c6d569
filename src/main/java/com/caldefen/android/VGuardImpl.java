/*
 * Keeps one current VGuardImpl in a static field and runs the SDK start in two halves. create
 * starts synchronously: it builds the instance, runs StartupCompleteTask and ContextInitTask on
 * the calling thread, then calls initAfterPermission. init instead requests the internet and
 * network-state permissions, and handlePermissionResponse continues only on a grant.
 * initAfterPermission registers the display monitor, starts OverlayService and passes the cached
 * file name to CacheFileManager with an EngineStartHandler, while VosHandler starts the engine on
 * its own thread. Failures reach the exception handler on new threads through ExceptionNotifyTask,
 * and helper classes reach per-instance state through static accessors that take the instance.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.util.SHAMode;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.overlay.OverlayService;
import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.support.permission.VGuardPermissionManager;
import com.caldefen.android.vguard.AppInBackgroundFinder;
import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.android.vguard.MemoryConfiguration;
import com.caldefen.android.vguard.VGException;
import com.caldefen.android.vguard.VGExceptionHandler;
import com.caldefen.android.vguard.VGuard;
import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.android.vguard.VGuardLifecycleHook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;

import vkey.android.vos.VosError;
import vkey.android.vos.VosWrapper;

/**
 * The core of the SDK that VGuardFactory hands out: it keeps the state of one start (engine holder,
 * key material, exception handler, pending broadcast), runs the start sequence (permissions,
 * preferences, cached files, engine start on VosStartTask), the threat scans and the reports to the
 * VTrack server, and delivers results as local broadcasts.
 */
public class VGuardImpl implements VGuard, ThreatResultCallback {

    /** Receives the outcome of the permission request made at start. */
    public interface PermissionCallback {
        void onPermissionResult(PermissionResponse response, String status);
    }

    /** Starts the engine with the licence pack and manifest from the assets (VosStartTask). */
    public static final class VosHandler {
        /**
         * The licence and manifest are read on the calling thread, so a missing asset throws
         * IOException here before any thread exists; configBytes holds the manifest before the
         * start thread begins.
         */
        public void start(String token, VGuardImpl guard) throws IOException {
            Context context = guard.context;
            byte[] licence = readAsset(context, LICENCE_ASSET);
            guard.configBytes = readAsset(context, MANIFEST_ASSET);
            Thread thread = new Thread(new VosStartTask(guard, licence));
            // An exception escaping the start thread goes to CrashReportHandler with a fresh
            // VTrackWebService instead of ending silently with the thread.
            thread.setUncaughtExceptionHandler(new CrashReportHandler(new VTrackWebService(), context));
            thread.start();
        }
    }

    static final String LICENCE_ASSET = "vkeylicensepack";
    static final String MANIFEST_ASSET = "manifest.json";
    static final String DATABASE_NAME = "vguard.db";
    static final String CACHED_FILE = "firmware";
    /**
     * Requested by init before the second half of the start may run; create does not request them.
     */
    static final String[] REQUIRED_PERMISSIONS = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};

    /**
     * The current instance: create sets it, destroy clears it, and getInstance and getInstance2
     * both return this same field.
     */
    private static VGuardImpl instance;
    /**
     * Set by init; the constructor takes its memory configuration from it, and reportError uses
     * its exception handler when no instance exists.
     */
    private static VGuardFactory.Builder builder;
    private static Context appContext;
    private static String clientId;
    /**
     * nextCounter pre-increments, so the first call returns 1; past Integer.MAX_VALUE the value
     * wraps to a negative number.
     */
    private static int counter;
    /**
     * Starts with zero permits, so an acquire on it blocks until some release has been made.
     */
    private static final Semaphore settings = new Semaphore(0);
    /**
     * The InitStarter that init creates for the permission result; read through
     * getPermissionListener.
     */
    private static PermissionCallback permissionListener;
    private static SharedPreferences sharedPreferences;
    private static AppEnvironmentChecker vosConfig;

    public final Context context;
    public final VosHolder2 celSource;
    private final VosHandler vosHandler = new VosHandler();
    private VGExceptionHandler exceptionHandler;
    private MemoryConfiguration memoryConfig = MemoryConfiguration.DEFAULT;
    private PolicyChecker stateMachine;
    private ThreatNotifier notifier;
    private Intent pendingIntent;
    /**
     * A 32-byte buffer that getKeyBytes hands out as this same array, so whatever one caller
     * writes into it every other holder sees.
     */
    private byte[] keyBytes = new byte[32];
    /**
     * Empty until VosHandler.start stores the manifest read from the assets.
     */
    private byte[] configBytes = new byte[0];
    private final byte[] responseBytes = new byte[16];
    /**
     * One-element arrays, so a holder of the returned array can change the count in place.
     */
    private final int[] retryCounts = new int[1];
    private final int[] failureCounts = new int[1];
    /**
     * Null until setKeyMaterial; the customer-key encryption, decryption and getPassword all use
     * it.
     */
    private byte[] keyMaterial;
    /**
     * Written only by logStartup and read by getIsVosStarted; volatile, so a result recorded on
     * the start thread is seen by other threads.
     */
    private volatile boolean ready;
    /**
     * Set by markReady, which writes this flag and not ready.
     */
    private volatile boolean handlerStarted;
    private volatile boolean checked;
    /**
     * Set by lockVos once a lock succeeds, and cleared only through setLocked.
     */
    private volatile boolean locked;

    /** The marker byte only selects this constructor. */
    public VGuardImpl(Context context, boolean startEngine, byte marker) {
        // Keeps the application context when there is one, so this long-lived object holds no
        // activity; the given context is the fallback when it is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Methods that reach celSource.vos require an instance built with startEngine true.
        this.celSource = startEngine ? new VosHolder2(this.context) : null;
        // Without a prior init the memory configuration stays MemoryConfiguration.DEFAULT.
        if (builder != null) {
            this.memoryConfig = builder.getMemoryConfiguration();
        }
    }

    // ---- start ----

    /** Synchronous start (VGuardFactory.getVGuard(Context)): returns once the SDK is set up. */
    public static VGuard create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        VGuardImpl guard = new VGuardImpl(app, true, (byte) 0);
        setInstance(guard);
        // run is called directly, so both tasks finish on the calling thread, in this order,
        // before initAfterPermission starts.
        new StartupCompleteTask(app, new SerialExecutor()).run();
        new ContextInitTask(app, new SerialExecutor()).run();
        initAfterPermission(guard, app);
        return guard;
    }

    /** Asynchronous start (VGuardFactory.getVGuard(Context, Builder)), on the caller's Looper thread. */
    public static void init(Context context, VGuardFactory.Builder factoryBuilder) {
        // Stored first, so that a VGuardImpl built later takes its memory configuration from this
        // builder.
        builder = factoryBuilder;
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        permissionListener = new InitStarter(factoryBuilder, context);
        // No instance is created here; handlePermissionResponse later uses whatever getInstance2
        // holds, and initAfterPermission returns at once when that is null.
        VGuardPermissionManager.requestPermission(context, REQUIRED_PERMISSIONS, new PermissionResultForwarder(context));
    }

    /** Sets up the process-wide state: context and troubleshooting log. */
    public static void initializeSdk(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext = app;
        AppContext.context = app;
        clientId = app.getPackageName();
        AppContext.logTag = clientId;
        AppContext.databaseName = DATABASE_NAME;
        // The log store is created only on the first call; later calls keep it, even when they
        // pass another context.
        if (AppContext.databaseHandler == null) {
            AppContext.databaseHandler = new DatabaseHandler(app, DATABASE_NAME);
        }
    }

    public static void handlePermissionResponse(Context context, PermissionResponse response) {
        // A null response counts as a denial and is reported as a VGException.
        if (response != null && response.isGranted()) {
            initAfterPermission(getInstance2(), context);
        } else {
            reportError(context, new VGException("permission denied"));
        }
    }

    /** Second half of the start: watches, cached files, then the engine (EngineStartHandler). */
    public static void initAfterPermission(VGuardImpl guard, Context context) {
        // With no instance the second half is skipped and nothing is reported.
        if (guard == null) {
            return;
        }
        DisplayMonitor.getInstance().register(guard.context);
        // startService can throw IllegalStateException when the app may not start services, for
        // example in the background on Android 8 and later; that is only logged and the start goes
        // on.
        try {
            guard.context.startService(new Intent(guard.context, OverlayService.class));
        } catch (IllegalStateException e) {
            AppContext.databaseHandler.log(clientId, String.valueOf(e.getMessage()), false);
        }
        try {
            // A VGException from CacheFileManager is delivered on a new thread instead of being
            // thrown to the caller.
            new CacheFileManager(guard.context).runSync(CACHED_FILE, new EngineStartHandler(guard, null));
        } catch (VGException e) {
            reportException(guard, e);
        }
    }

    /** The permission request returned an error status instead of an answer. */
    public static void reportStatus(Context context, String status) {
        reportError(context, new VGException(status));
    }

    public static void reportError(Context context, Exception exception) {
        VGuardImpl guard = getInstance2();
        // With an instance, the exception is delivered on a new thread through
        // ExceptionNotifyTask. Otherwise the builder's handler gets it on the calling thread, and
        // with neither it is dropped.
        if (guard != null) {
            new Thread(new ExceptionNotifyTask(guard, exception)).start();
        } else if (builder != null && builder.getVgExceptionHandler() != null) {
            builder.getVgExceptionHandler().handleException(exception);
        }
    }

    public static void reportException(VGuardImpl guard, VGException exception) {
        new Thread(new ExceptionNotifyTask(guard, exception)).start();
    }

    // ---- static accessors ----

    public static VGuardImpl getInstance() {
        return instance;
    }

    public static VGuardImpl getInstance2() {
        return instance;
    }

    public static void setInstance(VGuardImpl guard) {
        instance = guard;
    }

    public static int nextCounter() {
        return ++counter;
    }

    public static Semaphore getSettings() {
        return settings;
    }

    public static VGuardFactory.Builder getBuilder() {
        return builder;
    }

    public static String getClientId() {
        return clientId;
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setSharedPreferences(SharedPreferences preferences) {
        sharedPreferences = preferences;
    }

    public static void setVosConfig(AppEnvironmentChecker checker) {
        vosConfig = checker;
    }

    public static void setExceptionHandler(VGuardImpl guard, VGExceptionHandler handler) {
        guard.exceptionHandler = handler;
    }

    public static VGExceptionHandler getExceptionHandler(VGuardImpl guard) {
        return guard.exceptionHandler;
    }

    public static PermissionCallback getPermissionListener() {
        return permissionListener;
    }

    public static VosHolder2 getCelSource(VGuardImpl guard) {
        return guard.celSource;
    }

    public static VosHandler getVosHandler(VGuardImpl guard) {
        return guard.vosHandler;
    }

    public static void markReady(VGuardImpl guard, boolean value) {
        guard.handlerStarted = value;
    }

    public static void markChecked(VGuardImpl guard, boolean value) {
        guard.checked = value;
    }

    public static boolean isLocked(VGuardImpl guard) {
        return guard.locked;
    }

    public static void setLocked(VGuardImpl guard, boolean value) {
        guard.locked = value;
    }

    public static byte[] getKeyBytes(VGuardImpl guard) {
        return guard.keyBytes;
    }

    public static byte[] getConfigBytes(VGuardImpl guard) {
        return guard.configBytes;
    }

    public static byte[] getResponseBytes(VGuardImpl guard) {
        return guard.responseBytes;
    }

    public static int[] getRetryCounts(VGuardImpl guard) {
        return guard.retryCounts;
    }

    public static int[] getFailureCounts(VGuardImpl guard) {
        return guard.failureCounts;
    }

    public static void setKeyMaterial(VGuardImpl guard, byte[] key) {
        guard.keyMaterial = key;
    }

    public static MemoryConfiguration getMemoryConfig(VGuardImpl guard) {
        return guard.memoryConfig;
    }

    public static void storeIntent(VGuardImpl guard, Intent intent) {
        guard.pendingIntent = intent;
    }

    public static Intent getPendingIntent(VGuardImpl guard) {
        return guard.pendingIntent;
    }

    public static void broadcastIntent(VGuardImpl guard, Intent intent) {
        // A null intent is ignored; the local broadcast manager delivers only to receivers inside
        // this app.
        if (intent != null) {
            LocalBroadcastManager.getInstance(guard.context).sendBroadcast(intent);
        }
    }

    /** Drops the policy of a start whose cached files could not be loaded. */
    public static void clearPendingTask(VGuardImpl guard, ServerConfig config) {
        // A null config clears the policy checker; any other config replaces it with a new
        // PolicyChecker.
        guard.stateMachine = config == null ? null : new PolicyChecker(guard.context, config);
    }

    public static PolicyChecker getStateMachine(VGuardImpl guard) {
        return guard.stateMachine;
    }

    // ---- reports to the VTrack server (ProfileUploader) ----

    public static DeviceInfo2 getDeviceInfo(VGuardImpl guard) {
        DeviceInfo2 info = new DeviceInfo2();
        info.deviceId = AppContext.deviceId;
        info.type = "Android";
        info.os = "Android";
        info.osVersion = Build.VERSION.RELEASE;
        info.model = Build.MODEL;
        // The first supported ABI is the preferred one; an empty list gives null.
        info.architecture = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
        return info;
    }

    public static String toLogString(VGuardImpl guard, DeviceInfo2 info) {
        return InfoSerializer.toJson(info);
    }

    public static String formatLog(VGuardImpl guard, String message, DeviceInfo2 info) {
        // Returns the message unchanged; the device information is not added.
        return message;
    }

    /** Sends the device information; returns nothing, failures go to the log. */
    public static void sendStatusString(VGuardImpl guard, boolean synchronous, String message) {
        try {
            // The synchronous flag is not consulted: the post always runs on the calling thread,
            // and failures are logged, not returned.
            new VTrackWebService().postDeviceInfoSynchronous(message, guard.context);
        } catch (VGException | IOException e) {
            AppContext.databaseHandler.log(clientId, String.valueOf(e.getMessage()), false);
        }
    }

    public static AppInfo getAppInfo(VGuardImpl guard) {
        AppInfo info = new AppInfo();
        info.appBundleId = guard.context.getPackageName();
        return info;
    }

    public static void sendCallbackResult(VGuardImpl guard, boolean forceUpdate, AppInfo info) {
        try {
            new VTrackWebService().postAppInfoSynchronous(info, guard.context, forceUpdate);
        } catch (VGException | IOException e) {
            AppContext.databaseHandler.log(clientId, String.valueOf(e.getMessage()), false);
        }
    }

    /**
     * Sends the lists of installed (keys) and unknown (values) threats when the data-sync check
     * answers that they are out of sync (status 1).
     */
    public static void sendThreatReport(VGuardImpl guard, String appId, String sessionId, int status, List keys, List values) {
        // Only status 1 leads to a post; any other status sends nothing.
        if (status != 1) {
            return;
        }
        try {
            new VTrackWebService().postThreatInfoSynchronous(threatReport(keys), threatReport(values), guard.context);
        } catch (VGException | IOException | NoSuchAlgorithmException e) {
            AppContext.databaseHandler.log(clientId, String.valueOf(e.getMessage()), false);
        }
    }

    private static ThreatReport threatReport(List threats) throws NoSuchAlgorithmException {
        ThreatReport report = new ThreatReport();
        report.customerId = AppContext.customerId;
        report.deviceId = AppContext.deviceId;
        report.threatInfo = new ThreatList();
        report.threatInfo.threats = threats;
        // cHash is the SHA-256 of the JSON of the same threat list object that is sent with the
        // report.
        report.cHash = Utility.hash(InfoSerializer.toJson(report.threatInfo), SHAMode.SHA256);
        report.fullList = 1;
        return report;
    }

    /** Records the engine's start result; a refused licence (-8, -1005..-1008) is thrown as VGException. */
    public void logStartup(long result) throws VGException {
        // ready is set before the check, so a refused start leaves it false. For example, -1006
        // sets ready false, is logged as "startVOS -1006" and is thrown; -3 sets ready false and
        // returns normally; 0 counts as started.
        this.ready = result >= 0;
        AppContext.databaseHandler.log(clientId, "startVOS " + result, false);
        if (result == -8 || (result <= -1005 && result >= -1008)) {
            throw new VGException(String.valueOf(result));
        }
    }

    // ---- ThreatResultCallback ----

    /** A scan finished: the threats go out as one broadcast, with the highest score of their classes. */
    @Override
    public void onResult(ArrayList result, String id) {
        // Built on the first result and reused for later ones.
        if (notifier == null) {
            notifier = new ThreatNotifier(context);
        }
        Set<String> classes = new HashSet<>();
        // Null entries are skipped, and the set keeps each threat class once, so maxScore sees a
        // class a single time however many threats share it.
        for (Object threat : result) {
            if (threat != null) {
                classes.add(((ThreatInfo) threat).toThreatInfo().getThreatClass());
            }
        }
        int severity = ThreatNotifier.maxScore(notifier.threatScores, classes);
        // The broadcast carries the whole list as received, with the current time in milliseconds.
        notifier.broadcastThreats(result, severity, AppContext.userId, id, System.currentTimeMillis());
    }

    // ---- VGuard ----

    /** Turns the certificate pin check of the pinned clients off (true) or on, inside the engine. */
    @Override
    public void allowsArbitraryNetworking(boolean status) {
        // From API 24 the state goes to PinningTrustManager, and on older versions to
        // PinningTrustManager2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PinningTrustManager.postDisabledState(status);
        } else {
            PinningTrustManager2.notifyBypass(status);
        }
    }

    @Override
    public boolean clearVOSTrustedStorage() {
        // False when there is no engine holder or clearKeyStore returns a negative value.
        return celSource != null && celSource.vos.clearKeyStore() >= 0;
    }

    @Override
    public boolean resetVOSTrustedStorage() {
        boolean cleared = clearVOSTrustedStorage();
        // The cache cleanup runs even when clearing fails; the result reflects only the key store.
        new CacheFileManager(context).cleanupCache();
        return cleared;
    }

    @Override
    public byte[] decryptUsingCustomerKey(byte[] data) {
        // Uses a new 16-byte IV of zeros, CBC and PKCS7, as encryptUsingCustomerKey does, so the
        // two undo each other for the same keyMaterial; the fresh VosError is not read afterwards.
        return celSource.vos.aesDecrypt(keyMaterial, new byte[16], data, VosWrapper.CBC_MODE, VosWrapper.PKCS7, new VosError());
    }

    @Override
    public void destroy() {
        // Shutdown runs on a new thread, so destroy returns before it ends. The static instance is
        // cleared only if it is still this one, so destroying an older instance leaves a newer one
        // in place.
        new Thread(new VosShutdownTask(this)).start();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public byte[] encryptUsingCustomerKey(byte[] data) {
        return celSource.vos.aesEncrypt(keyMaterial, new byte[16], data, VosWrapper.CBC_MODE, VosWrapper.PKCS7, new VosError());
    }

    @Override
    public VosHolder getCrypto() {
        return new VosHolder(celSource.vos);
    }

    @Override
    public int getCustomerId() {
        return AppContext.customerId;
    }

    @Override
    public boolean getIsVosStarted() {
        return ready;
    }

    @Override
    public byte[] getPassword() {
        return keyMaterial;
    }

    @Override
    public void getSignatureFromWebService() {
        new VTrackWebService().getSignature(null, new VTrackResponseLogger(this), context);
    }

    @Override
    public String getTroubleshootingId() {
        byte[] id = celSource.vos.getTroubleshootingId();
        // A null id gives null; the bytes are decoded with the platform default charset.
        return id == null ? null : new String(id);
    }

    @Override
    public int lockVos() {
        int result = celSource.vos.lockVOS();
        // Only a non-negative result sets locked, and a later failure does not clear it.
        locked |= result >= 0;
        return result;
    }

    @Override
    public void onPause(VGuardLifecycleHook lifecycleHooks) {
        lifecycleHooks.onPause(AppInBackgroundFinder.getInstance());
    }

    @Override
    public void onResume(VGuardLifecycleHook lifecycleHooks) {
        lifecycleHooks.onResume(AppInBackgroundFinder.getInstance());
    }

    @Override
    public void onResume(VGuardLifecycleHook lifecycleHooks, Context applicationContext) {
        // The application context argument is not used.
        onResume(lifecycleHooks);
    }

    @Override
    public void requestScan() {
        // This instance is the callback, so the scan's results arrive in onResult.
        new NativeScanController(context, this).startScan();
    }

    @Override
    public boolean sendDeviceInfo() {
        try {
            // Unlike sendStatusString, a failure here returns false to the caller instead of
            // writing a log entry.
            return new VTrackWebService().postDeviceInfoSynchronous(toLogString(this, getDeviceInfo(this)), context);
        } catch (VGException | IOException e) {
            return false;
        }
    }

    @Override
    public void setAllowSendStacktraceLog(boolean isAllowSendStacktraceLog) {
        AppContext.stacktraceEnabled = isAllowSendStacktraceLog;
    }

    @Override
    public void setMaximumNetworkRetryTime(int maximumNetworkRetryTime) {
        // The direct web service and the queued request service get the same retry limit.
        VTrackWebService.setMaximumNetworkRetryTime(maximumNetworkRetryTime);
        ProcessHttpRequestIntentService.setMaximumNetworkRetryTime(maximumNetworkRetryTime);
    }

    @Override
    public void setMemoryConfiguration(MemoryConfiguration memConfig) {
        this.memoryConfig = memConfig;
    }

    @Override
    public void setVGExceptionHandler(VGExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void setThreatIntelligenceServerURL(String setThreatIntelligenceServerUrl) {
        // Overrides whatever server address the profile put into AppContext.
        AppContext.syncServerUrl = setThreatIntelligenceServerUrl;
    }

    @Override
    public String sdkVersion() {
        return celSource.vos.getFirmwareVersion();
    }

    static byte[] readAsset(Context context, String name) throws IOException {
        // Reads the whole asset into memory in 8 KB steps; try-with-resources closes the stream
        // even when a read throws.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // The loop ends when read returns -1 at the end of the stream; a zero-length read
            // cannot occur with this non-empty buffer.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
