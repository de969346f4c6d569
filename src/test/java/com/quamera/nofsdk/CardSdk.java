package com.quamera.nofsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quamera.nofsdk.core.HceSdkManager;
import com.quamera.nofsdk.model.PublicKeyComponent;
import com.quamera.nofsdk.model.PublicKeySet;
import com.quamera.nofsdk.request.NofService;
import com.quamera.nofsdk.request.StatusCallback;
import com.quamera.nofsdk.request.SyncBase;
import com.quamera.nofsdk.request.VGuardService;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.netspay.api.MAPService;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.skb.SKBService;
import com.zalnovex.netspay.task.TaskManager;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Test support: the card SDK's process-wide state between tests, a signed package, a key set, callbacks. */
public final class CardSdk {

    private CardSdk() {
    }

    /** Robolectric keeps static fields between tests: start each from a process that never ran the SDK. */
    public static void freshProcess(Context context) {
        NofService.initialized.set(false);
        NofService.initializingNofService.set(false);
        NofService.setVkeyInitialized(false);
        NofService.setErrorDetected(new ArrayList<Object>());
        NofService.setThreatClass("");
        NofService.setRegistrationInstance(null);
        NofService.appContext = context;
        SyncBase.STAT = 0;
        SyncBase.isVGuardScanRun = false;
        VGuardService.instance = null;
        NetspayService.SINGLETON = null;
        MAPService.mapService = null;
        SKBService.INSTANCE = null;
        TaskManager.SINGLETON = null;
        HceSdkManager.instance = null;
        com.quamera.nofsdk.core.CardManager.SINGLETON = null;
        com.quamera.nofsdk.core.JobScheduler2.housekeepTask = null;
        com.quamera.nofsdk.core.JobScheduler2.pendingTasks.clear();
        com.quamera.nofsdk.core.JobScheduler2.listeners.clear();
        com.zalnovex.netspay.host.HostAdaptor.clear();
        if (DB.db != null) {
            OpenHelperManager.releaseHelper();
            DB.db = null;
        }
        // An installed app is signed; the SDK reads its signing certificate on start.
        Signature signature = new Signature("3082010a0282010100c1");
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[] {signature});
    }

    /** The SDK adds JCA providers JVM-wide on start; other tests expect the platform's list. */
    public static void removeProvidersAddedSince(java.security.Provider[] before) {
        java.util.List<java.security.Provider> kept = java.util.Arrays.asList(before);
        for (java.security.Provider provider : java.security.Security.getProviders()) {
            if (!kept.contains(provider)) {
                java.security.Security.removeProvider(provider.getName());
            }
        }
    }

    /**
     * The way a caller gets the service initialised here: initialize answers "9988" because the
     * device-protection engine library doesn't load (VGException "20041", before the VOS licence
     * check), then the SDK's own dummy initialisation marks the service initialised.
     */
    public static void initialisedAfterTheProtectionEngineFailsToLoad(Context context, String host) throws Exception {
        Answer answer = new Answer();
        NofService.initialize(context, host, host, "APP01", "sdk-key", keySet("0001"), 0, answer);
        if (!"F:9988".equals(answer.await())) {
            throw new AssertionError("initialize gave " + answer.value.get());
        }
        NofService.doDummyInitialization(context, host + "/mapserver/txn", "APP01", "sdk-key", keySet("0001"), new Answer());
    }

    /** Starts the service against the declining host: store and crypto up, key exchange refused. */
    public static void declinedKeyExchange(Context context, String host) throws Exception {
        Answer declined = new Answer();
        NofService.doInitialization(context, host + "/mapserver/txn", "APP01", "sdk-key", keySet("0001"), declined);
        if (!"F:SDK_ERROR".equals(declined.await())) {
            throw new AssertionError("key exchange gave " + declined.value.get());
        }
    }

    /** A key set with the MAP key and, if issuerId is given, that issuer's HPP key. */
    public static PublicKeySet keySet(String issuerId) {
        BigInteger modulus = BigInteger.ONE.shiftLeft(2047).add(BigInteger.valueOf(0x1d));
        PublicKeySet set = new PublicKeySet(new PublicKeyComponent("01", "010001", modulus.toString(16)));
        if (issuerId != null) {
            set.addHppPublicKey(issuerId, new PublicKeyComponent("02", "010001", modulus.toString(16)));
        }
        return set;
    }

    /** Records the one answer a StatusCallback gets: "S:result" or "F:code". */
    public static final class Answer implements StatusCallback<String, String> {
        public final AtomicReference<String> value = new AtomicReference<>();

        @Override
        public void success(String result) {
            value.compareAndSet(null, "S:" + result);
        }

        @Override
        public void failure(String result) {
            value.compareAndSet(null, "F:" + result);
        }

        /** Runs the main looper until the answer comes (background threads post to it). */
        public String await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (value.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return value.get();
        }
    }
}
