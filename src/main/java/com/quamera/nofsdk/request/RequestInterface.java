package com.quamera.nofsdk.request;

/**
 * Interface for NOF Functions
 */
public interface RequestInterface<T> {

    /**
     * Implementations may throw before the callback is ever called, for example when the service
     * is not initialised.
     */
    public void invoke(StatusCallback<T, String> callback) throws Exception;

}
