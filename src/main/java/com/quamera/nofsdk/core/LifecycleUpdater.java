/*
 * Sends a lifecycle-management request through a supplied sender. On a positive response it writes
 * the request's action as the card status in the local DB, and only then tells the caller. A null
 * response code, a code other than "00", or a DB exception each go to failure(null), so the caller
 * sees a null reason. A failure from the sender passes its reason through unchanged.
 */
package com.quamera.nofsdk.core;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.model.Card;
import com.zalnovex.nets.hcesdk.model.LifecycleManagementRequest;
import com.zalnovex.nets.hcesdk.model.LifecycleManagementResponse;
import com.zalnovex.nets.hcesdk.orm.DB;

import java.sql.SQLException;

public class LifecycleUpdater {
    public void updateLifecycle(
        final LifecycleManagementRequest request,
        final StatusCallback<Card, String> callback,
        RequestSender<LifecycleManagementRequest, LifecycleManagementResponse, String> sender
    ) {
        sender.send(request, new StatusCallback<LifecycleManagementResponse, String>() {
            @Override
            public void success(LifecycleManagementResponse resp) {
                // The null test runs first, so a missing code is treated as a failure and
                // equalsIgnoreCase is never called on null.
                if (resp.getRespCode() == null || !resp.getRespCode().equalsIgnoreCase("00")) {
                    failure(null);

                    return;
                }

                try {
                    DB.getInstance().updateCardStatus(request.getAction(), request.getIssuerID(), request.getCardID());
                } catch (SQLException | DBNotInitialisedException e) {
                    failure(null);

                    return;
                }

                // Success carries no Card object, so callers always receive null here.
                callback.success(null);
            }

            @Override
            public void failure(String reason) {
                callback.failure(reason);
            }
        });
    }
}
