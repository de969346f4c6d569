/*
 * Sends a registration PIN request to the host after application login, off the main thread.
 * doInBackground tries login up to MAX_LOGIN_ATTEMPTS times, then sendSecureMessage serialises the
 * request to JSON and wraps it with the stored session encryption and MAC keys. It embeds the
 * result in a MAPSecureRequest with the app, session and instance ids and POSTs it synchronously
 * to URL. onPostExecute passes a non-null body to success, otherwise calls failure, then drops the
 * callback.
 */
package com.zalnovex.netspay.task;

import android.os.AsyncTask;
import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.OkhttpHelper;
import com.zalnovex.netspay.host.message.MAPSecureRequest;
import com.google.gson.Gson;
import com.quamera.nofsdk.core.AppLoginManager;
import com.quamera.nofsdk.core.Base64Utils;
import com.quamera.nofsdk.core.Base64Codec;
import com.quamera.nofsdk.core.JweDecryptor;
import com.quamera.nofsdk.core.Logger;

import okhttp3.Response;

public class NofRegistrationPinTask extends AsyncTask<Object, Void, String> {
    public static final String LOGTAG = NofRegistrationPinTask.class.getName();
    public String URL = ""; /**start as empty. Make sure it is set*/
    public final int MAX_LOGIN_ATTEMPTS = 3;
    public StatusCallback<String, String> callback;
    public OkhttpHelper okhttpHelper;
    public Gson gson;


    public NofRegistrationPinTask(OkhttpHelper okhttpHelper, final StatusCallback<String, String> callback) {
        this.callback = callback;
        this.okhttpHelper = okhttpHelper;
        this.gson = new Gson();
    }

    /**
     * This returns null when the service is not initialised, which sendSecureMessage treats as
     * failure.
     */
    private MAPSecureRequest constructSecureRequestMessage(String payload) {
        /*
         * Set up the MAPSecureRequest message.
         */
        try {
            NetspayService di = NetspayService.getInstance();
            MAPSecureRequest secureRequest = new MAPSecureRequest();
            secureRequest.setApplicationID(di.get("KEY_APP_ID"));
            secureRequest.setSessionID(di.get("APPLICATION_SESSION_ID"));
            secureRequest.setInstanceId(di.get("KEY_INSTANCE_ID"));
            secureRequest.setPayload(payload);
            return secureRequest;
        } catch (ServiceNotInitializedException e) {
            Logger.error(LOGTAG, e);
            return null;
        }
    }

    public String sendSecureMessage(Object request) {
        Logger.debug(LOGTAG, "Nof Registration PIN Request prepared");

        try {
            NetspayService di = NetspayService.getInstance();

            String session_key = di.get("SESSION_ENC_KEY");
            String mac_key = di.get("SESSION_MAC_KEY");
            // The session id is both the token's third argument and the session id in the outer
            // message.
            String payloadname = di.get("APPLICATION_SESSION_ID");

            MAPSecureRequest secureRequest;
            // All three values must be present. If any is missing, a warning is logged and null is
            // returned.
            if ((session_key != null) && (mac_key != null) && (payloadname != null)) {
                // The session keys are stored as Base64, so each is decoded into the key bytes that
                // the payload builder takes.
                String secPayload = JweDecryptor.createToken(Base64Utils.decode(session_key), Base64Utils.decode(mac_key), payloadname, "msg", this.gson.toJson(request));
                secureRequest = this.constructSecureRequestMessage(secPayload);
                if (secureRequest == null) {
                    Logger.error(LOGTAG, new Exception("secureRequest is null"));
                    return null;
                }

                String secureRequestStr = this.gson.toJson(secureRequest);
                // This call blocks, which is why it runs only from doInBackground.
                Response secureResponse = okhttpHelper.sendPostRequestSynchronous(URL, null, null, secureRequestStr);

                // There is no HTTP status check, so any response with a body is returned and later
                // passed to success.
                if (secureResponse != null && secureResponse.body() != null) {
                    return secureResponse.body().string();
                } else {
                    Logger.error(LOGTAG, new Exception("secureResponse is null"));
                    return null;
                }
            } else {
                Log.w(LOGTAG, "enckey, mackey or app session ID is null after login. Returning with failure");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, e.getMessage(), e);
        }
        return null;
    }

    public void setURL(String url) {
        this.URL = url;
    }

    @Override
    public String doInBackground(Object... request) {
        // Only request[0] is sent, and further arguments are ignored.
        if (request == null || request.length == 0) {
            Logger.debug(LOGTAG, "The payload Request Message was not present!");
            return null;
        }
        AppLoginManager appLogin = new AppLoginManager();
        appLogin.setLogPrefix(LOGTAG);

        //loop for login
        int count;
        boolean loginResult = false;
        // The loop stops at the first "00". For example, fail, fail, "00" ends with loginResult
        // true. Three failures leave count at 3, which is the number logged below.
        for (count = 0; !loginResult && count < MAX_LOGIN_ATTEMPTS; count++) {
            String loginResponseCode = appLogin.login();
            loginResult = ("00".equals(loginResponseCode)) ? true : false;
        }
        if (loginResult) {
            String resultStr = sendSecureMessage(request[0]);
            return resultStr;
        }
        /** login failed*/
        Logger.debug(LOGTAG, "Could not do registration, Login failed after [" + count + "] attempts");
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        // A cancelled task drops its callback without calling it.
        if (isCancelled()) {
            callback = null;
            return;
        }

        if (null != result) {
            callback.success(result);
        } else {
            // result is null here, so failure always receives null.
            callback.failure(result);
        }
        // Clearing the callback stops this task from calling it again or holding on to it.
        callback = null;
    }
}
