/*
 * Main-thread failure path for a detected application error: clears the in-progress flag so invoke
 * can run again, then fails the callback with the application error string.
 */
package com.quamera.nofsdk.request;

public class ApplicationErrorFailure implements Runnable {

    private final DeregistrationPreCheck preCheck;

    public ApplicationErrorFailure(DeregistrationPreCheck preCheck) {
        this.preCheck = preCheck;
    }

    @Override
    public void run() {
        preCheck.deregistration.inProgress.set(false);
        preCheck.callback.failure(preCheck.deregistration.getApplicationError());
    }
}
