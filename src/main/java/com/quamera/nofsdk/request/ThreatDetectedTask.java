/*
 * Main-thread step for a blocking threat: closes the progress screen, fails with the formatted
 * threat string, then calls onActivityPaused.
 */
package com.quamera.nofsdk.request;

public class ThreatDetectedTask implements Runnable {
    public final PreRegistrationCheck check;

    public ThreatDetectedTask(PreRegistrationCheck check) {
        this.check = check;
    }

    @Override
    public void run() {
        check.registration.sendBroadcastScanComplete();
        check.callback.failure(check.registration.getThreatErrorString());
        VGuardService.onActivityPaused();
    }
}
