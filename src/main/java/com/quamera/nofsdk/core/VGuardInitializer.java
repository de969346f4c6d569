/*
 * Starts the VGuard scan and waits for its status on a worker thread. It calls the completion when
 * a status arrives or after two minutes. Progress is shared through static SyncBase fields: STAT
 * stays 0 until something sets it, and isVGuardScanRun marks that a scan was started. initialize
 * resets STAT and posts VGuardService.initialize to the main looper. scanWithPreviousJobs starts a
 * scan through onActivityResumed only if none has been started; otherwise it just waits on the
 * current STAT. A timeout records a "Time Out" error, and the completion runs on the worker thread
 * in both cases.
 */
package com.quamera.nofsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quamera.nofsdk.request.NofService;
import com.quamera.nofsdk.request.SyncBase;
import com.quamera.nofsdk.request.VGuardService;

import java.util.Arrays;

public class VGuardInitializer {

    public static final String TAG = "com.quamera.nofsdk.o.m1";

    public void initialize(Context context, final Completion completion){
        SdkLog.debug(TAG, "><>< Initialize");

        // STAT is reset before the wait so that a status left from an earlier scan cannot end this
        // wait at once.
        SyncBase.STAT = 0;
        // The start time is taken on the calling thread, so the two-minute limit also covers
        // thread start-up.
        final long begin = System.currentTimeMillis();

        final Thread thread = new Thread(){
            public void run(){
                // The scan starts on the main thread while this worker polls, and the flag is set
                // before the scan starts.
                new Handler(Looper.getMainLooper()).post(() -> {
                        SyncBase.isVGuardScanRun = true;
                        VGuardService.initialize(context);
                });


                SdkLog.debug(TAG,"><>< Initialize stat = "+ SyncBase.STAT);
                // Wait up to two minutes for the scan status
                while (SyncBase.STAT == 0 && (System.currentTimeMillis() - begin < 120000)) {

                    try {
                        // With 100 ms sleeps, a scan that never reports is checked roughly 1,200
                        // times before the timeout.
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SdkLog.debug(TAG,"SyncBase STAT = "+ SyncBase.STAT);
                }
                if (SyncBase.STAT == 0){
                    NofService.setErrorDetected(Arrays.asList(new String[]{"Time Out"}));
                }

                SdkLog.debug(TAG,"><>< Initialize Response " + SyncBase.STAT);

                completion.onDone();
            }
        };
        thread.start();
    }

    public void scanWithPreviousJobs(final SyncBase base, final Completion completion){
        SdkLog.debug(TAG, "><>< Scan with PREV JOBS = " + SyncBase.isVGuardScanRun);
        final long begin = System.currentTimeMillis();
        final Thread thread = new Thread(){
            @Override
            public void run() {
                if(!SyncBase.isVGuardScanRun){
                    // STAT is reset only when a new scan starts here. If a scan already ran and
                    // STAT is non-zero, the loop is skipped and the completion runs straight away.
                    SyncBase.STAT = 0;
                        VGuardService.onActivityResumed(base);
                }

                while (SyncBase.STAT == 0 && System.currentTimeMillis() - begin < 120000 ){

                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                    SdkLog.debug(TAG,"scan SyncBase STAT = "+ SyncBase.STAT);

                }
                if (SyncBase.STAT == 0){
                    NofService.setErrorDetected(Arrays.asList(new String[]{"Time Out"}));
                }
                SdkLog.debug(TAG, "><>< Scan with PREV JOBS RESPONSE ");

                completion.onDone();
            }
        };
        thread.start();
    }
}
