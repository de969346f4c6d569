/*
 * Runs a background registration call that sends an email, a phone number and the stored instance
 * ID as a secure message, then reports the outcome to a callback. A null result, from an
 * uninitialised service or a null reply, is reported as "SDK_ERROR". A successful response has its
 * UID stored under KEY_UID and passed to success. Any other response passes its code to
 * updateRespCode96 and then to failure.
 */
package com.quamera.nofsdk.core;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPRegisterRequest;
import com.zalnovex.netspay.host.message.MAPRegisterResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

public class RegisterTask extends SecureMessageAsyncTask {
    public String email;
    public String phone;

    public StatusCallback<String, String> callback;

    public RegisterTask(String email, String phone, StatusCallback<String, String> callback) {
        this.email = email;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        NetspayService service;

        try {
            service = NetspayService.getInstance();
        } catch (ServiceNotInitializedException e) {
            Logger.log(LOGTAG, e);
            return null;
        }

        MAPRegisterRequest request = new MAPRegisterRequest();
        request.setEmail(email);
        request.setPhone(phone);
        // The instance ID is read from the service's key-value store, and its presence is not
        // checked before sending.
        request.setInstanceId(service.get("KEY_INSTANCE_ID"));

        return sendSecureMessaging(request, MAPRegisterResponse.class);
    }

    @Override
    public void onPostExecute(Object resp) {
        // Register request failure
        if (resp == null) {
            // Only this branch tolerates a null callback; the two branches below call it directly.
            if (callback != null) {
                callback.failure("SDK_ERROR");
            }
        } else {
            MAPRegisterResponse response = (MAPRegisterResponse) resp;
            Logger.log(LOGTAG, "Register response : " + response);

            if (response.isSuccessful()) {
                String uid = response.getUid();

                try {
                    NetspayService service = NetspayService.getInstance();
                    // If storing the UID fails, the error is only logged and success is still
                    // reported with the UID.
                    service.store("KEY_UID", uid);
                } catch (ServiceNotInitializedException e) {
                    Logger.log(LOGTAG, e);
                }

                callback.success(uid);
            } else {
                updateRespCode96(response.getRespCode());
                callback.failure(response.getRespCode());
            }
        }
    }
}
