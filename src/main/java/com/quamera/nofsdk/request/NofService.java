/*
 * Holds the SDK's process-wide state in static fields and drives its start-up. initialize stores
 * the URLs, keys and caller callback, then runs initNofService either at once or from the
 * VGuardInitializer completion. initNofService checks its re-entry flag and any recorded error
 * before calling doInitialization, which converts the key set and starts NetspayService and
 * MAPService. The wrapper built by getHceStatusCallback sets or clears the initialized and
 * initializingNofService flags before forwarding the result to the caller. The remaining static
 * getters and setters share these fields with the rest of the SDK, so a value set from anywhere is
 * seen by every caller in the process.
 */
package com.quamera.nofsdk.request;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zalnovex.netspay.api.AlarmReceiver;
import com.zalnovex.netspay.api.MAPService;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.exception.InitializeException;
import com.quamera.nofsdk.R;
import com.quamera.nofsdk.exception.ServiceAlreadyInitializedException;
import com.quamera.nofsdk.model.PublicKeyComponent;
import com.quamera.nofsdk.model.PublicKeySet;
import com.quamera.nofsdk.core.Completion;
import com.quamera.nofsdk.core.VGuardInitializer;
import com.quamera.nofsdk.core.Base64Codec;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.receiver.NofAlarmReceiver;
import com.caldefen.android.secure.keyboard.VKeySecureKeypad;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NofService {

	public static final String LOG_TAG = "com.quamera.nofsdk.request.NofService";
	
    public static final int TIMEOUT_CONNECT = 30000;
    public static final int TIMEOUT_READ = 30000;
    public static final int TIMEOUT_WRITE = 30000;

    /**
     * Set by initialize to the MAP base URL followed by "/nof"; it stays empty until initialize
     * runs.
     */
    public static String nofWebRegistrationUrl = "";

    public static Boolean logging = Boolean.FALSE;

	/**
	 * doInitialization and doDummyInitialization throw ServiceAlreadyInitializedException while
	 * this is true. It is set by doDummyInitialization and by the success branch of the HCE status
	 * wrapper, and only the wrapper's failure branch clears it.
	 */
	public static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Changed only through setVkeyInitialized. initialize reads it to choose between starting at
     * once and waiting for VGuardInitializer, and the completion reads it again.
     */
    public static AtomicBoolean vkeyInitialized = new AtomicBoolean(false);
	/**
	 * Incremented each time the VGuardInitializer completion runs and never reset in this class.
	 */
	public static int vkeyInitAttempt = 0;
    public static String mid = "";
    public static String muid = "";
	public static String appId = "";
	public static String packageName = "";
	public static String uuid = "";
	public static String sdkKey ="";
	public static PublicKeySet publicKeySet = null;
    /**
     * Only the first element is ever read, through getErrorDetectedString. A non-empty first entry
     * stops initNofService and is sent to the caller as the error code.
     */
    public static List errorDetected = new ArrayList();
	/**
	 * Filled lazily by getTroubleshootingId when it is null or blank.
	 */
	public static String troubleshootingId = "";
	public static String[] threatClassNameInfo = null;
	public static String threatClass = "";
	public static String threatName = "";
	public static String threatInfo = "";

    public static Registration registrationInstance = null;
    public static CFABase cfaInstance = null;
    public static CheckFundAvailability checkFundAvailabilityInstance = null;
    public static Debit debitInstance = null;

    /**
     * Stored by initialize. initNofService and initFailure report through it, so initialize must
     * run before either of them or the call throws a NullPointerException.
     */
    public static StatusCallback<String, String> initCallback;
    /**
     * Re-entry guard for initNofService: a call made while it is true fails with "9000". Both
     * branches of the HCE status wrapper also clear it.
     */
    public static AtomicBoolean initializingNofService = new AtomicBoolean(false);
    public static AtomicBoolean initFailed = new AtomicBoolean(false);

    /**
     * Overwritten by every constructor call, by initialize and by doDummyInitialization, so the
     * last caller wins.
     */
    public static Context appContext;
    /**
     * Passed to NetspayService.initialize through getCaResource. It is 0 until initialize or
     * setCaResource sets it.
     */
    public static int caResource =0;

    /**
     * Both URLs are built by initialize by appending a fixed path to the base URL the caller
     * passes in.
     */
    public static String mapTxnUrl = "";
    public static String apiGatewayUrl = "";
    public static String keyId = "";
    public static String secretKey = "";

    public static int navigationIcon = 0;
    public static Drawable navigationBgColor = null;

    static {
        // Point the secure keypad at this SDK's layouts and styleable attributes
        VKeySecureKeypad.VKSecureKeyboardLayout = R.xml.vk_input1;
        VKeySecureKeypad.VKSecureEditTextAttrs = R.styleable.VKSecureEditText;
        VKeySecureKeypad.VKSecureEditTextInDialogIdx = R.styleable.VKSecureEditText_inDialog;
        VKeySecureKeypad.VKSecureEditTextRandomizedIdx = R.styleable.VKSecureEditText_randomized;
        VKeySecureKeypad.qwertyLayout = R.xml.vk_keyboard_qwerty;
        VKeySecureKeypad.qwertyCapsLayout = R.xml.vk_keyboard_qwerty_caps;
        VKeySecureKeypad.numbersSymbolsLayout = R.xml.vk_keyboard_numbers_symbols;
        VKeySecureKeypad.numbersSymbolsLayout2 = R.xml.vk_keyboard_numbers_symbols2;
        VKeySecureKeypad.numbersLayout = R.xml.vk_keyboard_numbers;
        VKeySecureKeypad.numbersLayoutHorizontal = R.xml.vk_keyboard_numbers_symbol_horizontal;
    }

    /**
     * Instances carry no state of their own; the constructor only records the context in the
     * shared static field.
     */
    public NofService(Context context) {
        appContext = context;
    }

	/**
	 * Deletes the hce.db database and empties three SharedPreferences files. commit() writes
	 * synchronously, so the data is gone when this returns. Static fields such as initialized keep
	 * their values.
	 */
	public static void clearData(Context context) {
		context.deleteDatabase("hce.db");
		context.getSharedPreferences("CONFIG_SKB_SERVICE", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("NETSPAY_CONFIG", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("PREF_DEVICE_DATA", Context.MODE_PRIVATE).edit().clear().commit();
	}

    /**
     * Sets appId, uuid, context and package name and reports success straight away, without
     * starting NetspayService or MAPService. It obeys the same ServiceAlreadyInitializedException
     * guard as doInitialization.
     */
    public static void doDummyInitialization(Context context, String mapTxnUrl, String appId, String sdkKey, PublicKeySet publicKeySet, StatusCallback<String, String> callback) throws ServiceAlreadyInitializedException {

        if (initialized.get()) {
            throw new ServiceAlreadyInitializedException();
        }

        initialized.set(true);
        NofService.appId = appId;
        NofService.uuid = retrieveUuid();
        NofService.appContext = context;
        NofService.packageName = context.getPackageName();
        initializingNofService.set(false);

        callback.success("Ita worka mario!");
    }

    /**
     * Converts this SDK's key set into the hce SDK's types and starts NetspayService. Completion
     * arrives through the wrapped callback, which sets or clears the initialized flag. An
     * InitializeException (or a key set missing a key) is reported as "SDK_ERROR".
     */
    public static void doInitialization(Context context, String mapTxnUrl, String appId, String sdkKey, PublicKeySet publicKeySet, StatusCallback<String, String> callback) throws ServiceAlreadyInitializedException {

        // Only checked here, never set. The flag becomes true later, when the wrapper from
        // getHceStatusCallback reports success.
        if (initialized.get()) {
            throw new ServiceAlreadyInitializedException();
        }

        try {

            // The instance is discarded; creating it matters only because the constructor stores
            // the context in appContext.
            NofService netsService = new NofService(context);
            NofService.appId = appId;
            // A new value is fetched on each attempt, replacing any uuid stored earlier.
            NofService.uuid = retrieveUuid();
            NofService.packageName = context.getPackageName();

            // publicKeySet and its map key must be non-null. A null here throws a
            // NullPointerException, which the catch block below reports to the callback.
            PublicKeyComponent mapPubKey = publicKeySet.getMapPubKey();
            Set<String> issuerIds = publicKeySet.getIssuers();

            // Rebuilds the MAP key in the hce SDK's own PublicKeyComponent type from its id,
            // exponent and modulus.
            com.zalnovex.nets.hcesdk.model.PublicKeyComponent nofHcePubKey = new com.zalnovex.nets.hcesdk.model.PublicKeyComponent(mapPubKey.getId(), mapPubKey.getExponent(), mapPubKey.getModulus());

            com.zalnovex.nets.hcesdk.model.PublicKeySet hcePublicKeySet = new com.zalnovex.nets.hcesdk.model.PublicKeySet(nofHcePubKey);

            // Each issuer from getIssuers() must have an HPP key, or the getters on a null
            // component throw; a set with no HPP keys at all has null issuers and throws too.
            for (String issuerId : issuerIds) {

                PublicKeyComponent hppPublicKeyForIssuer = publicKeySet.getHppPublicKeyForIssuer(issuerId);
                hcePublicKeySet.addHppPublicKey(issuerId, new com.zalnovex.nets.hcesdk.model.PublicKeyComponent(hppPublicKeyForIssuer.getId(), hppPublicKeyForIssuer.getExponent(), hppPublicKeyForIssuer.getModulus()));

            }

            // The caller's callback is not passed on directly. It is wrapped so that the
            // initialized and initializingNofService flags are updated before the caller hears the
            // result.
            NetspayService netspayService = NetspayService.initialize(context, mapTxnUrl, appId, sdkKey, hcePublicKeySet, getAlarmReceiver(), getHceStatusCallback(callback), getCaResource());
            // On a null service only the flags are reset and a log line is written. The caller's
            // callback is not called from this branch.
            if (netspayService == null) {
                initializingNofService.set(false);
                initFailed.set(false);
                Logger.debug(LOG_TAG, "Failed to initialize: netspayService null");
                return;
            }

            // Reached only when NetspayService returned an instance.
            MAPService.initialize(netspayService);

        } catch (InitializeException | NullPointerException e) {
            Logger.debug(LOG_TAG, "Failed to initialize: " + e.getMessage());
            callback.failure("SDK_ERROR");
        }
    }

    public static AlarmReceiver getAlarmReceiver() {
        AlarmReceiver alarmReceiver = new NofAlarmReceiver();
        return alarmReceiver;
    }

	public static Context getAppContext() {
		return appContext;
	}

	public static String getAppId() {
		return appId;
	}

    public static String getAxwayURL() {
        return apiGatewayUrl;
    }

    public static String[] getBaseUrlAndPort(String serverUrl) {
        Pattern p = Pattern.compile("(http[s]?://([0-9]*[a-z]*[-]?[\\.]?)+|([0-9]+[\\.]?)+)|(:[0-9]*)");
        Matcher m = p.matcher(serverUrl);
        int count = 0;
        // Both slots start as "", so a missing part comes back empty rather than null.
        String[] strArray = {"", ""};
        while (m.find()) {
            if (count < 2) {
                strArray[count] = m.group();
                Logger.debug(LOG_TAG, "Item: "+ m.group());
            }
            count++;
        }
        return strArray;
    }

    public static CFABase getCFAInstance() {
        return cfaInstance;
    }

    public static int getCaResource() {
        Logger.debug(LOG_TAG, "getCaResource: " + caResource);
        return caResource;
    }

    public static CheckFundAvailability getCheckFundAvailabilityInstance() {
        return checkFundAvailabilityInstance;
    }

    public static Debit getDebitInstance() {
        return debitInstance;
    }

    public static List getErrorDetected() {
        return errorDetected;
    }

    /**
     * Returns "" when the list is null or empty, so callers get a non-null value.
     */
    public static String getErrorDetectedString() {
        String result = "";
        if (NofService.errorDetected != null && NofService.errorDetected.size() > 0){
            result = NofService.errorDetected.get(0).toString();
        }
        return result;
    }

    /**
     * Both branches clear initializingNofService. Success sets initialized and failure clears it,
     * and only then is the same message or error code forwarded to the caller's callback.
     */
    public static com.zalnovex.nets.hcesdk.callback.StatusCallback<String, String> getHceStatusCallback(StatusCallback<String, String> callback) {
        return new com.zalnovex.nets.hcesdk.callback.StatusCallback<String, String>() {
            @Override
            public void failure(String errorCode) {

                // Clearing the flag lets a later initialization attempt pass the
                // ServiceAlreadyInitializedException check.
                initialized.set(false);
                initializingNofService.set(false);
                Logger.debug(LOG_TAG, "StatusCallback isInitialized: " + NofService.initialized.get());
                callback.failure(errorCode);
            }

            @Override
            public void success(String message) {

                initialized.set(true);
                initializingNofService.set(false);
                Logger.debug(LOG_TAG, "StatusCallback isInitialized: " + NofService.initialized.get());
                callback.success(message);


            }
        };
    }

    public static String getKeyId() {
        return keyId;
    }

    public static String getMid() {
        return mid;
    }

    public static String getMuid() {
        return muid;
    }

    /**
     * Matches this process's pid against ActivityManager's running app processes. It returns ""
     * when no entry matches or when any exception is thrown, including one caused by a null
     * process list.
     */
    public static String getMyProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List taskList = manager
                    .getRunningAppProcesses();

            for (Object obj : taskList) {
                ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo )obj;
                if(processInfo.pid == pid)
                    return processInfo.processName;
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    public static Drawable getNavigationBgColor() {
        return navigationBgColor;
    }

    public static int getNavigationIcon() {
        return navigationIcon;
    }

    public static String getNofWebRegistrationUrl() {
        return nofWebRegistrationUrl;
    }

    public static String getPackageName() {
        return packageName;
    }


	public static Registration getRegistrationInstace() {
		return registrationInstance;
	}

    public static String getSecretKey() {
        return secretKey;
    }

    public static String getThreatClass() {
        return threatClass;
    }

    public static String[] getThreatClassNameInfo() {
        return threatClassNameInfo;
    }

    public static String getThreatInfo() {
        return threatInfo;
    }

    public static String getThreatName() {
        return threatName;
    }

    /**
     * On first use, or when the stored value is blank, it builds one from the current uuid
     * followed by a fixed suffix. If initialization has not run yet, uuid is "" and only the
     * suffix remains. Only the returned copy is upper-cased; the field keeps its original case.
     */
    public static String getTroubleshootingId() {
        if(troubleshootingId==null || "".equalsIgnoreCase(troubleshootingId.trim())) {
            troubleshootingId = getUuid() + "12345678";
        }
        return troubleshootingId.toUpperCase();
    }

    public static String getUuid() {
        return uuid;
    }

    /**
	 * @return the vkeyInitAttempt
	 */
	public static int getVkeyInitAttempt() {
		return vkeyInitAttempt;
	}

    /**
     * Needs initCallback, which only initialize sets.
     */
    public static void initFailure(String errorCode) {
        initCallback.failure(errorCode);
    }

	/**
	 * Two guards run before doInitialization: a call made while one is in progress fails with
	 * "9000", and a recorded error is reported as the error code. The flag is cleared as soon as
	 * doInitialization returns normally, so it covers only the synchronous part; the HCE wrapper
	 * clears it again when the result arrives.
	 */
	public static void initNofService() throws ServiceAlreadyInitializedException {

        if (initializingNofService.get()) {
            initFailure("9000");
            return;
        }

        if (getErrorDetectedString() != null && !"".equalsIgnoreCase(getErrorDetectedString())) {
            initFailure(getErrorDetectedString());
            return;
        }

        initializingNofService.set(true);

        NofService.doInitialization(appContext, mapTxnUrl, appId, sdkKey, publicKeySet, initCallback);

        initializingNofService.set(false);
	}

    /**
     * Builds the three endpoint URLs and stores the remaining arguments in the static fields that
     * initNofService reads. For example, MAP base B gives B/mapserver/txn and B/nof, and gateway
     * base G gives G/paymentservices/nof/v1. A base ending in a slash therefore produces a double
     * slash.
     */
    public static void initialize(Context context, String mapBaseUrl, String apiGatewayBaseUrl, String appId, String sdkKey, PublicKeySet publicKeySet, int caResource, final StatusCallback<String, String> callback) throws ServiceAlreadyInitializedException {

        mapTxnUrl = mapBaseUrl + "/mapserver/txn";
        apiGatewayUrl = apiGatewayBaseUrl + "/paymentservices/nof/v1";
        nofWebRegistrationUrl = mapBaseUrl;
        nofWebRegistrationUrl += "/nof";

        Logger.debug(LOG_TAG, "MAP txn URL: " + mapTxnUrl);
        Logger.debug(LOG_TAG, "MAP Web Registration base URL: " + nofWebRegistrationUrl);
        Logger.debug(LOG_TAG, "API Gateway URL: " + apiGatewayUrl);

        NofService.appId = appId;
        NofService.appContext = context;
        NofService.sdkKey = sdkKey;
        NofService.publicKeySet = publicKeySet;
        NofService.caResource = caResource;
        initCallback = callback;
        // When the VGuard flag is not yet set, initialization is deferred to the completion
        // callback instead of starting here.
        if (!isVkeyInitialized()) {
            Logger.debug(LOG_TAG, "VGuardService.initialize()");
            new VGuardInitializer().initialize(context, new Completion() {
                @Override
                public void onDone() {
                    NofService.vkeyInitAttempt++;

                    Logger.debug(LOG_TAG, "vguard initialize success scan_completed");
                    try {
                        // The completion checks the flag again on its own. initNofService runs
                        // only if vkeyInitialized was set by then and no error is recorded;
                        // otherwise the caller receives the recorded error string, which may be
                        // empty.
                        if (NofService.isVkeyInitialized() && NofService.getErrorDetectedString().isEmpty()) {
                            Logger.debug(LOG_TAG, "=== START INIT NOFSERVICE (1.8.9) === ");
                            NofService.initNofService();
                        } else {
                            Logger.debug(LOG_TAG, "nofservice initialize error code = " + NofService.getErrorDetectedString());
                            callback.failure(NofService.getErrorDetectedString());
                        }
                    } catch (ServiceAlreadyInitializedException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Logger.debug(LOG_TAG, "initNofService()");
            NofService.initNofService();
        }
	}

    public static boolean isInitialized() {
        return initialized.get();
    }

    public static boolean isInitializingNofService() {
        return initializingNofService.get();
    }

    public static Boolean isLogging() {
        return logging;
    }

    /**
     * Returns true only when the process name equals the package name. A failed lookup yields ""
     * and so returns false.
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getMyProcessName(context);
        if (packageName.equals(processName)) {
            return true;
        }
        return false;
    }

    public static boolean isVkeyInitialized() {
        return vkeyInitialized.get();
    }

    public static String retrieveUuid() {
        return Base64Codec.generateUuid(false);
    }

    public static void setCFAInstance(CFABase cfaInstance) {
        NofService.cfaInstance = cfaInstance;
    }

    public static void setCaResource(int caResource) {
        NofService.caResource = caResource;
    }

    public static void setCheckFundAvailabilityInstance(CheckFundAvailability checkFundAvailabilityInstance) {
        NofService.checkFundAvailabilityInstance = checkFundAvailabilityInstance;
    }

    public static void setDebitInstance(Debit debitInstance) {
        NofService.debitInstance = debitInstance;
    }

    /**
     * Replaces the list object itself. getErrorDetectedString accepts a null list.
     */
    public static void setErrorDetected(List errorDetected) {
        NofService.errorDetected = errorDetected;
    }

    public static void setKeyId(String keyId) {
        NofService.keyId = keyId;
    }

    public static void setMid(String mid) {
        NofService.mid = mid;
    }

    public static void setMuid(String muid) {
        NofService.muid = muid;
    }

    public static void setNavigationUI(int icon, Drawable bgColor) {
        navigationBgColor = bgColor;
        navigationIcon = icon;
    }

	public static void setRegistrationInstance(Registration registrationInstance) {
		NofService.registrationInstance = registrationInstance;
	}

    /**
     * Updates both the Logger switch and the field that isLogging returns.
     */
    public static void setSdkDebuggable(boolean logging){
        Logger.setDebuggable(logging);
        NofService.logging = logging;
    }

    public static void setSecretKey(String secretKey) {
        NofService.secretKey = secretKey;
    }

    public static void setThreatClass(String _threatClass) {
        threatClass = _threatClass;
    }

    public static void setThreatClassNameInfo(String[] _threatClassNameInfo) {
        threatClassNameInfo = _threatClassNameInfo;
    }

    public static void setThreatInfo(String _threatInfo) {
        threatInfo = _threatInfo;
    }

    public static void setThreatName(String _threatName) {
        threatName = _threatName;
    }

    /**
     * Stored as given. getTroubleshootingId upper-cases it on read and replaces it when it is
     * blank.
     */
    public static void setTroubleshootingId(String error) {
        troubleshootingId = error;
    }

    public static void setVkeyInitialized(boolean isVkeyInitialized) {
        NofService.vkeyInitialized.set(isVkeyInitialized);
    }

}
