/*
 * Holds device and issuer parameters for the NetspayService layer and passes card-face refresh
 * events to registered listeners. initialize constructs the singleton once, capturing the context
 * and device id, then calls init to create the key holder and the callback list. Registering and
 * triggering callbacks therefore only work after initialize. Application id, secret and session id
 * are read from NetspayService's store, and the issuer DEK is generated and persisted the first
 * time it is requested. setUpUnlockListener registers an already assigned unlock receiver for a
 * limited time.
 */
package com.zalnovex.netspay.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.quamera.nofsdk.core.DekEncryptor;
import com.quamera.nofsdk.core.DesKeyHolder;
import com.quamera.nofsdk.core.DeviceIdProvider;
import com.quamera.nofsdk.core.Base64Codec;
import com.quamera.nofsdk.core.HexCodec;
import com.quamera.nofsdk.core.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MAPService {

    public static final String APPVERSION = "1.00";
    public static final String MAP_VERSION = "1.0";

    public static final String LOGTAG = MAPService.class.getCanonicalName();

    public static final String issuerID = "0001";

    /**
     * Static, yet assigned by the constructor, so it is shared by every instance.
     */
    public static String deviceID;

    /**
     * Static and set by the constructor. Every static getter that reads from the store
     * dereferences it, so those getters need a MAPService to have been constructed.
     */
    public static NetspayService netspayService;

    public static MAPService mapService;

    public DeviceIdProvider deviceService;
    public Context context;

    public List<CardFaceDownloadedCallback> cardFaceDownloadedCallbacks;

    public Class tapAndPayReminderClass;

    /**
     * Static and replaced with a fresh DesKeyHolder each time init runs. getKcv reads from it.
     */
    public static DesKeyHolder keyObject;
    public UnlockScreenReceiver unlockScreenReceiver;

    public static String getApplicationId() {
        // Plain lookup in NetspayService's key-value store; the session id and secret getters
        // below work the same way.
        return netspayService.get("KEY_APP_ID");
    }

    public static String getApplicationSecretKey() {
        return netspayService.get("KEY_APP_SECRET");
    }

    public static String getApplicationSessionId() {
        return netspayService.get("APPLICATION_SESSION_ID");
    }

    public static String getDeviceID() {
        return deviceID;
    }

    /**
     * Each deprecated getter in this class throws RuntimeException instead of returning a value.
     */
    @Deprecated
    public static String getHppModulus() {
        throw new RuntimeException("Deprecated");

    }

    @Deprecated
    public static String getHppExponent() {
        throw new RuntimeException("Deprecated");

    }

    @Deprecated
    public static String getHppPublicKeyId() {
        throw new RuntimeException("Deprecated");
    }

    public static String getIssuerID() {
        return issuerID;
    }

    @Deprecated
    public static String getIssuerModulus() {
        throw new RuntimeException("Deprecated");
    }

    @Deprecated
    public static String getIssuerExponent() {
        throw new RuntimeException("Deprecated");
    }

    @Deprecated
    public static String getIssuerPublicKeyId() {
        throw new RuntimeException("Deprecated");
    }

    public static String getKcv() {
        return keyObject.getKcv();
    }

    public static String getMapID() {
        // Depends on NetspayService returning a MAP public key.
        return netspayService.getMapPublicKey().getId();
    }

    public static String getMapVersion() {
        return MAP_VERSION;
    }

    public static MAPService getService() {

        return mapService;
    }

    public Context getContext() {
        return context;
    }

    public Class getTapAndPayReminderClass() {
        return tapAndPayReminderClass;
    }

    public MAPService(NetspayService netspayService) {

        // Takes the context from the given NetspayService and the device id from DeviceIdProvider,
        // and also writes the static deviceID and netspayService fields.
        this.context = netspayService.getContext();

        this.deviceService = DeviceIdProvider.getInstance(this.context);

        this.deviceID = deviceService.getDeviceId();

        this.netspayService = netspayService;
    }

    public static String getIssuerDEK() {

        // Generated only once: when no value is stored, 16 random bytes are padded, hex-encoded
        // and saved, so later calls return the same key.
        String issuerDEK = netspayService.get("KEY_ISSUER_DEK");

        if (issuerDEK == null) {

            byte[] byIssuerDEK = DekEncryptor.randomBytes(16);
            issuerDEK = Base64Codec.toHex(HexCodec.pad(byIssuerDEK));
            netspayService.store("KEY_ISSUER_DEK", issuerDEK);
        }
        return issuerDEK;

    }

    public static String getIssuerDEKKCV() {
        // The KCV is computed from the DEK hex decoded back to bytes. Calling this may itself
        // create and store a new DEK.
        DesKeyHolder keyHolder = new DesKeyHolder();
        keyHolder.setKeyBytes(Base64Codec.fromHex(getIssuerDEK()));
        return keyHolder.getKcv();
    }

    public static MAPService getInstance() throws ServiceNotInitializedException {
        if (mapService == null) {
            throw new ServiceNotInitializedException("MAPService not initialized. Initialize it first");
        }
        return mapService;
    }

    public static MAPService initialize(NetspayService netspayService) {

        // Only the first call constructs an instance; later calls ignore their argument and return
        // the existing one.
        if (mapService == null) {

            mapService = new MAPService(netspayService);
            // init must follow construction, because the callback list is null until it runs.
            mapService.init();
        }
        return mapService;
    }

    /**
     * Only replaces the context and, unlike init(), does not reset the key holder or the
     * callbacks.
     */
    public void init(Context context) {

        setContext(context);
    }

    public void init() {

        keyObject = new DesKeyHolder();

        cardFaceDownloadedCallbacks = new ArrayList<>();
    }

    public void registerCardFaceDownloadedCallback(CardFaceDownloadedCallback callback) {

        // Duplicates are found with equals through contains, so a listener registered twice is
        // still notified once per trigger.
        if (cardFaceDownloadedCallbacks.contains(callback) == false) {

            cardFaceDownloadedCallbacks.add(callback);

        } else {

            Logger.info(LOGTAG, "already present. Not adding");
        }

    }


    public void triggerCardFaceDownloadedCallback(String cardFaceIndex) {

        // The list is iterated directly, so listeners must not register new ones from inside
        // refreshDisplay.
        for (CardFaceDownloadedCallback cb : cardFaceDownloadedCallbacks) {

            cb.refreshDisplay(cardFaceIndex);
        }

    }

    public void setContext(Context context) {

        this.context = context;
    }


    public void setUpUnlockListener(Class<?> activityClass) {

        // Does nothing unless a receiver has already been assigned; this method never creates one.
        if (unlockScreenReceiver != null) {
            unlockScreenReceiver.setActivityClass(activityClass);

            // Registering intent
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            getContext().registerReceiver(unlockScreenReceiver, intentFilter);
            // Captures the receiver registered now, so the timer unregisters only that one and
            // leaves a replacement alone.
            final UnlockScreenReceiver registeredReceiver = unlockScreenReceiver;

            // Each call starts a new Timer for a one-shot task. With the default effective
            // interval of 60 seconds, the delay is 60 * 1000L = 60,000 ms.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {

                    // runs once the CDCVM unlock effective interval has elapsed
                    if (unlockScreenReceiver == registeredReceiver) {
                        // Reached only while the field still holds the captured receiver. Clearing
                        // the field afterwards makes the next setUpUnlockListener call do nothing
                        // until a receiver is assigned again.
                        getContext().unregisterReceiver(registeredReceiver);
                        unlockScreenReceiver = null;
                    }
                }
            }, HCEConfiguration.getCdcvmUnlockEffectiveInterval() * 1000L);
        }
    }


}
