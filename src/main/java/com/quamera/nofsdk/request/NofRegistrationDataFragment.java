/*
 * Runs a two-step card registration from a retained fragment and reports every outcome to a weakly
 * held RegistrationView. loadRegistrationPage fetches the device's public IP on a worker thread
 * and stores it through messageBuilder.setMerchantName. It then sends the registration request
 * through an AsyncTask. The host passes the encrypted reply to onReceiveRegistrationResponseJwe,
 * which verifies it with session keys from NetspayService, keeps the decoded response and branches
 * on respCode and isPinRequired. loadOtpPage builds its PIN request from that kept response, so it
 * depends on a registration reply having been decoded first; its reply returns through
 * onReceiveRegistrationPinResponseJwe.
 */
package com.quamera.nofsdk.request;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.OkhttpHelper;
import com.zalnovex.netspay.host.message.MAPNofRegistrationPinRequest;
import com.zalnovex.netspay.host.message.MAPNofRegistrationPinResponse;
import com.zalnovex.netspay.host.message.MAPNofRegistrationRequest;
import com.zalnovex.netspay.host.message.MAPNofRegistrationResponse;
import com.zalnovex.netspay.host.message.MAPSecureResponse;
import com.zalnovex.netspay.task.NofRegistrationPinTask;
import com.zalnovex.netspay.task.NofRegistrationTask;
import com.google.gson.Gson;
import com.quamera.nofsdk.core.DeviceIpFetcher;
import com.quamera.nofsdk.core.JweDecryptor;
import com.quamera.nofsdk.core.NetworkUtils;
import com.quamera.nofsdk.core.NofRegistration;
import com.quamera.nofsdk.core.StringPadder;
import com.quamera.nofsdk.core.Base64Utils;
import com.quamera.nofsdk.core.Base64Codec;
import com.quamera.nofsdk.core.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * fragment class which will initiate and do processing of NOF registration
 */
public class NofRegistrationDataFragment extends Fragment {

    public static final String TAG = NofRegistrationDataFragment.class.getName();

    /**
     * Kept between calls so that a second registration request is ignored while this task is still
     * RUNNING.
     */
    public NofRegistrationTask registrationTask;
    /**
     * Weak so that the retained fragment does not keep a destroyed view from being garbage
     * collected; every callback checks it for null, and setView replaces it.
     */
    public WeakReference<RegistrationView> viewRef;
    public NofRegistrationPinTask registrationPinTask;
    /**
     * Created in newInstance; it carries the merchant name set from the IP step, builds both
     * requests and turns the final responses into return data.
     */
    public NofRegistration messageBuilder;
    /**
     * Null until onReceiveRegistrationResponseJwe decodes a reply; sendRegistrationPinRequest
     * passes it into the PIN request.
     */
    public MAPNofRegistrationResponse registrationResponse;
    public OkhttpHelper httpHelper;
    public Gson gson;


    /**
     * Creates instance of NOF Registration.
     *
     * @param callback  Passed {@link RegistrationView}. Used to update View.
     * @param okhttpHelper Passed {@link OkhttpHelper}. Used to call API.
     * @param gson Passed {@link Gson}. Used to parse JSON.
     * @return NofRegistrationDataFragment {@link NofRegistrationDataFragment}.
     */
    public static NofRegistrationDataFragment newInstance(@NonNull RegistrationView callback, @NonNull OkhttpHelper okhttpHelper, @NonNull Gson gson) {

        // Fields are assigned directly rather than through arguments, so they exist only on this
        // instance; a fragment the system recreates through the no-arg constructor would have them
        // all null.
        NofRegistrationDataFragment fragment = new NofRegistrationDataFragment();
        fragment.viewRef = new WeakReference<>(callback);
        fragment.httpHelper = okhttpHelper;
        fragment.gson = gson;
        fragment.messageBuilder = new NofRegistration(gson);
        // Retaining the instance keeps these fields, the running tasks and registrationResponse
        // across configuration changes while the view is swapped through setView.
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Runs DeviceIpFetcher as a FutureTask on a one-thread pool and waits for it on a separate
     * thread, so loadRegistrationPage returns without blocking on the lookup.
     */
    private void getDeviceIp() {
        ExecutorService executorService = Executors.newFixedThreadPool(1);

        final DeviceIpFetcher ipFetcher = new DeviceIpFetcher();
        FutureTask<String> ipTask = new FutureTask<>(ipFetcher);

        executorService.execute(ipTask);

        // The waiting thread allows the fetch 3000 ms before falling back.
        new Thread(() -> handlePublicIpResult(ipTask, 3000, executorService)).start();
    }

    private void handlePublicIpResult(FutureTask<String> ipTask, int timeout, ExecutorService executorService) {
        try {
            String _publicIp = ipTask.get(timeout, TimeUnit.MILLISECONDS);
            Logger.debug(TAG,"_publicIp: " + _publicIp);
            messageBuilder.setMerchantName(_publicIp);
            // Shutting down lets the pool's single thread end; no further work is ever submitted
            // to this executor.
            executorService.shutdown();
        } catch (InterruptedException | ExecutionException e1) {
            if (messageBuilder == null) {
                viewRef.get().onRegistrationError("Failed get device IP");
            } else {
                messageBuilder.setMerchantName("0.0.0.0");
            }
            executorService.shutdown();
        } catch (TimeoutException e2) {
            if (messageBuilder == null) {
                viewRef.get().onRegistrationError("Failed get device IP");
            } else {
                messageBuilder.setMerchantName("0.0.0.0");
            }
            executorService.shutdown();
        } finally {
            Logger.debug(TAG,"calling registration");
            // Running the request from finally makes it follow the merchant-name step, so
            // buildRegistrationRequest sees the IP or the fallback.
            doSendRegistrationRequest();
        }
    }

    /**
     * Gets all registration data via REST Api call
     */
    public void loadRegistrationPage() {
        // Entry point of the first step; the outcome arrives later through
        // onRegistrationRequestSuccess or onRegistrationRequestFailure.
        Logger.debug(TAG,"Thread is running");
        getDeviceIp();
    }

    /**
     * Second step: sends the PIN request for the chosen card and forwards the task's result to the
     * PIN-request callbacks; the result is dropped if the view is gone.
     */
    public void loadOtpPage(String cardNumber, int cvm, String cardBrand) {
        sendRegistrationPinRequest(cardNumber, cvm, cardBrand, new StatusCallback<String, String>() {
            @Override
            public void success(String s) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onRegistrationPinRequestSuccess(s);
                }
            }

            @Override
            public void failure(String s) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onRegistrationPinRequestFailure(s);
                }
            }
        });
    }

    /**
     * Adapts the registration task's callback to the view's registration-request methods, dropping
     * the result when no view is attached.
     */
    private void doSendRegistrationRequest() {
        sendRegistrationRequest(new StatusCallback<String, String>() {
            @Override
            public void success(String s) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onRegistrationRequestSuccess(s);
                }
            }

            @Override
            public void failure(String s) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onRegistrationRequestFailure(s);
                }
            }
        });
    }


    /**
     * Send {@link MAPNofRegistrationRequest} via REST API call.
     *
     * @param callback  Response callback
     */
    private void sendRegistrationRequest(StatusCallback<String, String> callback) {
        Logger.debug(TAG, "sendRegistrationRequest");
        // A call made while the previous task is RUNNING returns without invoking the callback, so
        // the view gets no notice; a PENDING or FINISHED task is simply replaced.
        if (registrationTask != null && registrationTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

        final boolean isConnected = NetworkUtils.isNetworkAvailable(NofService.getAppContext());
        // When offline, it fails at once with code "9979" through the same failure callback a
        // network error would use.
        if (!isConnected) {
            callback.failure("9979");
            return;
        }

        MAPNofRegistrationRequest registrationRequest = messageBuilder.buildRegistrationRequest();

        // A new task is created per request because an AsyncTask instance can only be executed
        // once.
        registrationTask = new NofRegistrationTask(httpHelper, callback);
        // The endpoint is the configured base URL with "/nofReg" appended.
        registrationTask.setURL(NofService.getNofWebRegistrationUrl() + "/nofReg");
        Logger.debug(TAG, "NOF Web Registration URL: " + NofService.getNofWebRegistrationUrl() + "/nofReg");
        registrationTask.execute(registrationRequest);
    }

    /**
     * Send {@link MAPNofRegistrationPinRequest} via REST API call.
     *
     * @param cardNo  Card Number
     * @param cvm  cvm
     * @param cardBrand  Card Brand
     * @param callback  Response callback
     */
    private void sendRegistrationPinRequest(String cardNo, int cvm, String cardBrand, StatusCallback<String, String> callback) {
        // Same duplicate guard as the registration request: while the PIN task is RUNNING, the
        // call is ignored without a callback.
        if (registrationPinTask != null && registrationPinTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

        final boolean isConnected = NetworkUtils.isNetworkAvailable(NofService.getAppContext());
        if (!isConnected) {
            callback.failure("9979");
            return;
        }

        // Uses the registrationResponse stored when the registration JWE was decoded; before that
        // it is still null.
        MAPNofRegistrationPinRequest registrationPinRequest = messageBuilder.buildPinRegistrationRequest(registrationResponse, cardNo, cvm, cardBrand);

        Logger.debug(TAG, "registrationPinRequest:\n" + gson.toJson(registrationPinRequest));

        // A fresh task per call, posted to the base URL plus "/nofRegPin".
        registrationPinTask = new NofRegistrationPinTask(httpHelper, callback);
        registrationPinTask.setURL(NofService.getNofWebRegistrationUrl() + "/nofRegPin");
        Logger.debug(TAG, "NOF Web Registration URL: " + NofService.getNofWebRegistrationUrl() + "/nofRegPin");
        registrationPinTask.execute(registrationPinRequest);
    }

    /**
     * Update view reference
     *
     * @param callback  Passed {@link RegistrationView} for updating view
     */
    public void setView(RegistrationView callback) {
        // Call this after the host view is recreated so that later callbacks reach the live view;
        // the old reference is only replaced.
        viewRef = new WeakReference<>(callback);
    }

    /**
     * Handles the secure registration response.
     *
     * @param jwe  secure response of Response
     */
    public void onReceiveRegistrationResponseJwe(String jwe) {
        // An empty or null token is reported as not found before any parsing.
        if (StringPadder.isEmpty(jwe)) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onRegistrationResponseNotFound();
            }
            Logger.debug(TAG, "JWE was empty!");
            return;
        }

        try {
            // The outer JSON is only an envelope; its payload carries the signed and encrypted
            // token.
            MAPSecureResponse registrationResponseSecure = gson.fromJson(jwe, MAPSecureResponse.class);
            Logger.debug(TAG, "Secure Response: " + registrationResponseSecure);

            NetspayService netspayService = NetspayService.getInstance();
            // Both session keys are read from NetspayService, Base64-decoded and passed to
            // verifyToken with "msg" as the last argument; the result is the response JSON.
            String sessionEncKey = netspayService.get("SESSION_ENC_KEY");
            String sessionMacKey = netspayService.get("SESSION_MAC_KEY");

            String messagePayloadJson = JweDecryptor.verifyToken(Base64Utils.decode(sessionEncKey),
                    Base64Utils.decode(sessionMacKey), registrationResponseSecure.getPayload(), "msg");

            Logger.debug(TAG, "Registration response decrypted");
            MAPNofRegistrationResponse nofRegistrationResponse = gson.fromJson(messagePayloadJson, MAPNofRegistrationResponse.class);
            Logger.debug(TAG, "MAPNofRegistrationResponse: " + nofRegistrationResponse.toDebugString());
            // Stored before branching, so the PIN request can use it even when
            // handleRegistrationResponse later reports an error.
            registrationResponse = nofRegistrationResponse;

            handleRegistrationResponse(nofRegistrationResponse);

        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onRegistrationResponseNotFound();
            }
        }
    }

    private void handleRegistrationResponse(@NonNull MAPNofRegistrationResponse nofRegistrationResponse) {
        // respCode is checked first; only when it is "00" does isPinRequired choose the flow,
        // matched without case. Example: "00" with "y" takes the PIN flow, "05" goes to onError
        // whatever the flag, and "00" with null gives the undefined-value error.
        String isPinRequired = nofRegistrationResponse.getIsPinRequired();

        // fall back to a default server random number when none was returned
        if (nofRegistrationResponse.getServerRandomNum() == null || nofRegistrationResponse.getServerRandomNum().trim().equalsIgnoreCase("")) {
            // A whitespace-only value is trimmed to empty and is replaced as well.
            nofRegistrationResponse.setServerRandomNum("1234567890123456");
        }

        if (!"00".equals(nofRegistrationResponse.getRespCode())) {
            onError(nofRegistrationResponse.toDebugString());
        } else if ("Y".equalsIgnoreCase(isPinRequired)) {
            doPinRequiredFlow(nofRegistrationResponse);
        } else if ("N".equalsIgnoreCase(isPinRequired)) {
            doPinNotRequiredFlow(nofRegistrationResponse);
        } else {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onRegistrationError("Is Pin Required is undefined value");
            }
        }
    }

    /**
     * Re-checks respCode without case, then hands the provisioning key, a fixed string given as
     * nets_modulus and the server random number (possibly the default set above) to the view's
     * doPinFlow.
     */
    private void doPinRequiredFlow(@NonNull MAPNofRegistrationResponse nofRegistrationResponse) {
        Logger.debug(TAG,"Doing Pin Required Flow");

        if (!"00".equalsIgnoreCase(nofRegistrationResponse.getRespCode())) {
            onError(nofRegistrationResponse.toDebugString());
        } else {
            Logger.debug(TAG,"doPinRequiredFlow MAPNofRegistrationResponse: "
                    + nofRegistrationResponse.toDebugString());

            final String nets_pub_key_provisioning = nofRegistrationResponse.getNetsPubKeyProvisioning();
            final String serverRandomNum = nofRegistrationResponse.getServerRandomNum();

            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().doPinFlow(nets_pub_key_provisioning,
                        "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000010001",
                        serverRandomNum);
            }
        }
    }

    /**
     * Finishes registration without a PIN: handleNoPinResponse gets the response and the last
     * known location, which may be null. Non-empty return data completes registration, and empty
     * data is reported as a storage failure.
     */
    private void doPinNotRequiredFlow(@NonNull MAPNofRegistrationResponse nofRegistrationResponse) {
        Logger.debug(TAG,"Doing Pin Not Required Flow");
        Logger.debug(TAG,"Registration Response: " + nofRegistrationResponse.toDebugString());

        String respCode = nofRegistrationResponse.getRespCode();
        Logger.debug(TAG,"Response Code: " + respCode);

        if (!"00".equalsIgnoreCase(respCode)) {
            Logger.debug(TAG,"Error occurred. Resp code not 00");
            onError(nofRegistrationResponse.toDebugString());
        } else {
            String returnData = messageBuilder.handleNoPinResponse(nofRegistrationResponse, getLastKnownLocation());

            if (viewRef != null && viewRef.get() != null) {
                if (!StringPadder.isEmpty(returnData)) {
                    Logger.debug(TAG,"Registration Finished\nReturn Data: " + returnData);
                    viewRef.get().onRegistrationCompleted(returnData);
                } else {
                    viewRef.get().onRegistrationError("Failed to store card data!");
                }
            } else {
                // With no view attached, the result is only logged; it is not kept for a later
                // setView.
                Logger.debug(TAG,"View Reference is null!");
            }
        }
    }

    /**
     * Handles the secure registration PIN response.
     *
     * @param jwe  secure response of Response
     */
    public void onReceiveRegistrationPinResponseJwe(String jwe) {
        // Same decoding as the registration reply, except the PIN response is not stored on a
        // field.
        Logger.debug(TAG, "Registration Pin Response JWE: " + jwe);

        if (StringPadder.isEmpty(jwe)) {
            Logger.debug(TAG, "Registration Pin response jwe is null or empty");
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onRegistrationResponseNotFound();
            } else {
                Logger.debug(TAG, "View Reference is null!");
            }
        } else {
            try {
                MAPSecureResponse registrationPinResponseSecure = gson.fromJson(jwe, MAPSecureResponse.class);
                NetspayService netspayService = NetspayService.getInstance();
                String sessionEncKey = netspayService.get("SESSION_ENC_KEY");
                String sessionMacKey = netspayService.get("SESSION_MAC_KEY");

                String messagePayloadJson = JweDecryptor.verifyToken(Base64Utils.decode(sessionEncKey),
                        Base64Utils.decode(sessionMacKey), registrationPinResponseSecure.getPayload(), "msg");

                Logger.debug(TAG, "Registration PIN response decrypted");

                MAPNofRegistrationPinResponse registrationPinResponse = gson.fromJson(messagePayloadJson, MAPNofRegistrationPinResponse.class);

                // Control continues to the respCode check and handlePinResponse below.
                handleRegistrationPinResponse(registrationPinResponse);
            } catch (Exception e) {
                // Unlike the registration path, the whole throwable is logged, then the view is
                // told that no response was found.
                Logger.debugThrowable(TAG, e);
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onRegistrationResponseNotFound();
                }
            }
        }
    }

    /**
     * On receive error event from activity
     *
     * @param response  Error code
     */
    public void onReceiveProcessError(String response) {
        // Forwards an error code reported by the host straight to onProcessError, without touching
        // either task or the stored response.
        Logger.debug(TAG,"onReceiveProcessError ");
        Logger.debug(TAG,"Error Code: " + response);

        if (viewRef != null && viewRef.get() != null) {
                Logger.debug(TAG,"Registration Error\nReturn Data: " + response);
                viewRef.get().onProcessError(response);
        } else {
            Logger.debug(TAG,"View Reference is null!");
        }
    }

    /**
     * No isPinRequired branching here: a respCode of "00" in any case goes to handlePinResponse
     * with the location, and anything else goes to onError.
     */
    private void handleRegistrationPinResponse(@NonNull MAPNofRegistrationPinResponse nofRegistrationPinResponse) {
        Logger.debug(TAG,"Registration Pin Response: " + nofRegistrationPinResponse.toDebugString());

        String respCode = nofRegistrationPinResponse.getRespCode();
        Logger.debug(TAG,"Response Code: " + respCode);

        if (!"00".equalsIgnoreCase(respCode)) {
            Logger.debug(TAG,"Error occurred. Resp code not 00");
            onError(nofRegistrationPinResponse.toDebugString());
        } else {
            String returnData = messageBuilder.handlePinResponse(nofRegistrationPinResponse, getLastKnownLocation());

            if (viewRef != null && viewRef.get() != null) {
                if (!StringPadder.isEmpty(returnData)) {
                    Logger.debug(TAG,"Registration Finished\nReturn Data: " + returnData);
                    viewRef.get().onRegistrationCompleted(returnData);
                } else {
                    viewRef.get().onRegistrationError("Failed to store card data!");
                }
            } else {
                Logger.debug(TAG,"View Reference is null!");
            }
        }
    }

    /**
     * Common error path for non-"00" responses; the message is the response's debug string, and
     * without a view it is only logged.
     */
    private void onError(String errorMessage) {
        if (viewRef != null && viewRef.get() != null) {
            Logger.debug(TAG, "onError called: " + errorMessage);
            viewRef.get().onRegistrationError(errorMessage);
        } else {
            Logger.debug(TAG, "View reference was null");
        }
    }

    /**
     * Lint's permission warning is suppressed because fine-location permission is checked before
     * getLastKnownLocation is called.
     */
    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation() {
        // The fragment's own context only serves to test attachment; the permission check and the
        // LocationManager use the app context from NofService.
        Context appContext = getContext();
        if (appContext == null) {
            return null;
        }

        int locationPermission = ContextCompat.checkSelfPermission(NofService.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        LocationManager mLocationManager = (LocationManager) NofService.getAppContext().getSystemService(Context.LOCATION_SERVICE);

        if (mLocationManager == null) {
            return null;
        }

        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        // The first enabled provider with a non-null fix wins, in getProviders order, not the
        // newest or most accurate fix. Example: with [gps, network], gps returning null and
        // network having a fix, the network fix is returned.
        for (String provider : providers) {
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            bestLocation = l;
            Logger.debug(TAG,"getLastKnownLocation(" + provider + ") -  getLatitude:" + l.getLatitude() + ";getLongitude:" + l.getLongitude());
            break;
        }

        // Null when no enabled provider has a cached fix.
        return bestLocation;
    }

    /**
     * Callbacks the host implements; each is reached only through viewRef, so they go to whichever
     * view was set last.
     */
    public interface RegistrationView {

        /**
         * when the request got failed
         *
         * @param reason Leads to the reasons of failure
         */
        void onRegistrationError(String reason);


        /**
         * when the registration is completed
         *
         * @param jweToken jwe token
         */
        void onRegistrationCompleted(String jweToken);


        /**
         * Receives the success value of NofRegistrationTask for the first request.
         */
        void onRegistrationRequestSuccess(String response);

        void onRegistrationRequestFailure(String errorMessage);

        /**
         * Receives the success value of NofRegistrationPinTask, including the case where the
         * request was sent with a null registrationResponse.
         */
        void onRegistrationPinRequestSuccess(String response);

        void onRegistrationPinRequestFailure(String errorMessage);

        /**
         * Used for both steps when the JWE is empty or cannot be parsed, verified or decoded.
         */
        void onRegistrationResponseNotFound();


        /**
         * Called only from onReceiveProcessError with the host's own error code.
         */
        void onProcessError(String response);

        /**
         * @param nets_pub_key_provisioning String
         * @param nets_modulus              String
         * @param serverRandomNum           String
         */
        void doPinFlow(String nets_pub_key_provisioning, String nets_modulus, String serverRandomNum);
    }
}
