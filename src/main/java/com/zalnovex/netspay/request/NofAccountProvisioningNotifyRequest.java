/*
 * Wraps a provisioning notification for one NofCard as a deferred request. The constructor stores
 * the card, an integer provision type and a device info string, and invoke passes them with the
 * callback to TaskManager.nofAccountProvisioningNotify.
 */
package com.zalnovex.netspay.request;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.NofCard;
import com.zalnovex.netspay.exception.ForceUpdateException;
import com.zalnovex.netspay.model.NofProvisioningNotifyResponse;
import com.zalnovex.netspay.task.TaskManager;

public class NofAccountProvisioningNotifyRequest implements RequestInterface<NofProvisioningNotifyResponse> {
    
    public NofCard nofCard;
    public int provisionType;
    public String deviceInfo;
    
    public NofAccountProvisioningNotifyRequest(NofCard nofCard, int provisionType, String deviceInfo) {
        this.nofCard = nofCard;
        this.provisionType = provisionType;
        this.deviceInfo = deviceInfo;
    }
    
    @Override
    public void invoke(StatusCallback<NofProvisioningNotifyResponse, String> callback) throws ServiceNotInitializedException, ForceUpdateException {
        // The callback is handed on as given, so success or failure is reported by TaskManager
        // rather than by this class.
        TaskManager.getInstance().nofAccountProvisioningNotify(nofCard, provisionType, deviceInfo, callback);
    }
}
