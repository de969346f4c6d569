/*
 * Checks a replenish-key notification request and forwards it to the host as a replenish-key
 * result message, reporting the outcome through the caller's StatusCallback. send checks the
 * required parameters in turn and stops at the first missing one with an "SDK_ERROR" failure. It
 * then copies the fields into a host request, adds the login and session IDs from NetspayService
 * when that service is ready, and sends the request with sendSecureMessaging. The host's error and
 * response code are mapped back into a NotificationResponse.
 */
package com.quamera.nofsdk.core;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.NotificationResponse;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPReplenishKeyResultRequest;
import com.zalnovex.netspay.host.message.MAPReplenishKeyResultResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

/**
 * @deprecated
 *         Send Key Replenish  Result Notification to host
 */
@Deprecated
public class ReplenishKeyNotificationTask extends SecureMessageAsyncTask implements RequestSender<NotificationRequest, NotificationResponse,String> {

    public static final String logTag = "com.quamera.nofsdk.o.f0";


    /**
     * Does no work; the whole exchange runs through send instead.
     */
    @Override
    public Object doInBackground(Object[] objects) {
        return null;
    }

    @Override
    public void send(NotificationRequest request, StatusCallback<NotificationResponse,String> callback) {

        // Checks run in a fixed order: issuerID, cardID, statusCode, error, then the message type;
        // tokenID is not checked.
        if (request == null){
            Log.e(logTag,"Null notification request");
            callback.failure("SDK_ERROR");
            return;
        }

        if (request.getParameter("issuerID")==null){
            Log.e(logTag, "No issuer id");
            callback.failure("SDK_ERROR");
            return;
        }

        if (request.getParameter("cardID")==null){
            Log.e(logTag, "No card id");
            callback.failure("SDK_ERROR");
            return;
        }

        if (request.getParameter("statusCode")==null){
            Log.e(logTag, "No status code");
            callback.failure("SDK_ERROR");
            return;
        }

        if (request.getParameter("error")==null){
            Log.e(logTag, "No error");
            callback.failure("SDK_ERROR");
            return;
        }

        if (request.getMessageType()==null){
            Log.e(logTag, "No message type");
            callback.failure("SDK_ERROR");
            return;
        }

        // Case is ignored, so "ReplenishKeyNotifyRequest" also passes; any other type only logs
        // and returns, with no callback call.
        if (!request.getMessageType().equalsIgnoreCase("replenishKeyNotifyRequest")){
            Log.e(logTag, "wrong notification request type");
            return;
        }

        // The casts assume every parameter is stored as a String; any other type throws
        // ClassCastException here.
        String cardId = (String) request.getParameter("cardID");
        String issuerId = (String) request.getParameter("issuerID");
        String tokenId = (String) request.getParameter("tokenID");
        String statusCode = (String) request.getParameter("statusCode");
        String error = (String) request.getParameter("error");

        MAPReplenishKeyResultRequest mapNotificationRequest = new MAPReplenishKeyResultRequest();
        mapNotificationRequest.setMessageType("replenishKeyResultRequest");
        mapNotificationRequest.setVersion("1.0");
        mapNotificationRequest.setCardID(cardId);
        mapNotificationRequest.setIssuerID(issuerId);
        mapNotificationRequest.setTokenID(tokenId);
        mapNotificationRequest.setStatusCode(statusCode);
        mapNotificationRequest.setError(error);

        // If NetspayService is not initialised, the login and session IDs stay unset and the
        // message is still sent.
        try {
            mapNotificationRequest.setLoginID(NetspayService.getInstance().get("LOGIN_ID"));
            mapNotificationRequest.setSessionID(NetspayService.getInstance().get("LOGIN_SESSION_ID"));
        } catch (ServiceNotInitializedException e) {
            //The case of premature usage of SDK will come here
        }

        // A null response is reported as "SDK_ERROR"; otherwise only the error and response code
        // are passed back.
        MAPReplenishKeyResultResponse response = (MAPReplenishKeyResultResponse) sendSecureMessaging(mapNotificationRequest, MAPReplenishKeyResultResponse.class);
        if (response == null){
            callback.failure("SDK_ERROR");
            return;
        }

        NotificationResponse notificationResponse = new NotificationResponse();
        notificationResponse.setError(response.getError());
        notificationResponse.setRespCode(response.getRespCode());
        callback.success(notificationResponse);
    }
}
