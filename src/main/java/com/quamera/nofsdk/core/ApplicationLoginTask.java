/*
 * Runs one application login off the main thread. doInBackground sends the request through the
 * task's own login manager, and onPostExecute passes the response to that same manager, so the key
 * state kept between sending and handling stays together. It then reports to the callback,
 * treating only "00" as success and any other code, such as "03" or "SDK_ERROR", as failure.
 */
package com.quamera.nofsdk.core;

import android.os.AsyncTask;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPApplicationLoginResponse;

/**
 * async task to send and process application login logic
 */
public class ApplicationLoginTask
    extends AsyncTask<Void, Void, MAPApplicationLoginResponse> {

    /**
     * Also set as the manager's log prefix, so the manager's log tags start with this value.
     */
    public static final String logTag = "com.quamera.nofsdk.o.i0";

    /**
     * May be null, in which case the login still runs but no result is reported.
     */
    public StatusCallback<String, String> callback;
    public AppLoginManager loginManager;

    public ApplicationLoginTask(StatusCallback<String, String> callback) {
        Logger.debug(logTag, "in ApplicationLoginTask constructor");
        this.callback = callback;
        loginManager = new AppLoginManager();
        loginManager.setLogPrefix(logTag);
    }

    @Override
    public MAPApplicationLoginResponse doInBackground(Void... params) {
        return this.requestLogin();
    }

    /**
     * Returns null when the send fails; onPostExecute then gets "SDK_ERROR" from the manager.
     */
    public MAPApplicationLoginResponse requestLogin() {
        return loginManager.sendLoginRequest();
    }

    @Override
    public void onPostExecute(MAPApplicationLoginResponse response) {

        try {

            NetspayService nsService = NetspayService.getInstance();
            String loginResult = loginManager.handleLoginResponse(response, nsService);

            if ("00".equals(loginResult)) {
                notifyResult(true, loginResult);
            } else {
                notifyResult(false, loginResult);
            }

        } catch (ServiceNotInitializedException e) {
            // A service that is not initialised is reported as a failure with "SDK_ERROR".
            Logger.debug(logTag, e.getMessage());
            notifyResult(false, "SDK_ERROR");
        }
    }

    public final void notifyResult(boolean success, String responseCode) {
        if (callback != null) {
            if (success) {
                Logger.debug(logTag, "Application Login Success: " + responseCode);
                callback.success(responseCode);
            } else {
                Logger.debug(logTag, "Application Login Failed: " + responseCode);
                callback.failure(responseCode);
            }
        }
    }

    /**
     * Hex-decodes the ID, combines it with the nonce through HexCodec.combine and hex-encodes the
     * result, the same steps as the manager's instance method.
     */
    public static String buildAuthData(String hexAuthId, byte[] randomNonce) {
        byte[] hexAuthIdBytes = Base64Codec.fromHex(hexAuthId);
        byte[] hexAuth = HexCodec.combine(hexAuthIdBytes, randomNonce);
        return Base64Codec.toHex(hexAuth);
    }
}
