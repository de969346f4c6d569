/*
 * Adapts a string status callback to the owning deregistration's outer listener. Success logs a
 * message and then calls owner.outer.onResult with true and the payload. Failure calls
 * owner.outer.onResult with false and the reason.
 */
package com.quamera.nofsdk.core;

import com.quamera.nofsdk.request.StatusCallback;
import com.quamera.nofsdk.request.UpdateMuid;

public class DeregistrationCallback implements StatusCallback<String, String> {
    public final UpdateMuid.Deregistration owner;

    public DeregistrationCallback(UpdateMuid.Deregistration owner) {
        this.owner = owner;
    }

    @Override
    public void failure(String obj) {
        owner.outer.onResult(false, obj);
    }

    @Override
    public void success(String obj) {
        Logger.log(UpdateMuid.className, "Deregistration Success - Beginning Registration of new MUID");
        owner.outer.onResult(true, obj);
    }
}
