package com.zalnovex.nets.hcesdk.callback;

/**
 * This class represents the non blocking callback. Need to override the success and failure method
 *
 * @param <ResponseType> represents the object type while success callback.
 * @param <ErrorType>    represents the object type while failure callback.
 */
public abstract class NonBlockingStatusCallback<ResponseType, ErrorType> implements StatusCallback<ResponseType, ErrorType> {

    /**
     * The lambda runs at once on the calling thread, so failure is called synchronously, with no
     * thread switch.
     */
    public void nonBlockingFailure(final ErrorType error) {
        ((Runnable) () -> failure(error)).run();
    }

    /**
     * As with failure, success runs on the caller's thread before this method returns.
     */
    public void nonBlockingSuccess(final ResponseType response) {
        ((Runnable) () -> success(response)).run();
    }
}
