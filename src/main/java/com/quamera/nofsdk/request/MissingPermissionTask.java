/*
 * Main-thread step taken when NofService.isVkeyInitialized is false: sends the scan-complete
 * broadcast, then fails the callback with one of two codes.
 */
package com.quamera.nofsdk.request;

public class MissingPermissionTask implements Runnable {
    public final PreRegistrationCheck check;

    public MissingPermissionTask(PreRegistrationCheck check) {
        this.check = check;
    }

    @Override
    public void run() {
        check.registration.sendBroadcastScanComplete();
        // Code 200051 is sent when VGuardService lists any missing permission; otherwise the code
        // is 9980.
        if (VGuardService.getMissingPermissions().size() > 0)
            check.callback.failure("200051");
        else
            check.callback.failure("9980");
    }
}
