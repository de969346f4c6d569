/*
 * Sends a card lifecycle action to the host and reports the resulting card state through a
 * StatusCallback. send copies the card id, token id and action from the caller's request into a
 * lifecycleRequest message, adds the uid held by NetspayService, and passes the message to the
 * inherited sendSecureMessaging. A response with a card state becomes a
 * LifecycleManagementResponse carrying the card id, mapped state and response code. A null
 * response, a null state or an uninitialised service ends in callback.failure with SDK_ERROR.
 */
package com.quamera.nofsdk.core;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.CardState;
import com.zalnovex.nets.hcesdk.model.LifecycleManagementRequest;
import com.zalnovex.nets.hcesdk.model.LifecycleManagementResponse;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPLifecycleManagementRequest;
import com.zalnovex.netspay.host.message.MAPLifecycleManagementResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;
import com.google.gson.Gson;

@Deprecated
public class LifecycleManagementProcessor extends SecureMessageAsyncTask implements RequestSender<LifecycleManagementRequest, LifecycleManagementResponse, String> {

    public static final String LOG_TAG = "com.quamera.nofsdk.o.c0";

    /**
     * Returns null; send does its work without going through this task hook.
     */
    @Override
    public Object doInBackground(Object[] objects) {
        return null;
    }

    @Override
    public void send(LifecycleManagementRequest lifecycleManagementRequest, StatusCallback<LifecycleManagementResponse, String> callback) {
        try {
            NetspayService nofService = NetspayService.getInstance();
            Logger.debug(LOG_TAG, "in LifecycleManagementRequestProcessor ");

            MAPLifecycleManagementRequest mapLifecycleManagementRequest = new MAPLifecycleManagementRequest();
            // Message type and version are fixed; card id, token id and action come from the
            // caller's request, with the action sent as its toString text.
            mapLifecycleManagementRequest.setMessageType("lifecycleRequest");
            mapLifecycleManagementRequest.setVersion("1.0");
            mapLifecycleManagementRequest.setCardID(lifecycleManagementRequest.getCardID());
            mapLifecycleManagementRequest.setTokenID(lifecycleManagementRequest.getTokenID());
            mapLifecycleManagementRequest.setAction(lifecycleManagementRequest.getAction().toString());

            // The KEY_UID value kept by NetspayService is sent as the uid field.
            String uid = nofService.get("KEY_UID");

            mapLifecycleManagementRequest.setUid(uid);

            // The parsed response comes back directly; null means no usable reply and ends in
            // failure.
            MAPLifecycleManagementResponse mapLifecycleManagementResponse = (MAPLifecycleManagementResponse) sendSecureMessaging(mapLifecycleManagementRequest, MAPLifecycleManagementResponse.class);
            if (mapLifecycleManagementResponse == null) {
                Logger.error(LOG_TAG, "null response for lift cycle managemtn");
                callback.failure("SDK_ERROR");
            } else {

                Logger.debug(LOG_TAG, "parsing response : " + new Gson().toJson(mapLifecycleManagementResponse));
                String cardState = mapLifecycleManagementResponse.getCardState();
                // A missing card state is a failure even when other response fields are present.
                if (cardState == null) {
                    Logger.error(LOG_TAG, "null card state");
                    callback.failure("SDK_ERROR");
                } else {
                    LifecycleManagementResponse lifecycleManagementResponse = new LifecycleManagementResponse();
                    lifecycleManagementResponse.setCardID(mapLifecycleManagementResponse.getCardID());
                    // Matching ignores case, e.g. "Active" maps to CardState.active; any other
                    // text leaves the state unset, but the call still succeeds with the response
                    // code.
                    if (mapLifecycleManagementResponse.getCardState().equalsIgnoreCase("deleted")) {
                        lifecycleManagementResponse.setCardState(CardState.deleted);
                    } else if (mapLifecycleManagementResponse.getCardState().equalsIgnoreCase("active")) {
                        lifecycleManagementResponse.setCardState(CardState.active);
                    } else if (mapLifecycleManagementResponse.getCardState().equalsIgnoreCase("suspended")) {
                        lifecycleManagementResponse.setCardState(CardState.suspended);
                    }
                    lifecycleManagementResponse.setRespCode(mapLifecycleManagementResponse.getRespCode());
                    callback.success(lifecycleManagementResponse);
                }
            }
        } catch (ServiceNotInitializedException e) {
            Logger.error(LOG_TAG, "service not initialized");
            callback.failure("SDK_ERROR");
        }
    }
}
