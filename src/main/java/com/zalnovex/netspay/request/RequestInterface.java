/*
 * Contract for request objects, whose invoke reports either a result of type T or a String error
 * through a StatusCallback.
 */
package com.zalnovex.netspay.request;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.exception.ForceUpdateException;

public interface RequestInterface<T> {
    void invoke(StatusCallback<T, String> callback) throws ServiceNotInitializedException, ForceUpdateException;
}
