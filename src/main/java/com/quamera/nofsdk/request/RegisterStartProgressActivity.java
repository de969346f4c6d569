/*
 * Shows a loading screen that the back button cannot dismiss while registration scans and runs its
 * checks. It finishes itself when a local SCAN_COMPLETE broadcast arrives. The receiver is
 * registered in onCreate and unregistered in onDestroy, so the broadcast only closes a live
 * instance. Registration and the pre-registration tasks send that broadcast when their paths end.
 */
package com.quamera.nofsdk.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quamera.nofsdk.R;
import com.quamera.nofsdk.core.LoadingDialog;
import com.quamera.nofsdk.core.Logger;

public class RegisterStartProgressActivity extends AppCompatActivity {
    public static final String logTag = RegisterStartProgressActivity.class.getName();
    /**
     * Action string that Registration.sendBroadcastScanComplete also uses; the two must match for
     * this screen to close.
     */
    public static String SCAN_COMPLETE = "com.quamera.sdk.scan.complete";
    public LoadingDialog progressDialog;
    public LocalBroadcastManager mLocalBroadcastManager;
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Moves the action check and finish() onto the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log(logTag, "Received Broadcast");
                    if (intent.getAction().equals(SCAN_COMPLETE)) {
                        finish();
                    }
                }
            });
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(logTag,"On Create");
        setContentView(R.layout.activity_register_start_progress);
        // Lets the window extend past the screen decor.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // setup notification listener
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SCAN_COMPLETE);
        // Registered before the loading dialog is shown, so a broadcast sent early in the run
        // still closes the screen.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        Logger.log(logTag,"Broadcast Create");

        //setup loading interface
        progressDialog = LoadingDialog.show(this, "Loading...", true, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog before the activity goes, so its window does not outlive the
        // activity.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        Logger.log(logTag,"Unregister Broadcast");

    }

    @Override
    public void onBackPressed() {
        //Don't allow this progress bar to be cancelled by back button
        return;
    }
}
