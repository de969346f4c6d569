/*
 * Deregisters the stored card and lets only one run be active at a time through the inProgress
 * flag. invoke sets the flag and stores the callback, checks that NofService is initialized, then
 * hands a DeregistrationPreCheck to VGuardInitializer.scanWithPreviousJobs. The task started after
 * the prechecks uses getCardId to read the first stored card. The network result ends in onResult,
 * which clears the flag, purges local data on success and reports to the callback.
 */
package com.quamera.nofsdk.request;

import androidx.annotation.NonNull;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.dbUpdate.UpdateDB;
import com.zalnovex.netspay.api.NetspayService;
import com.quamera.nofsdk.core.HceSdkManager;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.core.VGuardInitializer;
import com.quamera.nofsdk.exception.CardNotRegisteredException;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

public class Deregistration extends SyncBase implements RequestInterface {
    public static final String LOGTAG = Deregistration.class.getName();
    public StatusCallback<String, String> callback;
    /**
     * invoke returns at once while this is true; getCardId failures, onResult, DeregistrationTask
     * and the failure runnables each clear it, through DeregistrationPreCheck where needed.
     */
    public AtomicBoolean inProgress = new AtomicBoolean(false);

    /**
     * Reads the first stored card and also copies its mid and muid into NofService for the
     * merchant info built next. A database that is not initialized becomes
     * ServiceNotInitializedException. Any other exception is only logged, which leaves nofCardData
     * null, so the method throws CardNotRegisteredException. Both throws clear inProgress first.
     */
    final String getCardId() throws ServiceNotInitializedException, CardNotRegisteredException {
        String cardId = null;
        NOFCardData nofCardData = null;
        try {
            NOFCardData firstNOFCard = DB.getInstance().getFirstNOFCard();
            NofService.setMid(firstNOFCard.getMid());
            NofService.setMuid(firstNOFCard.getMuid());
            nofCardData = firstNOFCard;
        } catch (DBNotInitialisedException e) {
            Logger.logException(LOGTAG, e);
            inProgress.set(false);
            throw new ServiceNotInitializedException("The Database was not initialized");
        } catch (SQLException e) {
            Logger.logException(LOGTAG, e);
        } catch (Exception e) {
            Logger.logException(LOGTAG, e);
        }
        if (nofCardData == null) {
            Logger.log(LOGTAG, "Could not retrieve card ID");
            inProgress.set(false);
            VGuardService.onActivityPaused();
            throw new CardNotRegisteredException("No card found");
        } else if (nofCardData.getNofCardID() == null) {
            Logger.log(LOGTAG, "Could not retrieve card ID");
            inProgress.set(false);
            VGuardService.onActivityPaused();
            throw new CardNotRegisteredException("No card found");
        }
        cardId = nofCardData.getNofCardID();

        return cardId;
    }

    /**
     * Reached from DeregistrationCallback when the network task finishes. On success it purges
     * data through HceSdkManager and rebuilds the database with UpdateDB before reporting success;
     * an UpdateDB exception is logged and success is still reported. On failure the result code
     * goes straight to the callback.
     */
    final void onResult(boolean success, String resultCode) {
        inProgress.set(false);
        // With no stored callback the result is dropped once the flag is cleared and VGuardService
        // is paused.
        if (callback == null) {

            Logger.log(LOGTAG, "Callback Weak Reference was null!");
            VGuardService.onActivityPaused();
            return;
        }
        if (success) {
            Logger.log(LOGTAG, "resetDB()");
            HceSdkManager.purgeAllData(NofService.getAppContext());

            try {
                UpdateDB.updateDB(NetspayService.getInstance());
            } catch (Exception e) {
                Logger.log(LOGTAG, "exception " + e.getMessage());
                e.printStackTrace();
            }

            callback.success(resultCode);

        } else {
            callback.failure(resultCode);
        }

        VGuardService.onActivityPaused();
    }

    @Override
    public void invoke(@NonNull StatusCallback callback) throws ServiceNotInitializedException, CardNotRegisteredException {
        // A second invoke during a run returns silently without ever calling its own callback, and
        // the callback from the first call is kept.
        if (inProgress.get()) {
            return;
        }
        inProgress.set(true);
        this.callback = callback;
        if (!NofService.isInitialized()) {
            Logger.log(LOGTAG, "NOF service was not initialized when invoking Deregistration");
            inProgress.set(false);

            throw new ServiceNotInitializedException("The NOF Service has not been initialized while calling Deregistration.invoke");
        }

        VGuardInitializer initializer = new VGuardInitializer();
        // The precheck is passed as the Completion whose onDone continues the flow.
        initializer.scanWithPreviousJobs(this, new DeregistrationPreCheck(this, callback));

    }

}
