package com.zalnovex.nets.hcesdk.callback;

/**
 * This interface represents the blocking callback. you need to implement success and failure method
 *
 * @param <ResponseType> represents the object type while success callback.
 * @param <ErrorType>    represents the object type while failure callback.
 */
public interface StatusCallback<ResponseType, ErrorType> {

    /**
     * callback method for success response
     */
    void success(ResponseType responseType);

    /**
     * callback method for failure response
     */
    void failure(ErrorType errorType);
}
