package com.quamera.nofsdk.core;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;

/**
 * Sends a request and reports the result to a callback.
 */
public interface RequestSender<Request, Response, Failure> {

    /**
     * Reports the outcome of one request through the callback's success or failure.
     */
    void send(Request request, StatusCallback<Response, Failure> callback);
}
