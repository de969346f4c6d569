/*
 * Forwards an account-provisioning notification to the host as an acctProvisionResultRequest and
 * reports the outcome through a StatusCallback. send checks that the request exists, has type
 * acctProvisionNotifyRequest and carries a cards list. It then builds the host message from those
 * cards, passes it to the inherited sendSecureMessaging, and turns the returned response code and
 * error into a NotificationResponse. Failed checks and a null host response end in
 * callback.failure with SDK_ERROR.
 */
package com.quamera.nofsdk.core;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.model.Card;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.NotificationResponse;
import com.zalnovex.netspay.host.message.MAPAccountProvisionResultRequest;
import com.zalnovex.netspay.host.message.MAPAccountProvisionResultResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The request is built with its type and the first card's id, token and result set before
 * sending; the message holds one card.
 */
@Deprecated
public class AccountProvisioningResultProcessor extends SecureMessageAsyncTask implements RequestSender<NotificationRequest, NotificationResponse, String> {

    public static final String LOG_TAG = "com.quamera.nofsdk.o.b0";


    @Override
    public void send(NotificationRequest request, StatusCallback<NotificationResponse, String> callback) {
        Logger.debug(LOG_TAG, "in AccountProvisioningResultProcessor");
        if (request == null) {
            Log.e(LOG_TAG, "Null notification request");
            callback.failure("SDK_ERROR");
            return;
        }

        // The comparison ignores case, so acctProvisionNotifyRequest in any letter case passes.
        if (!request.getMessageType().equalsIgnoreCase("acctProvisionNotifyRequest")) {
            Log.e(LOG_TAG, "wrong messagae type, expecting acctProvisionNotifyRequest but having " + request.getMessageType());
            callback.failure("SDK_ERROR");
            return;
        }
        if (!request.getMessageType().equalsIgnoreCase("acctProvisionNotifyRequest")) {
            Log.e(LOG_TAG, "wrong notification request type");
            callback.failure("SDK_ERROR");
            return;
        }
        // The cards parameter must be present; without it the call ends before any host message is
        // built.
        Object params = request.getParameter("cards");
        if (params == null) {
            Log.e(LOG_TAG, "no cards found");
            callback.failure("SDK_ERROR");
            return;
        }
        List<Card> cards = null;
        try {
            // The cast checks only that params is a List; each element is cast to Card when the
            // loop below reads it, outside this try.
            cards = (List<Card>) params;
        } catch (Exception e) {
            Log.e(LOG_TAG, "cannot cast to List<Card>");
            callback.failure("SDK_ERROR");
            return;
        }

        MAPAccountProvisionResultRequest mAPAccountProvisionResultRequest = new MAPAccountProvisionResultRequest();
        mAPAccountProvisionResultRequest.setMessageType("acctProvisionResultRequest");
        List<com.zalnovex.netspay.host.message.Card> cardList = new ArrayList<>();
        for (Card card : cards) {
            com.zalnovex.netspay.host.message.Card newCard = new com.zalnovex.netspay.host.message.Card();
            newCard.setIssuerID(card.getIssuerID());
            newCard.setCardID(card.getCardID());
            newCard.setCardResult(card.getCardResult());
            cardList.add(newCard);
        }
        // An empty list skips setCard, so the host message goes out with no card set.
        if (!cards.isEmpty()) {
            mAPAccountProvisionResultRequest.setCard(cards.get(0));
        }

        // sendSecureMessaging hands back the parsed response directly, so the callback runs inside
        // send before it returns; null is treated as a failed exchange.
        MAPAccountProvisionResultResponse mapAccountProvisionResultResponse = (MAPAccountProvisionResultResponse) sendSecureMessaging(mAPAccountProvisionResultRequest, MAPAccountProvisionResultResponse.class);
        if (mapAccountProvisionResultResponse != null) {
            NotificationResponse notificationResponse = new NotificationResponse();
            // Only the response code and error text are passed on, and any non-null response
            // reaches success whatever its code says.
            notificationResponse.setRespCode(mapAccountProvisionResultResponse.getRespCode());
            notificationResponse.setError(mapAccountProvisionResultResponse.getError());
            callback.success(notificationResponse);
        } else {
            Log.e(LOG_TAG, "Null response from secure messaging for account notification result");
            callback.failure("SDK_ERROR");
        }
    }

    /**
     * Returns null; send does its work without going through this task hook.
     */
    @Override
    public Object doInBackground(Object[] objects) {
        return null;
    }

}
