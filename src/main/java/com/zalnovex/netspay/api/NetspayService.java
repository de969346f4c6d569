/*
 * Sets up the payment SDK once per process and hands out the resulting singleton. initialize
 * checks the host URL, CA certificate resource, app credentials and public key set. It then builds
 * the instance, whose constructor prepares the database, HCE manager and secure service provider
 * and writes configuration into one shared preference file. After that it starts the key exchange
 * through TaskManager, then HCEConfiguration and MAPService. Most later reads, such as session id,
 * UID, update flags and limits, come back out of that same preference file through get. Static
 * helpers convert between hex strings and bytes and move keys in and out of the "selriFen" JCE
 * provider.
 */
package com.zalnovex.netspay.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.PublicKeyComponent;
import com.zalnovex.nets.hcesdk.model.PublicKeySet;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.dbUpdate.UpdateDB;
import com.zalnovex.netspay.exception.InitializeException;
import com.zalnovex.netspay.host.HostAdaptor;
import com.zalnovex.netspay.skb.SKBException;
import com.zalnovex.netspay.skb.SKBService;
import com.zalnovex.netspay.task.TaskManager;
import com.google.gson.Gson;
import com.quamera.nofsdk.core.AccountProvisioningResultProcessor;
import com.quamera.nofsdk.core.CardManager;
import com.quamera.nofsdk.core.LifecycleUpdateTask;
import com.quamera.nofsdk.core.ReplenishKeyTask;
import com.quamera.nofsdk.core.DeviceIdProvider;
import com.quamera.nofsdk.core.ReplenishKeyNotificationTask;
import com.quamera.nofsdk.core.HceSdkManager;
import com.quamera.nofsdk.core.TransUploadTask;
import com.quamera.nofsdk.core.PackageNameHelper;
import com.quamera.nofsdk.core.DekEncryptor;
import com.quamera.nofsdk.core.CryptoProvider;
import com.quamera.nofsdk.core.BlockPadder;
import com.quamera.nofsdk.core.Base64Utils;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.core.PrefStore;
import com.selrifen.skb.provider.SkbExportedKeySpec;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.KeySpec;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

public class NetspayService {
    // logtag
    public static final String LOGTAG = NetspayService.class.getName();
    //build
    public static final String SDK_BUILD = "SDK_BUILD:v1.0.6_RELEASE";
    //prefs
    public static final String KEY_NETSPAY_CONFIG = "NETSPAY_CONFIG";
        //keys for pref
    public static final String KEY_PUB_KEY_SET = "KEY_PUB_KEY_SET";
    /**
     * The Constant KEY_APK_HASH.
     */
    public static final String KEY_APK_HASH = "KEY_APK_HASH";
    public static final int MAX_SDK_COUNTER = 1;
    //singleton
    public static NetspayService SINGLETON;
    // context
    public Context context;
    // device service
    public DeviceIdProvider deviceService;
    //hce service
    public HceSdkManager hceApiService;
    //card service
    public CardManager cardService;
    // secure service provider
    public CryptoProvider secureServiceProvider;

    /**
     * Raw resource id of the CA certificate. initialize sets it only after the instance is built,
     * and getCAResource reads it back.
     */
    public static int caResource;
    //app stuff
    public String packageCodePath;

    /**
     * The card face downloaded callback list.
     */
    public List<CardFaceDownloadedCallback> cardFaceDownloadedCallbackList;

    /**
     * Reads from publicKeySet, which is assigned in the constructor, so calling this before
     * construction has finished finds no set.
     */
    public PublicKeyComponent getMapPublicKey() {
        return this.publicKeySet.getMapPubKey();
    }

    public CryptoProvider getSecureServiceProvider() {
        return this.secureServiceProvider;
    }

    //alarm stuff
    public AlarmReceiver alarmReceiver = null;
    /**
     * Set to true on the first scheduling in setupAlarm, so later calls reschedule only when the
     * interval changes.
     */
    public boolean alarmSetUp = false;
    public PublicKeySet publicKeySet;

    /**
     * Order matters here: DB.initialise runs first, and context is assigned before the first store
     * call because store writes through context. The secure service provider is built from the
     * device id and handed to Base64Utils before the public key set is registered anywhere.
     */
    public NetspayService(Context context, String urlPrefix, String appId, String appSecret, PublicKeySet publicKeySet, AlarmReceiver alarmReceiver)
            throws Exception {
        Logger.debug(LOGTAG, SDK_BUILD);
        DB.initialise(context);
        this.context = context;

        String packageSignatureHash = null;
        try {
            // If the package lookup fails, the digest stays null and that null is still passed to
            // store.
            packageSignatureHash = PackageNameHelper.getSignatureDigest(context, "SHA-256");
        } catch (PackageManager.NameNotFoundException e) {
            //can't happen
        }
        store("KEY_APP_SIGNATURE_HASH", packageSignatureHash);

        this.deviceService = DeviceIdProvider.getInstance(context);

        // The issuer list is copied into a new ArrayList before it is handed to the HCE manager.
        this.hceApiService = HceSdkManager.initialize(context, new ArrayList<>(publicKeySet.getIssuers()), new ReplenishKeyTask());
        // An SKBException thrown here propagates out of the constructor; initialize turns it into
        // callback.failure("SDK_ERROR").
        this.secureServiceProvider = SKBService.initialize(context, deviceService.getDeviceId());

        this.packageCodePath = context.getPackageCodePath();

        Base64Utils.setSecureServiceProvider(secureServiceProvider);

        // The host URL, app id and app secret are stored exactly as given; isNeedUpdate later
        // compares against KEY_APP_ID.
        store("KEY_HOST_URL", urlPrefix);
        store("KEY_APP_ID", appId);
        store("KEY_APP_SECRET", appSecret);
        this.publicKeySet = publicKeySet;
        this.alarmReceiver = alarmReceiver;

        Gson gson = new Gson();
        // The whole key set is serialised to JSON, logged at debug level and kept under
        // KEY_PUB_KEY_SET.
        String jsonString = gson.toJson(publicKeySet);
        Logger.debug(LOGTAG, "Storing pub key set as json " + jsonString );
        store(KEY_PUB_KEY_SET, jsonString);

        // Registers the map public key's id, modulus and exponent with DekEncryptor.
        DekEncryptor.registerPublicKey(publicKeySet.getMapPubKey().getId(), publicKeySet.getMapPubKey().getModulus(), publicKeySet.getMapPubKey().getExponent());

        Base64Utils.setPublicKeySet(publicKeySet);

        // Taken from the HCE manager's cache, so it depends on hceApiService having been set
        // above.
        this.cardService = hceApiService.getCache();

        HostAdaptor.setHostURL(urlPrefix);
        Logger.debug(LOGTAG, "Initialising url : " + HostAdaptor.getHostURL());


        cardFaceDownloadedCallbackList = new ArrayList<CardFaceDownloadedCallback>();

        // Digests the APK file at packageCodePath with SHA-256 and salts the digest with 16 fresh
        // random bytes before storing it. Because the salt is new each time, the stored value
        // differs on every construction. Any failure is only logged and does not stop
        // initialisation.
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(packageCodePath));
            String apkDigest = secureServiceProvider.messageDigestFileInputStream("SHA-256", fileInputStream);
            String saltedAPKDigest = secureServiceProvider.saltDigest("SHA-256", apkDigest, secureServiceProvider.getRandom(16));
            store(KEY_APK_HASH, saltedAPKDigest);
        } catch (Exception e) {
            Logger.logException(LOGTAG, "Error preparing APK HASH", e);
        }

        //check db version
        UpdateDB.updateDB(this);
    }

    /**
     * Gets the single instance of NetspayService.
     *
     * @return single instance of NetspayService
     * @throws ServiceNotInitializedException the service not initialized exception
     */
    public static NetspayService getInstance() throws ServiceNotInitializedException {
        // Throws until initialize has assigned SINGLETON.
        if (SINGLETON == null) {
            throw new ServiceNotInitializedException();
        }
        return SINGLETON;
    }

    /**
     * Initialize.
     *
     * @param context        the context
     * @param urlPrefix      the url prefix
     * @param appId          the app id
     * @param appSecret      the app secret
     * @param publicKeySet   the public key set
     * @param alarmReceiver  the alarm receiver
     * @param callback       the callback
     * @param caCertResource the raw resource id of the CA certificate
     * @return the netspay service
     * @throws InitializeException the initialize exception
     */
    public static synchronized NetspayService initialize(final Context context, String urlPrefix,
                                                         String appId, String appSecret, PublicKeySet publicKeySet, AlarmReceiver alarmReceiver,
                                                         final StatusCallback<String, String> callback,
                                                         int caCertResource) throws InitializeException {
        //check params
        Logger.debug(LOGTAG, "initializing NetspayService");
        // The callback is required because both the key exchange result and SDK errors are
        // reported through it.
        if (callback == null) {
            throw new InitializeException("callback is mandatory");
        }

        // Reuse rule: an existing instance with a non-empty application session id is returned at
        // once with "00" reported as success. An existing instance without a session id is dropped
        // and rebuilt from the arguments given here.
        if (SINGLETON != null) {
            Logger.debug(LOGTAG, "SINGLETON....");
            if (SINGLETON.getApplicationSessionId() != null &&
                    !SINGLETON.getApplicationSessionId().isEmpty()) {
                callback.success("00");
                return SINGLETON;
            } else {
                Logger.debug(LOGTAG, "set SINGLETON null");
                SINGLETON = null;
            }
        }

        if (urlPrefix.startsWith("https")) {

            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                InputStream caInput = context.getResources().openRawResource(caCertResource);
                Certificate ca;
                ca = cf.generateCertificate(caInput);
                caInput.close();
                if (ca == null) {
                    throw new InitializeException("unable to get cert");
                }
            } catch (Exception x) {
                throw new InitializeException(x.getMessage());
            }

        } else if (!urlPrefix.startsWith("http")) {
            throw new InitializeException("prefix must be http or https");
        }

        if (urlPrefix.isEmpty()) {
            throw new InitializeException("hostUrl invalid");
        }

        // Both the app id and the app secret must be non-null and non-empty.
        if (appId == null || appId.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            throw new InitializeException("App Id or App Secret invalid");
        }
        if (publicKeySet == null) {
            throw new InitializeException("PublicKeySet required");
        }

        //do the init
        try {
            // At this point SINGLETON is null, so if the constructor throws an SKBException, the
            // failure callback fires and this method returns null. If a later step throws it
            // instead, the built instance is still returned. Order: build the instance, record
            // caResource, start the key exchange, then set up HCEConfiguration and MAPService.
            SINGLETON = new NetspayService(context, urlPrefix, appId, appSecret, publicKeySet, alarmReceiver);
            caResource = caCertResource;
            SINGLETON.networkInitialization(context, callback);
            HCEConfiguration.init(context);
            MAPService.initialize(SINGLETON);
        } catch (SKBException e) {
            callback.failure("SDK_ERROR");
        } catch (Exception e) {
            throw new InitializeException(e.getMessage());
        }
        return SINGLETON;
    }

    /**
     * Static and separate from initialize. It needs HceSdkManager to be initialised and MAPService
     * to hold the issuer id, modulus and exponent. It validates credentials, registers the
     * notification, replenish and upload handlers, starts housekeeping with an empty completion
     * callback, and sets the secure store's encrypt interval to 60 when that store exists.
     */
    public static void initialiseHCE() {
        HceSdkManager.getInstance().validateCredentials(MAPService.getIssuerID(),
                MAPService.getIssuerModulus(),
                MAPService.getIssuerExponent());

        HceSdkManager.getInstance().registerNotificationHandler(new AccountProvisioningResultProcessor());
        HceSdkManager.getInstance().setNotificationCallback(new LifecycleUpdateTask());

        //register replenish key task
        HceSdkManager.getInstance().registerReplenishHandler(new ReplenishKeyTask());

        HceSdkManager.getInstance().unregisterNotificationHandler(new ReplenishKeyNotificationTask());

        //register transaction upload task
        HceSdkManager.getInstance().registerTransUploadHandler(new TransUploadTask());

        HceSdkManager.getInstance().performHousekeep(new HceSdkManager.HousekeepCallback() {
            @Override
            public void onHousekeepComplete() {
            }
        });

        if (HceSdkManager.getInstance().getSecureStore() != null) {
            HceSdkManager.getInstance().getSecureStore().setEncryptInterval(60);
        } else {
            Log.e(LOGTAG, "null config service");
        }
    }

    //network call
    public void networkInitialization(Context context, final StatusCallback<String, String> callback) {
        Logger.debug(LOGTAG, "Going to get task manager");
        // Delegates the key exchange to TaskManager; the outcome arrives through the callback, not
        // as a return value.
        TaskManager.getInstance().doDH(context, callback);
    }

    /**
     * Delete all transactions of the user for the app
     * @param userName the user name
     * @param appId the app id
     */
    public void deleteAllTransactionData(final String userName, String appId) {
        // A null or empty appId makes this a no-op. Database errors are caught and not passed on,
        // so the caller gets no result either way.
        if(appId != null && !appId.isEmpty()) {
            try {
                DB.getInstance().deleteAllTransactions(userName, appId);
            } catch (DBNotInitialisedException e) {
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Setup APP checking interval.
     *
     * @param interval the interval in minutes
     */
    public void setAppLoginCheckInterval(long interval) {
        // Converts minutes to milliseconds using long arithmetic, for example 5 becomes 5 * 60 *
        // 1000 = 300000.
        HCEConfiguration.setApplicationLoginHouseKeepingInterval(interval * 60 * 1000);
    }

    /**
     * Setup alarm.
     *
     * @param arg the arg
     */
    public synchronized void setupAlarm(int arg) {
        // Zero or negative arg does nothing. A positive arg requires alarmReceiver, otherwise a
        // RuntimeException is thrown. The first call schedules the alarm; later calls reschedule
        // only when the interval derived from arg differs from the receiver's current one.
        if (arg > 0) {
            if (alarmReceiver == null) {
                Logger.error(LOGTAG, "alarm receiver not set");
                throw new RuntimeException("Alarm receiver not set!!!");
            }
            if (!alarmSetUp) {
                alarmReceiver.setupAlarm(context, HCEConfiguration.getHousekeepingInterval(arg));
                alarmSetUp = true;
            } else if (alarmReceiver.getCurrentInterval() != HCEConfiguration.getHousekeepingInterval(arg)) {
                alarmReceiver.setupAlarm(context, HCEConfiguration.getHousekeepingInterval(arg));
            }
        }
    }

    /**
     * Store into shared preference
     *
     * @param key   the key
     * @param value the value
     */
    public void store(String key,
                         String value) {
        // Every value goes into the single NETSPAY_CONFIG preference file, and commit writes it
        // synchronously before returning.
        PrefStore.getEditor(context, KEY_NETSPAY_CONFIG)
                .putString(key, value)
                .commit();
    }

    /**
     * Gets the from shared preference
     *
     * @param key the key
     * @return the string
     */
    public String get(String key) {
        // Returns null when the key has never been stored.
        return PrefStore.getString(context, KEY_NETSPAY_CONFIG, key, null);
    }

    /**
     * Gets the ca resource.
     *
     * @return the ca resource
     */
    public static int getCAResource() {
        return caResource;
    }

    // ***** getter / setter *****

    /**
     * Gets the hce api service.
     *
     * @return the hce api service
     */
    public HceSdkManager getHceApiService() {
        return hceApiService;
    }

    /**
     * Sets the hce api service.
     *
     * @param hceApiService the new hce api service
     */
    public void setHceApiService(HceSdkManager hceApiService) {
        this.hceApiService = hceApiService;
    }

    /**
     * Gets the card service.
     *
     * @return the card service
     */
    public CardManager getCardService() {
        return cardService;
    }

    /**
     * Sets the card service.
     *
     * @param cardService the new card service
     */
    public void setCardService(CardManager cardService) {
        this.cardService = cardService;
    }

    /**
     * Gets the context.
     *
     * @return the context
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Gets the package code path.
     *
     * @return the package code path
     */
    public String getPackageCodePath() {
        return this.packageCodePath;
    }

    /**
     * Gets the random bytes
     *
     * @param size size of the bytes
     * @return random bytes
     */
    public byte[] getRandomBytes(int size) {
        return this.secureServiceProvider.getRandom(size);
    }

    /**
     * Sets AlarmReceiver
     *
     * @param alarmReceiver the alarmReceiver
     */
    public void setAlarmReceiver(AlarmReceiver alarmReceiver) {
        this.alarmReceiver = alarmReceiver;
    }

    /**
     * Gets listOfIssuerIDs
     *
     * @return listOfIssuerIDs
     */
    public ArrayList<String> getListOfIssuerIDs() {
        // Returns a new list, so changes to it do not reach the key set.
        return  new ArrayList<String>(publicKeySet.getIssuers());
    }


    public void addCardFaceDownloadedCallback(CardFaceDownloadedCallback callback) {
        // Duplicates are detected with equals, so the same callback is registered only once.
        if (!cardFaceDownloadedCallbackList.contains(callback)) {
            cardFaceDownloadedCallbackList.add(callback);
        }
    }

    public void triggerCardFaceDownloadedCallback(String paymentAccountReference) {
        // Callbacks run in registration order on the calling thread.
        if (cardFaceDownloadedCallbackList != null && !cardFaceDownloadedCallbackList.isEmpty()) {
            for (CardFaceDownloadedCallback callback : cardFaceDownloadedCallbackList) {
                callback.refreshDisplay(paymentAccountReference);
            }
        }
    }

    public void triggerCardFaceDownloadedCallbackError(String paymentAccountReference, String errorCode) {
        if (cardFaceDownloadedCallbackList != null && !cardFaceDownloadedCallbackList.isEmpty()) {
            for (CardFaceDownloadedCallback callback : cardFaceDownloadedCallbackList) {
                callback.cardfaceError(paymentAccountReference, errorCode);
            }
        }
    }

    /**
     * Removes spaces and uppercases before converting. Null, or a string that is empty after
     * removing spaces, gives null. For example, "0a 1B" becomes "0A1B" and then {0x0A, 0x1B}.
     */
    public static byte[] getBytesFromHexStr(String str) {
        if (str == null) {
            return null;
        }

        str = str.replaceAll(" ", "").toUpperCase(Locale.US);
        if (str.length() > 0) {
            return hexStrToByte(str);
        }
        return null;
    }

    public static byte[] hexStrToByte(String str) {
        // An odd-length string is padded with a leading "0": "ABC" becomes "0ABC", giving {0x0A,
        // 0xBC}. Non-hex characters make parseInt throw NumberFormatException.
        if (str.length() % 2 > 0) {
            str = "0" + str;
        }

        int size = 0;
        byte[] b = new byte[(size = str.length() / 2)];
        for (int i = 0; i < size; i++) {
            int j = Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
            if (j < 0) {
                j *= -1;
            }
            // j is between 0 and 255, and byteValue wraps values above 127, so 0xBC (188) is
            // stored as -68.
            b[i] = Integer.valueOf(j).byteValue();
        }
        return b;
    }


    /**
     * Requires the "selriFen" JCE provider to be registered, or getInstance throws.
     */
    public static byte[] export(String algo, SecretKey secretKey) throws Exception {
        // Asks the provider's factory for an SkbExportedKeySpec view of the key and returns its
        // encoded bytes; importKeyBytes takes those bytes back.
        SecretKeyFactory factory = SecretKeyFactory.getInstance(algo, "selriFen");
        Logger.debug(LOGTAG, "SecretKeyFactor with " + algo + ", " + "selriFen" );
        SkbExportedKeySpec keySpec = null;
        keySpec = (SkbExportedKeySpec) factory.getKeySpec(secretKey, SkbExportedKeySpec.class);
        return keySpec.getEncoded();
    }


    /**
     * Import key bytes.
     *
     * @param algo     the algo
     * @param keyBytes the key bytes
     * @return the secret key
     * @throws Exception the exception
     */
    public static SecretKey importKeyBytes(String algo, byte[] keyBytes) throws Exception {
        Logger.debug(LOGTAG, algo);
        // Mirrors export: wraps the bytes in an SkbExportedKeySpec and has the same provider
        // rebuild a SecretKey for algo.
        SecretKeyFactory factory = SecretKeyFactory.getInstance(algo, "selriFen");
        Logger.debug(LOGTAG, "SecretKeyFactor with " + algo + ", " + "selriFen" );
        KeySpec keySpec = new SkbExportedKeySpec(algo, keyBytes);
        return factory.generateSecret(keySpec);

    }

    /**
     * Adds 256 to negative bytes and pads values below 16 with "0", so {-68, 5} becomes "BC05".
     * Output is uppercase, and a null array throws.
     */
    public static String byteToHexStr(byte[] b) {
        int val;
        String stmp;
        StringBuffer sb = new StringBuffer(32);
        for (int n = 0; n < b.length; n++) {
            val = (int) b[n];
            if (val < 0)
                val += 256;
            stmp = Integer.toHexString(val);
            if (val < 16) {
                sb.append("0");
            }
            sb.append(stmp);
        }
        return sb.toString().toUpperCase(Locale.US);
    }


    public String getUid() {
        return this.get("KEY_UID");
    }

    /**
     * get AxwayAPIID
     *
     * @return AxwayAPIID
     */
    public String getAxwayAPIID() {
        try {
            // The stored value is right-padded with spaces to a multiple of 16, decrypted in CTR
            // mode with a zero 16-byte IV and no padding, then trimmed. Any exception results in
            // null.
            return this.secureServiceProvider.decryptStringWithWBKWithPadding(BlockPadder.padToMultiple(this.get("AXWAY_API_ID"), (char) ' ', 16), new byte[16], "CTR", "NoPadding").trim();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * get AxwayAPISecret
     *
     * @return AxwayAPISecret
     */
    public String getAxwayAPISecret() {
        try {
            // Uses the same decryption scheme as getAxwayAPIID, applied to the AXWAY_SECRET entry.
            return this.secureServiceProvider.decryptStringWithWBKWithPadding(BlockPadder.padToMultiple(this.get("AXWAY_SECRET"), (char) ' ', 16), new byte[16], "CTR", "NoPadding").trim();
        } catch (Exception ignored) {
            return null;
        }
    }

    public String getApplicationSessionId() {
        // initialize reuses an existing singleton only when this value is non-empty.
        return get("APPLICATION_SESSION_ID");
    }

    public boolean isNeedUpdate() {
        String needUpdate = this.get("needUpdate");
        String appId = this.get("needUpdate_AppID");
        // True only when needUpdate is exactly "t" and needUpdate_AppID matches the stored
        // KEY_APP_ID. A missing value in either check gives false.
        return (needUpdate != null && needUpdate.equals("t"))
                && (appId != null && appId.equals(this.get("KEY_APP_ID")));
    }

    public String getQRCVMLimit(){
        String limit = this.get("QR_CVM_LIMIT");
        // A missing or empty stored limit falls back to "10000".
        if(limit==null||limit.isEmpty())return "10000"; else return limit;
    }
}
