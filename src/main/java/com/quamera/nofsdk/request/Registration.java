/*
 * Drives card registration. invoke needs an initialized service; it shows the progress screen and
 * asks VGuardInitializer to scan, with a PreRegistrationCheck as the completion. When the checks
 * pass, startRegistration deletes the first stored card and its tokens, then fires the app's
 * nofregistration action through a PendingIntent. registrationInProgress blocks a second
 * concurrent run. onResult clears that flag and, through callbackInvoked, delivers at most one
 * success or failure per run.
 */
package com.quamera.nofsdk.request;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.core.PackageNameHelper;
import com.quamera.nofsdk.core.VGuardInitializer;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

public class Registration extends SyncBase implements RequestInterface<String> {
    public static final String logTag2 = Registration.class.getName();

    public StatusCallback<String, String> callback;
    public boolean callbackInvoked = false;
    public AtomicBoolean registrationInProgress = new AtomicBoolean(false);

    /**
     * Stores mid and muid on NofService; validateParams later reads them from there.
     */
    public Registration(String mid, String muid) {
        NofService.setRegistrationInstance(this);
        NofService.setMid(mid);
        NofService.setMuid(muid);
    }

    private void launchRegistrationStartProgress() {
        Context context = NofService.getAppContext();
        Logger.log(logTag2, "Launch Progress");
        // The progress screen is skipped while the static isVGuardScanRun flag is set.
        if (!isVGuardScanRun) {
            Intent i = new Intent(context, RegisterStartProgressActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    private void launchRegistrationWebview() {
        Context context = NofService.getAppContext();

        String packageName = PackageNameHelper.getPackageName(context);
        // Example: if the helper returns com.example.app, the action is
        // com.example.app.action.nofregistration, which the host app must handle.
        String action = packageName + ".action.nofregistration";

        Intent mIntent = new Intent(action);

        PendingIntent resultIntent = null;
        // From API 23 the PendingIntent is immutable and replaces any earlier one with request
        // code 7091; older releases pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resultIntent = PendingIntent.getActivity(context, 7091, mIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            resultIntent = PendingIntent.getActivity(context, 7091, mIntent, 0);
        }

        try {
            resultIntent.send();
            // After a successful send, the progress screen closes 700 ms later through
            // notifyScanFinished.
            new Handler(Looper.getMainLooper()).postDelayed(this::notifyScanFinished, 700);

        } catch (PendingIntent.CanceledException e) {
            // If the send fails, the screen is closed, the instance is cleared and onResult
            // reports 9999, which also resets registrationInProgress.
            sendBroadcastScanComplete();
            NofService.setRegistrationInstance(null);
            onResult(false, "9999");
        }
    }

    private void notifyScanFinished()
    {
        sendBroadcastScanComplete();
    }

    final void sendBroadcastScanComplete() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(NofService.getAppContext());
        Logger.log(logTag2, "Send Broadcast finish Scan");
        Intent intent = new Intent(RegisterStartProgressActivity.SCAN_COMPLETE);
        localBroadcastManager.sendBroadcast(intent);
    }

    // Deletes Registered NofCards
    final void startRegistration(StatusCallback<String, String> callback)
            throws ServiceNotInitializedException {
        // The callback is stored even when the call returns just below because another run holds
        // the flag.
        this.callback = callback;
        // only one registration may run at a time
        final boolean canRun = this.registrationInProgress.compareAndSet(false, true);
        if (!canRun) {
            return;
        }
        NofService.setRegistrationInstance(this);
        // Reset so that onResult delivers once for this new run.
        this.callbackInvoked = false;
        try {
            DB db = DB.getInstance();
            NOFCardData nc = db.getFirstNOFCard();
            if (nc != null) {
                // Tokens are deleted before the card rows for the same issuer and card id.
                db.deleteAllTokens(nc.getIssuerID(), nc.getNofCardID());
                db.deleteAllNOFCard(nc.getIssuerID(), nc.getNofCardID());
            }

        } catch (DBNotInitialisedException e2) {
            Logger.logException(logTag2, e2);
            registrationInProgress.set(false);
            sendBroadcastScanComplete();
            throw new ServiceNotInitializedException("The Database was not initialized");
        } catch (SQLException e) {
            // A SQL error clears the flag and closes the screen, but launchRegistrationWebview
            // below still runs.
            registrationInProgress.set(false);
            Logger.logException(logTag2, e);
            sendBroadcastScanComplete();
        }
        launchRegistrationWebview();
    }

    /**
     * Checks in order that mid is present, that mid has exactly 11 characters after trimming, and
     * that muid is present. The first failure reports its code, calls onActivityPaused and returns
     * false. Example: " 12345678901 " passes, while "1234" fails with 9983.
     */
    final boolean validateParams(StatusCallback<String, String> callback) {
        Logger.log(logTag2, "validateParams");

        if ((NofService.getMid() == null) || (NofService.getMid().trim().length() == 0)) {
            Logger.log(logTag2, "[9995] - Missing required data - MID");
            callback.failure("9995");
            VGuardService.onActivityPaused();
            return false;
        }
        if ((NofService.getMid() != null) && (NofService.getMid().trim().length() != 11)) {
            Logger.log(logTag2, "[9983] - Invalid Format - MID");
            callback.failure("9983");
            VGuardService.onActivityPaused();
            return false;
        }

        if ((NofService.getMuid() == null) || (NofService.getMuid().trim().length() == 0)) {
            Logger.log(logTag2, "[9995] - Missing required data - MUID");
            callback.failure("9995");
            VGuardService.onActivityPaused();
            return false;
        }

        return true;
    }

    @Override
    public void invoke(StatusCallback<String, String> callback) throws ServiceNotInitializedException {
        if (!NofService.isInitialized()) {
            throw new ServiceNotInitializedException("The NOF Service has not been initialized while calling Registration.invoke");
        }
        // The progress screen is launched before the scan, so it is up while the scan and
        // PreRegistrationCheck run.
        launchRegistrationStartProgress();
        new VGuardInitializer().scanWithPreviousJobs(
                this,
                new PreRegistrationCheck(this, callback)
        );
    }

    public void onResult(boolean result, String resultStr) {
        registrationInProgress.set(false);
        // Both resets happen before the callback check, so a new run can start even when no
        // callback was stored.
        NofService.setRegistrationInstance(null);

        if (callback == null) {
            VGuardService.onActivityPaused();
            Logger.log(logTag2, "[9999] - Callback Reference was null!");
            return;
        }

        Logger.log(logTag2, "onResult " + result + " r=" + resultStr);
        StatusCallback<String, String> callback = this.callback;
        // callbackInvoked ensures a second result in the same run is only logged.
        if (!this.callbackInvoked) {
            Logger.log(logTag2, "Performing callback");
            this.callbackInvoked = true;
            if (result) {
                callback.success(resultStr);
            } else {
                callback.failure(resultStr);
            }
        } else {
            Logger.log(logTag2, "Callback has triggered already!");
        }
        VGuardService.onActivityPaused();
    }
}
