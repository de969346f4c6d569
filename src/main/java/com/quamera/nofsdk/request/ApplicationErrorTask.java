/*
 * Main-thread step for a recorded application error: sends the scan-complete broadcast so the
 * progress screen closes, then reports that error string as the failure.
 */
package com.quamera.nofsdk.request;

public class ApplicationErrorTask implements Runnable {
    public final PreRegistrationCheck check;

    public ApplicationErrorTask(PreRegistrationCheck check) {
        this.check = check;
    }

    @Override
    public void run() {
        check.registration.sendBroadcastScanComplete();
        check.callback.failure(check.registration.getApplicationError());
    }
}
