/*
 * Sends a card lifecycle change in the background. The constructor maps the requested card state
 * to an action (active to resume, suspended to suspend, deleted to delete), and doInBackground
 * builds a request with the card, issuer, token and login IDs. It then hands the request to a
 * LifecycleUpdater together with a LifecycleManagementProcessor. Results reach the caller only
 * through serviceCallback: one updated card as a one-element list on success, or "SDK_ERROR" with
 * "Request Declined" on failure.
 */
package com.quamera.nofsdk.core;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.Card;
import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.model.CardState;
import com.zalnovex.nets.hcesdk.model.LifecycleManagementRequest;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.api.ServiceCallback;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class LifecycleTask extends SecureMessageAsyncTask {
    public static final String logTag = "com.quamera.nofsdk.o.j0";
    public String issuerId;
    public String cardId;
    public String tokenId;
    /**
     * Set only for the three mapped states; any other state leaves it null.
     */
    public CardAction action;
    public ServiceCallback serviceCallback;

    public LifecycleTask(String cardId, String issuerId, String tokenId, CardState state, final ServiceCallback serviceCallback) {
        this.issuerId = issuerId;
        this.cardId = cardId;
        if (state == CardState.active) {
            action = CardAction.resume;
        } else if (state == CardState.suspended) {
            action = CardAction.suspend;
        } else if (state == CardState.deleted) {
            action = CardAction.delete;
        }

        this.tokenId = tokenId;
        this.serviceCallback = serviceCallback;

        Log.e(logTag, "Card state is " + state.toString());
        Log.e(logTag, "Card actiin is " + action.toString());
    }

    @Override
    public Object doInBackground(Object[] params) {
        LifecycleManagementRequest request = new LifecycleManagementRequest();

        request.setCardID(cardId);
        request.setIssuerID(issuerId);
        request.setTokenID(tokenId);
        request.setAction(action);
        try {
            // If the service is not initialised, the error is logged and the request is still
            // passed on without a login ID.
            request.setLoginID(NetspayService.getInstance().get("LOGIN_ID"));
        } catch (ServiceNotInitializedException e) {
            Logger.logError(logTag, e.getMessage(), e);
        }

        LifecycleUpdater lifecycleUpdater = new LifecycleUpdater();

        lifecycleUpdater.updateLifecycle(request, new StatusCallback<Card, String>() {

            @Override
            public void success(Card s) {
                // onServiceSuccess receives a list, so the single returned card is wrapped in a
                // one-element list.
                List<Card> lc = new ArrayList<Card>();
                lc.add(s);
                serviceCallback.onServiceSuccess(lc);
            }


            @Override
            public void failure(String o) {
                // Failure codes from the updater are not passed on; every failure is reported the
                // same way.
                reportDeclined();
            }

            public void reportDeclined(){
                serviceCallback.onServiceFailure("SDK_ERROR", "Request Declined");
            }
        }, new LifecycleManagementProcessor());

        // Results travel only through serviceCallback, so the task itself returns null.
        return null;
    }
}
