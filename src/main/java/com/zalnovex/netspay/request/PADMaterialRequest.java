/*
 * Answers a PAD material request. If NetspayService reports no pending update, it passes a newly
 * allocated 64-byte array to callback.success; otherwise it throws ForceUpdateException.
 */
package com.zalnovex.netspay.request;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.exception.ForceUpdateException;

public class PADMaterialRequest implements RequestInterface<byte[]> {

    public long liveTimeSeconds;
    public String mppKeyPairId;
    public byte[] mppPublicKey;

    public PADMaterialRequest(String keyId, byte[] pubKey, long liveTimeSeconds) {
        this.mppKeyPairId = keyId;
        this.mppPublicKey = pubKey;
        this.liveTimeSeconds = liveTimeSeconds;
    }

    @Override
    public void invoke(StatusCallback<byte[], String> callback) throws ServiceNotInitializedException, ForceUpdateException {
        if (!NetspayService.getInstance().isNeedUpdate()) {
            final byte[] bytes = new byte[64];
            // The callback is used without a null check, so a null callback throws
            // NullPointerException here.
            callback.success(bytes);
        } else {
            throw new ForceUpdateException();
        }
    }
}
