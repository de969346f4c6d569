/*
 * Packages a merchant, a NOF card ID and device info into a deregistration request. Its invoke
 * forwards all three, plus the callback, to TaskManager.nofDeRegistration, which reports a String
 * result.
 */
package com.zalnovex.netspay.request;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.exception.ForceUpdateException;
import com.zalnovex.netspay.model.MerchantInfo;
import com.zalnovex.netspay.task.TaskManager;

public class NofDeRegistrationRequest implements RequestInterface<String> {
    
    /**
     * Final fields fix the references at construction, so one instance always sends the same
     * MerchantInfo object and card ID.
     */
    public final MerchantInfo merchantInfo;
    public final String nofCardID;
    public final String deviceInfo;
    
    public NofDeRegistrationRequest(MerchantInfo merchantInfo, String nofCardID, String deviceInfo) {
        this.merchantInfo = merchantInfo;
        this.nofCardID = nofCardID;
        this.deviceInfo = deviceInfo;
    }
    
    @Override
    public void invoke(StatusCallback<String, String> callback) throws ServiceNotInitializedException, ForceUpdateException {
        TaskManager.getInstance().nofDeRegistration(merchantInfo, nofCardID, deviceInfo, callback);
    }
}
