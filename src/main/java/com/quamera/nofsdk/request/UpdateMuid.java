/*
 * Changes the MUID under which the current card is registered and reports one result to the
 * caller's StatusCallback. The constructor makes this object the VGuard scan listener and requests
 * a fresh scan. invoke runs its gates (detected errors, service initialized, threat state, MUID
 * present), then deregisters through the nested Deregistration callback, whose success registers
 * the new MUID. If no card is registered, it registers directly instead. Results of both paths
 * meet in onResult, which uses pendingCallback and resultDelivered so the caller hears back once.
 */
package com.quamera.nofsdk.request;

import com.quamera.nofsdk.core.DeregistrationCallback;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.exception.CardNotRegisteredException;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;

/**
 * Use when MUID has to be updated
 */
public class UpdateMuid extends SyncBase implements RequestInterface<String> {

    /**
     * Used as the log tag for every message from this class.
     */
    public static final String className = UpdateMuid.class.getName();
    public final String muid;
    /**
     * Set on the first onResult that reaches a callback and never reset, so each UpdateMuid
     * instance delivers at most one result.
     */
    public boolean resultDelivered = false;
    /**
     * Assigned only after every check in invoke passes; onResult returns early while it is null.
     */
    public StatusCallback<String, String> pendingCallback;

    public UpdateMuid(String muid) {
        this.muid = muid;
        // Resets the scan counter and requests a scan, so VGuardService.initialize must already
        // have created its instance.
        VGuardService.onActivityResumed(this);
    }

    /**
     * A blank or whitespace-only MUID, for example "  ", fails with "9995" and pauses VGuard;
     * invoke only needs the boolean.
     */
    private boolean validateParams(StatusCallback<String, String> statusCallback) {
        if (muid == null || muid.trim().length() == 0) {
            Logger.a(className,"[9995] - Missing required data - MUID");
            statusCallback.failure("9995");
            VGuardService.onActivityPaused();
            return false;
        }
        return true;
    }

    @Override
    public void invoke(final StatusCallback<String, String> statusCallback) throws ServiceNotInitializedException {
        Logger.a(className,"UpdateMuid");
        //Before Calling this API, Please check that VOS not being detected
        if(!"".equalsIgnoreCase(NofService.getErrorDetectedString())) {
            // Any non-empty detected-error text ends the call here, before the initialization
            // check, so this case fails through the callback rather than by throwing.
            statusCallback.failure(getApplicationError());
            VGuardService.onActivityPaused();
            return;
        }

        // Unlike the other gates, this one throws, and the callback is never called.
        if (!NofService.isInitialized()) {
            throw new ServiceNotInitializedException("The NOF Service has not been initialized while calling UpdateMuid.invoke");
        }

        if(NofService.getThreatClass() != null && !"".equalsIgnoreCase(NofService.getThreatClass()) &&
                needToQuitSDKLoop(NofService.getThreatClassNameInfo())) {
            // Reached only when a threat class is set and needToQuitSDKLoop, given the stored
            // threat list, says to stop.
            statusCallback.failure(getThreatErrorString());
            VGuardService.onActivityPaused();
            return;
        }

        if (!validateParams(statusCallback)) {
            return;
        }

        // Early failures above bypass onResult, so they never clear the registration instance.
        pendingCallback = statusCallback;
        // Fully qualified because the nested class Deregistration hides the request class of the
        // same name.
        com.quamera.nofsdk.request.Deregistration deregistrationRequester = new com.quamera.nofsdk.request.Deregistration();
        try {
            // Deregister the current card first, then register it again under the new MUID
            deregistrationRequester.invoke(new Deregistration(statusCallback));
        } catch (CardNotRegisteredException e) {
            // No card to remove, so registration under the new MUID starts directly; the MUID is
            // stored both before the Registration is built and before it is invoked.
            NofService.setMuid(muid);
            Registration registrationRequester = new Registration(NofService.getMid(), muid);
            try {
                NofService.setMuid(muid);

                registrationRequester.invoke(new StatusCallback<String, String>() {
                    @Override
                    public void success(String ePaySessionId) {
                        Logger.a(className,"Card Not Found - Beginning Registration of new MUID");
                        // Both outcomes of the direct registration go through onResult, as on the
                        // deregistration path.
                        onResult(true, ePaySessionId);
                    }

                    @Override
                    public void failure(String errorCode) {
                        onResult(false, errorCode);
                    }
                });

            } catch (ServiceNotInitializedException e1) {
                Logger.a(className,e.getMessage());
                // The caller gets "99" directly, bypassing onResult, so resultDelivered stays
                // false.
                statusCallback.failure("99");
                VGuardService.onActivityPaused();

            }
        }
    }

    public void onResult(boolean isSuccess, String result) {
        // Cleared on every call, even when no callback is pending or a result was already
        // delivered.
        NofService.setRegistrationInstance(null);

        if (pendingCallback == null) {
            return;
        }

        // Deliver the result to the caller only once
        if (resultDelivered == false) {
            resultDelivered = true;
            if (isSuccess) {
                // The MUID is stored again only on success.
                NofService.setMuid(muid);
                pendingCallback.success(result);
            } else {
                pendingCallback.failure(result);
            }
        }
        // Pauses VGuard on every call, duplicates included.
        VGuardService.onActivityPaused();
    }

    /**
     * Deregistration result of invoke: on success registers the new MUID, whose result
     * DeregistrationCallback hands to onResult.
     */
    public class Deregistration implements StatusCallback<String, String> {
        public final UpdateMuid outer = UpdateMuid.this;
        public final StatusCallback<String, String> statusCallback;

        public Deregistration(StatusCallback<String, String> statusCallback) {
            this.statusCallback = statusCallback;
        }

        @Override
        public void success(String s) {
            registerNewMuid();
        }

        @Override
        public void failure(String errorCode) {
            // Wraps the code for the caller; errorCode "12" becomes "Deregistration Failed:
            // ErrorCode=12".
            onResult(false, "Deregistration Failed: ErrorCode=" + errorCode);
        }

        /**
         * If the registration cannot start, the caller gets "99" through the callback captured at
         * construction, bypassing onResult and the pause.
         */
        private void registerNewMuid(){
            Registration registrationRequester = new Registration(NofService.getMid(), muid);
            try {
                NofService.setMuid(muid);
                registrationRequester.invoke(new DeregistrationCallback(this));
            } catch (ServiceNotInitializedException e) {
                Logger.a(className,e.getMessage());
                statusCallback.failure("99");
            }
        }
    }
}
