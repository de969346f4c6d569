package com.quamera.nofsdk.core;

import android.content.Context;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.NotificationResponse;
import com.zalnovex.nets.hcesdk.model.ReplenishKeyRequest;
import com.zalnovex.nets.hcesdk.model.ReplenishKeyResponse;
import com.zalnovex.nets.hcesdk.model.SessionContext;
import com.zalnovex.nets.hcesdk.model.TransUploadRequest;
import com.zalnovex.nets.hcesdk.model.TransUploadResponse;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.netspay.api.NetspayService;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <p/>
 * class to handle services.
 */
public class HceSdkManager {

    public static final String LOG_TAG = "com.quamera.nofsdk.o.f";

    public RequestSender<NotificationRequest, NotificationResponse,String> notificationCallback;

    public DeviceIdProvider dataStore;

    public ConfigStore secureStore;

    public MaxAtcNotifier notifier;

    public CardManager cache;

    public static HceSdkManager instance;

    /**
     * Application Context
     */
    public Context context;

    /**
     * supportedNetworks is accepted but not stored or used here.
     */
    public HceSdkManager(Context context, ArrayList<String> supportedNetworks,
                          RequestSender<ReplenishKeyRequest, ReplenishKeyResponse,String> callback) {

        // SessionContext and the other singletons are set up before the handler registration, and
        // all share the context passed to the first initialize call.
        SessionContext.initialize(context);
        SdkSingleton.getInstance(context);
        cache = CardManager.initialize(context);
        dataStore = DeviceIdProvider.getInstance(context);
        secureStore = ConfigStore.getInstance(context);
        notifier = MaxAtcNotifier.getInstance(context);

        // The handler registration does nothing, so the replenish callback is not kept.
        registerReplenishHandler(callback);
        this.context = context;
    }

    /**
     * Returns null until initialize has been called.
     */
    public static HceSdkManager getInstance() {
        return instance;
    }

    /**
     * Notification call back listener; currently not registered
     */
    public void registerNotificationHandler(
            RequestSender<NotificationRequest, NotificationResponse,String> callback){
    }

    public ConfigStore getSecureStore() {
        return secureStore;
    }

    /**
     * Replenish call back listener; currently not registered
     */
    public void registerReplenishHandler(
            RequestSender<ReplenishKeyRequest, ReplenishKeyResponse,String> callback) {
    }

    /**
     * Notification call back listener; currently nothing to unregister
     */
    public void unregisterNotificationHandler(RequestSender<NotificationRequest, NotificationResponse,String> callback) {
    }

    /**
     * Transaction Upload call back listener; currently not registered
     */
    public void registerTransUploadHandler(RequestSender<TransUploadRequest, TransUploadResponse,String> callback) {
    }

    public RequestSender<NotificationRequest, NotificationResponse,String> getNotificationCallback() {
        return notificationCallback;
    }

    /**
     * Initialize SDK
     *
     * @param context Context
     * @param callback ReplenishKeyRequest
     * @return instance of HceSdkManager
     */
    public static HceSdkManager initialize(Context context, ArrayList<String> supportedNetworks,
                                    RequestSender<ReplenishKeyRequest, ReplenishKeyResponse,String> callback) {
        // DB initialisation and data migration run on every call, while the manager is built only
        // once. Later calls keep the first context and callback.
        DB.initialise(context);
        if (instance == null) {
            instance = new HceSdkManager(context, supportedNetworks, callback);
        }
        Base64Utils.migrateData(context);

        return instance;
    }

    /**
     * Set Notification Callback Listener
     */
    public void setNotificationCallback(RequestSender<NotificationRequest, NotificationResponse,String> notificationCallback) {
        this.notificationCallback = notificationCallback;
    }

    public Context getContext() {
        return context;
    }

    public DeviceIdProvider getDataStore() {
        return dataStore;
    }

    public MaxAtcNotifier getNotifier() {
        return notifier;
    }

    /**
     * To validate credentials
     *
     * @param decryptionKey - decryption key
     * @param signatureKey -signature key
     * @param eSERelayKey - eSERelay key
     */
    public boolean validateCredentials(String decryptionKey, String signatureKey, String eSERelayKey) {
        return Base64Utils.validateCredentials(decryptionKey, signatureKey, eSERelayKey);
    }

    /**
     * Interface definition for a callback to call after housekeep is complete
     */
    public interface HousekeepCallback {

        void onHousekeepComplete();
    }

    /**
     * using this method, we kick off the scheduler for sdk related tasks for performing housekeeping
     * the caller can provide a callback which will be called once the housekeep is complete
     */
    public void performHousekeep(final HousekeepCallback callback) {
        // If NetspayService cannot be obtained, nothing is scheduled and the callback is never
        // called.
        NetspayService ns;

        ns = null;
        try {
            ns = NetspayService.getInstance();
        } catch (Exception ignored) {
        }
        if(ns!=null) {
            // Jobs are keyed by class name.
            JobScheduler2.register(KeyReplenisher.class.getName(), new KeyReplenisher());
            JobScheduler2.register(NotificationHandlerJob.class.getName(), new NotificationHandlerJob());
            JobScheduler2.register(TransactionUploadJob.class.getName(), new TransactionUploadJob());


            // Login housekeeping runs only when it is due and the whitebox key has been marked
            // initialised.
            if (LoginHousekeeper.isHouseKeepingDue()) {
                if (PrefStore.getString(context, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED", null) != null) {
                    JobScheduler2.register(LoginHousekeeper.class.getName(), new LoginHousekeeper());
                }
            }

            // The callback fires once the scheduler reports all queued jobs complete; a null
            // callback is allowed.
            JobScheduler2.performHousekeep2(new JobScheduler2.JobListener() {
                @Override
                public void onComplete() {
                    Logger.d(LOG_TAG, "performHousekeep completed");
                    if (callback != null) {
                        callback.onHousekeepComplete();
                    }
                }
            });
        }

    }

    public CardManager getCache() {
        return cache;
    }

    /**
     * Delete the local table in db and erase the secure cache
     */
    public static void purgeAllData(Context context) {
        // Database and cache errors are only logged, so callers cannot tell whether the purge
        // happened.
        try {
            DB.purgeAllData(context);
            // The secure cache is cleared only after the table purge succeeds.
            Base64Utils.clearSecureCache();
        } catch (DBNotInitialisedException e) {
            Logger.e(LOG_TAG,"DB not initialised");
        } catch (SQLException e) {
            Logger.e(LOG_TAG,"SQL Exception");
        }
    }

}
