/*
 * Runnable that builds a DialogRequest from the owning GeofenceChecker's context and AppContext's
 * shared alert title, message and button text, then enqueues it on DialogQueue.
 */
package com.caldefen.android;

public final class SubmitRequestTask implements Runnable {
    public GeofenceChecker owner;

    public SubmitRequestTask(GeofenceChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DialogRequest dialogRequest = new DialogRequest(GeofenceChecker.getContext(this.owner), 5, AppContext.alertTitle, AppContext.alertMessage, AppContext.alertButtonText);
        DialogQueue.getInstance();
        DialogQueue.enqueue(dialogRequest);
    }
}
