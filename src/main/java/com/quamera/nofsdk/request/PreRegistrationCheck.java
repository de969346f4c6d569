/*
 * Acts as the Completion run after the scan. onDone checks three conditions in order: a recorded
 * application error, an uninitialized scanner, and a blocking threat. The first match posts its
 * task to the main looper and returns. If none applies, it posts ValidateAndStartTask, so each
 * call posts exactly one task.
 */
package com.quamera.nofsdk.request;

import android.os.Handler;
import android.os.Looper;

import com.quamera.nofsdk.core.Completion;
import com.quamera.nofsdk.core.Logger;

public class PreRegistrationCheck implements Completion {
    public final Registration registration;
    public final StatusCallback callback;

    public PreRegistrationCheck(final Registration registration, final StatusCallback callback) {
        this.registration = registration;
        this.callback = callback;
    }

    @Override
    public void onDone() {
        Logger.log(Registration.logTag2, "Registration");
        // Any non-empty error string takes precedence over every later check.
        if (!"".equalsIgnoreCase(NofService.getErrorDetectedString())) {
            new Handler(Looper.getMainLooper()).post(new ApplicationErrorTask(this));
            return;
        }
        if (!NofService.isVkeyInitialized()) {
            new Handler(Looper.getMainLooper()).post(new MissingPermissionTask(this));
            return;
        }
        if (null != NofService.getThreatClass()) {
            if (!"".equalsIgnoreCase(NofService.getThreatClass())) {
                String[] result = NofService.getThreatClassNameInfo();
                // When it finds a blocking entry, needToQuitSDKLoop also stores that entry's
                // class, name and info on NofService; ThreatDetectedTask reads them to build its
                // message.
                boolean isReturnToMerchant = registration.needToQuitSDKLoop(result);
                if (isReturnToMerchant) {
                    new Handler(Looper.getMainLooper()).post(new ThreatDetectedTask(this));
                    return;
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new ValidateAndStartTask(this));
    }
}
