/*
 * Main-thread failure path when V-key is not initialized: clears inProgress, then fails with
 * 200051 if VGuardService lists missing permissions and with 9980 otherwise.
 */
package com.quamera.nofsdk.request;

public class MissingPermissionFailure implements Runnable {

    private final DeregistrationPreCheck preCheck;

    public MissingPermissionFailure(DeregistrationPreCheck preCheck) {
        this.preCheck = preCheck;
    }

    @Override
    public void run() {
        preCheck.deregistration.inProgress.set(false);
        if(VGuardService.getMissingPermissions().size()>0){
            preCheck.callback.failure("200051");
        }else{
            preCheck.callback.failure("9980");
        }
    }
}
