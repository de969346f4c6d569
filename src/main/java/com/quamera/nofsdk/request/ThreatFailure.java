/*
 * Main-thread failure path for a threat that requires quitting: clears inProgress, reports the
 * threat error string, then pauses VGuardService.
 */
package com.quamera.nofsdk.request;

public class ThreatFailure implements Runnable {

    private final DeregistrationPreCheck preCheck;

    public ThreatFailure(DeregistrationPreCheck preCheck) {
        this.preCheck = preCheck;
    }

    @Override
    public void run() {
        preCheck.deregistration.inProgress.set(false);
        preCheck.callback.failure(preCheck.deregistration.getThreatErrorString());
        VGuardService.onActivityPaused();
    }
}
