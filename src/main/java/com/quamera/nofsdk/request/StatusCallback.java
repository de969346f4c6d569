package com.quamera.nofsdk.request;

/**
 * Interface Callback for SDK Method
 */
public interface StatusCallback<SuccessType, FailureType> {

    /**
     * For registration, at most one of success or failure is called for each run.
     */
    public void success(SuccessType result);

    public void failure(FailureType result);
}
