/*
 * Main-thread step taken when no error and no blocking threat was found: validates mid and muid,
 * then starts registration.
 */
package com.quamera.nofsdk.request;

import com.quamera.nofsdk.exception.ServiceNotInitializedException;

public class ValidateAndStartTask implements Runnable {
    public final PreRegistrationCheck check;

    public ValidateAndStartTask(PreRegistrationCheck check) {
        this.check = check;
    }

    @Override
    public void run() {
        if (check.registration.validateParams(check.callback)) {
            try {
                check.registration.startRegistration(check.callback);
            } catch (ServiceNotInitializedException e) {
                // An uninitialized database is reported as 99. A failed validation only needs the
                // screen closed, because validateParams has already reported its code.
                check.callback.failure("99");
                check.registration.sendBroadcastScanComplete();
            }
        } else {
            check.registration.sendBroadcastScanComplete();
        }
    }
}
