/*
 * Keeps one process-wide instance that drives the VGuard threat scanner and turns its broadcasts
 * into NofService state. initialize creates the instance, requests missing permissions, then
 * adopts an existing VGuard or builds a new one. In both cases it registers a local broadcast
 * receiver. The receiver records VOS_READY return codes and, on SCAN_COMPLETE, the troubleshooting
 * id and threats. Scans are counted so the first result is stored, the second is merged in, and
 * the merge ends the scan through SyncBase.STAT and isVGuardScanRun. onActivityResumed restarts
 * the count and requests a scan, and onActivityPaused pauses through the lifecycle hook. Setup
 * errors, library exceptions and permission results add codes to NofService's error list and set
 * STAT to 1.
 */
package com.quamera.nofsdk.request;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import com.quamera.nofsdk.core.Logger;
import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;
import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.support.permission.PermissionResultCallback;
import com.caldefen.android.support.permission.VGuardPermissionManager;
import com.caldefen.android.vguard.ActivityLifecycleHook;
import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.android.vguard.VGExceptionHandler;
import com.caldefen.android.vguard.VGuard;
import com.caldefen.android.vguard.VGuardBroadcastReceiver;
import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.android.vguard.VGuardLifecycleHook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class VGuardService extends Application implements VGExceptionHandler, PermissionResultCallback {
    public static final String TAG = VGuardService.class.getName();

    /**
     * Created by initialize and cleared by clearVos; every static method reads it.
     */
    public static VGuardService instance;
    public VGuard vGuardMgr;
    public VGuardLifecycleHook hook;
    public Hashtable<Integer,VGuardBroadcastReceiver> receivers;
    public VGuardBroadcastReceiver broadcastRvcr;
    /**
     * Static and overwritten by each constructor call; used for LocalBroadcastManager and for
     * building the VGuard manager.
     */
    public static Context appContext;
    /**
     * Set by onActivityResumed; notified once per threat in a scan result.
     */
    public SyncBase scanListener;
    /**
     * Reset to 0 by onActivityResumed. It advances on SCAN_COMPLETE only when the troubleshooting
     * id is non-empty; the values 1 and 2 decide whether a result is stored or merged.
     */
    public int scanCount = 0;

    /**
     * Stores the context statically but does not set instance; initialize does that.
     */
    public VGuardService(Context context) {
        super();

        VGuardService.appContext = context;
    }

    public static VGuardService getINSTANCE(){
        return instance;
    }


    /**
     * Returns a new empty list on each call, so initialize goes straight on to VGuard setup.
     */
    public static List<String> getMissingPermissions(){
        return new ArrayList<>();
    }

    /**
     * The instance is created once; later calls reuse it and change nothing while a manager is
     * present.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            Logger.a(TAG, "=== initialize New ===");
            instance = new VGuardService(context);
        }

        List<String> perms = getMissingPermissions();
        if (perms.size() > 0) {
            String[] missingPerms = perms.toArray(new String[0]);
            // Pauses first; setup then continues in onResult or onError once the permission
            // request answers.
            onActivityPaused();
            VGuardPermissionManager.requestPermission(context, missingPerms , instance);
            return;
        }

        VGuard vGuardInstance = VGuardFactory.getInstance();
        if (instance.vGuardMgr == null) {
            // Adopting an existing VGuard rebuilds the receiver and requests a scan, but does not
            // assign hook; onActivityPaused pauses only when hook is set.
            if(vGuardInstance!=null){
                Logger.a(TAG, "VGuard initialize with Exisiting");
                instance.vGuardMgr = vGuardInstance;
                instance.initializeBroadcast();
                vGuardInstance.requestScan();
            } else {
                // No VGuard exists yet, so the fields are cleared and a full setup builds the
                // manager and the hook.
                instance.receivers = null;
                instance.vGuardMgr = null;
                instance.hook = null;
                instance.setupVGuard();
            }
        }
    }

    private void initializeBroadcast() {
        // Kept so that the old receiver can be unregistered once the new one exists, leaving one
        // receiver and no duplicated broadcasts.
        VGuardBroadcastReceiver previousRvcr = broadcastRvcr;
        broadcastRvcr = new VGuardBroadcastReceiver(null) {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                Logger.a(TAG, "=== V-KEY onReceive === : "
                        + intent.getAction()
                );
                if ("vkey.android.vguard.PROFILE_LOADED".equals(intent
                        .getAction())) {
                }
                if ("vkey.android.vguard.VOS_READY".equals(intent
                        .getAction())) {
                    // Defaults to 0 when the extra is absent, which matches neither code checked
                    // below.
                    long vosReturnCode = intent.getLongExtra(
                            "vkey.android.vguard.FIRMWARE_RETURN_CODE", 0);
                    Logger.a(TAG, "[VOS_READY] "
                            + vosReturnCode);
                    if(vosReturnCode == -1039) {
                        NofService.getErrorDetected().add(vosReturnCode); //emulator detected
                        Logger.a(TAG, "[VOS_READY] " + "emulator detected");
                    }else if(vosReturnCode == -1021) {
                        NofService.getErrorDetected().add(vosReturnCode); //debugger detected
                        Logger.a(TAG, "[VOS_READY] " + "isDebugger detected");
                    }
                    // Networking is allowed once VOS is ready, if a manager still exists.
                    if(vGuardMgr != null){
                        vGuardMgr.allowsArbitraryNetworking(true);
                    }
                }
                // A scan result queued before handleException destroyed the manager is dropped.
                if ("vkey.android.vguard.SCAN_COMPLETE".equals(intent
                        .getAction()) && vGuardMgr != null) {
                    Logger.a(TAG, "=== V-KEY getTroubleshootingId === : "
                            + vGuardMgr.getTroubleshootingId()
                    );
                    // Scans without a troubleshooting id never advance scanCount, so they never
                    // reach the store or merge stages.
                    if (vGuardMgr.getTroubleshootingId() != null && !"".equalsIgnoreCase(vGuardMgr.getTroubleshootingId())) {
                        NofService.setTroubleshootingId(vGuardMgr.getTroubleshootingId().toUpperCase());
                        instance.scanCount ++;
                    }
                    ArrayList<Parcelable> listResult = intent
                            .getParcelableArrayListExtra(
                                    "vkey.android.vguard.SCAN_COMPLETE_RESULT");
                    int currentScanItems = listResult.size();
                    int i=0;
                    // One "class,name,info" entry per threat, in list order.
                    String[] currentScanResult = new String[currentScanItems];
                    for (Parcelable result : listResult) {
                        BasicThreatInfo threat = (BasicThreatInfo) result;
                        // Each threat overwrites the current class, name and info, so after the
                        // loop they hold the last threat in the list.
                        String threatInfo = threat.toString();
                        Logger.a(TAG, "=== V-KEY detectedThreats === : "
                                + threatInfo);


                        //set the current Threat Class , Name and info

                        NofService.setThreatClass(threat.getThreatClass());
                        NofService.setThreatName(threat.getThreatName());
                        NofService.setThreatInfo(threat.getThreatInfo());

                        //collect "class,name,info" of each threat
                        currentScanResult[i++] = threat.getThreatClass() + ","+threat.getThreatName() + "," + threat.getThreatInfo();
                        // Called inside the loop, so a scan with no threats never notifies the
                        // listener.
                        if (scanListener != null) {
                            Logger.a(TAG,"onScanCompleted()");
                            scanListener.onScanCompleted("COMPLETED");
                        }
                    }

                    //first scan with threats: store its results
                    if(instance.scanCount == 1 && !listResult.isEmpty()){
                        // Only a first counted scan that found threats is stored as the baseline
                        // list.
                        NofService.setThreatClassNameInfo(currentScanResult);
                        for(int ii=0;ii<NofService.getThreatClassNameInfo().length;ii++) {
                            // The limit -1 keeps trailing empty fields, so "a,b," still splits
                            // into three parts and index 2 exists.
                            String[] currentScanResultList = currentScanResult[ii].split(",", -1);
                            Logger.a(TAG, "Class:" + currentScanResultList[0] + ",name:" + currentScanResultList[1]
                                    + ",Info:" + currentScanResultList[2]);
                        }
                    }

                    Logger.a(TAG,"=== scan_completed : " + instance.scanCount);
                    // A first counted scan with no threats clears all threat state.
                    if(instance.scanCount == 1 && listResult.isEmpty()) {
                        //Reset Threat Error while no Threat
                        NofService.setThreatClass("");
                        NofService.setThreatName("");
                        NofService.setThreatInfo("");
                        NofService.setThreatClassNameInfo(null);
                    }

                    //second scan: merge its results with the stored ones and mark the scan as finished
                    if(instance.scanCount == 2){
                        // The second counted scan marks VGuard initialized, clears the error list
                        // and merges both results into a set. For example, stored {"a,b,c"} plus
                        // current {"a,b,c","d,e,f"} gives two entries in HashSet order.
                        NofService.setVkeyInitialized(true);
                        NofService.setErrorDetected(new ArrayList<Object>()); //Reset the error code
                        Set<String> newListError = null;
                        if(NofService.getThreatClassNameInfo() !=null) {
                            newListError = new HashSet(Arrays.asList(NofService.getThreatClassNameInfo()));
                        } else {
                            newListError = new HashSet<String>();
                        }
                        for (int idx=0;idx < currentScanItems;idx++) {
                            newListError.add(currentScanResult[idx]);
                        }
                        // With both scans empty the stored list is left as it is.
                        if (newListError.size() > 0) {
                            NofService.setThreatClassNameInfo(newListError.toArray(new String[0]));
                        }
                        // STAT 1 together with isVGuardScanRun false tells SyncBase the scan has
                        // ended.
                        SyncBase.STAT = 1;
                        SyncBase.isVGuardScanRun = false;
                        Logger.a(TAG,"=== scan end ===" + instance.scanCount);

                    }


                    Logger.a(TAG, "=== NofService.getThreatClass(): "
                            + NofService.getThreatClass());
                    Logger.a(TAG, "=== NofService.getThreatName(): "
                            + NofService.getThreatName());
                    Logger.a(TAG, "=== NofService.getThreatInfo(): "
                            + NofService.getThreatInfo());
                }
                if ("vkey.android.vguard.status".equals(intent.getAction())) {

                }


            }
        };
        LocalBroadcastManager broadcastMgr = LocalBroadcastManager
                .getInstance(appContext);
        if (previousRvcr != null) {
            broadcastMgr.unregisterReceiver(previousRvcr);
        }
        // The same receiver is registered once for each of the five actions.
        broadcastMgr.registerReceiver(broadcastRvcr,
                new IntentFilter("vkey.android.vguard.VOS_READY"));
        broadcastMgr.registerReceiver(broadcastRvcr,
                new IntentFilter("vkey.android.vguard.PROFILE_LOADED"));
        broadcastMgr.registerReceiver(broadcastRvcr,
                new IntentFilter("vkey.android.vguard.SCAN_COMPLETE"));
        broadcastMgr.registerReceiver(broadcastRvcr,
                new IntentFilter("vkey.android.vguard.Finish"));
        broadcastMgr.registerReceiver(broadcastRvcr,
                new IntentFilter("vkey.android.vguard.intent.action.VGUARD_STATUS"));

    }

    public static void onActivityPaused() {
        Logger.a(TAG,"=== onActivityPaused Start ===");
        // Pauses only when the instance, the manager and the hook all exist.
        if (instance != null && instance.vGuardMgr != null && instance.hook != null ) {
            Logger.a(TAG,"=== vGuardMgr.onPause(hook) ===");
            instance.vGuardMgr.onPause(instance.hook);
        }

        Logger.a(TAG,"=== onActivityPaused End ===");
    }

    public static void onActivityResumed(SyncBase scanListener) {

        // Storing the listener and resetting the counter and STAT before the scan request makes
        // the next counted SCAN_COMPLETE count as scan 1; instance must already exist.
        instance.scanListener = scanListener;
        instance.scanCount =0;
        SyncBase.STAT = 0;
        Logger.a(TAG, "=== onActivityResumed Start ===");
        if (instance != null && instance.vGuardMgr != null) {
            Logger.a(TAG, "=== vGuardMgr.onResume(hook) ===");
            instance.vGuardMgr.requestScan();
        }
        Logger.a(TAG, "=== onActivityResumed end === " + instance.scanCount);
    }

    /**
     * Resets the error list and threat fields, then registers the receiver before building the
     * manager so that early broadcasts are caught.
     */
    private void setupVGuard() {
        Logger.a(TAG, "=== V-KEY setupVGuard Start ===");
        new Hashtable<Integer, VGuardBroadcastReceiver>();
        NofService.setErrorDetected(new ArrayList<Object>()); //Reset the error code

        NofService.setThreatClass("");
        NofService.setThreatName("");
        NofService.setThreatInfo("");


        initializeBroadcast();

        try {
            if (NofService.isLogging()) {
                // Debug output follows the NofService logging setting.
                VGuardFactory.debug = true;
            } else {
                VGuardFactory.debug = false;
            }
            
            VGuardFactory factory = new VGuardFactory();
            vGuardMgr = factory.getVGuard(appContext);
            // Library errors from now on arrive in handleException.
            vGuardMgr.setVGExceptionHandler(this);
            vGuardMgr.setAllowSendStacktraceLog(false);
            hook = new ActivityLifecycleHook(vGuardMgr);
            Logger.a(TAG, "=========================================================== setupVGuard == OK ");
            Logger.a(TAG, "=== V-KEY getTroubleshootingId === : "
                    + vGuardMgr.getTroubleshootingId()
            );

        } catch (Exception e) {
            Logger.a(TAG, "=== V-KEY Exception === " + e.getMessage());
            NofService.getErrorDetected().add("9988");
            SyncBase.STAT = 1;
        } catch (UnsatisfiedLinkError e) {
            Logger.a(TAG, "=== V-KEY UnsatisfiedLinkError === " + e.getMessage());
            NofService.getErrorDetected().add("9980");
            SyncBase.STAT = 1;

        }

        Logger.a(TAG, "=== V-KEY setupVGuard End ===");
    }

    /**
     * Acts only while a manager exists: it resets trusted storage, destroys the manager,
     * unregisters the receiver and drops the singleton so that the next initialize builds afresh.
     */
    public void clearVos() {
        if (vGuardMgr != null) {
            vGuardMgr.resetVOSTrustedStorage();
            vGuardMgr.destroy();
            vGuardMgr = null;
            if(broadcastRvcr != null) {
                LocalBroadcastManager broadcastMgr = LocalBroadcastManager
                        .getInstance(appContext);
                broadcastMgr.unregisterReceiver(broadcastRvcr);
                broadcastRvcr = null;
            }
            instance = null;
        }
    }

    //Called by VGuard for any error/exception: record it and, unless it is 20035, destroy VGuard
    @Override
    public void handleException(Exception e) {
    	Logger.a(TAG, "=== V-KEY handleException === : "
                + e.getMessage()
        );
        NofService.getErrorDetected().add(e.getMessage());
        // Message "20035" is recorded but keeps the manager; any other message tears down the
        // manager, the receiver and the hook.
        if(vGuardMgr != null && !e.getMessage().equals("20035")) {
            vGuardMgr.destroy();
            if (broadcastRvcr != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(broadcastRvcr);
            }
            broadcastRvcr = null;
            hook = null;
            vGuardMgr = null;
        }
        // Set for every exception, including "20035".
        SyncBase.STAT = 1;
    }



    @Override
    public void onResult(PermissionResponse response) {
        // A denial records "200051" without running setup; a grant runs the full setup.
        if (!response.isGranted()) {
            SyncBase.STAT = 1;
            NofService.getErrorDetected().add("200051");
        } else {
            instance.setupVGuard();
        }
    }

    @Override
    public void onError(String message) {
        // Records the same code as a denial and also reports it through NofService.initFailure.
        SyncBase.STAT = 1;
        NofService.getErrorDetected().add("200051");
        NofService.initFailure("200051");
    }
}
