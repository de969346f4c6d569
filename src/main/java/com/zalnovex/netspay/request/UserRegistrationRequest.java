/*
 * Starts user registration for a mobile number and email by handing them to TaskManager.register,
 * but only after NetspayService confirms no forced update is pending.
 */
package com.zalnovex.netspay.request;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.exception.ForceUpdateException;
import com.zalnovex.netspay.task.TaskManager;

public class UserRegistrationRequest implements RequestInterface<String> {

    public String mobileNumber;
    public String email;

    public UserRegistrationRequest(String mobileNumber, String email) {
        this.mobileNumber = mobileNumber;
        this.email = email;
    }

    @Override
    public void invoke(StatusCallback<String, String> callback) throws ServiceNotInitializedException, ForceUpdateException {

        // This check throws to the caller before any task starts, so the callback is not invoked
        // in that case.
        if (NetspayService.getInstance().isNeedUpdate()) {
            throw new ForceUpdateException();
        }

        //call background task register
        TaskManager.getInstance().register(mobileNumber, email, callback);
    }
}
