/*
 * Extends the shared gateway fields with a response code and a host timestamp, both exposed
 * strings kept exactly as received.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.Expose;

public class ApiGatewayPINBlockSubmissionResponse extends ApiGatewayMessageBase {
    @Expose
    public String response_code;

    @Expose
    public String host_timestamp;

    public String getHost_timestamp() {
        return host_timestamp;
    }

    public String getResponse_code() {
        return response_code;
    }

    public void setHost_timestamp(String host_timestamp) {
        this.host_timestamp = host_timestamp;
    }

    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    @Override
    public String toString() {
        // Prints the base fields first, then this class's two fields after a " - " separator, so
        // the output reads ApiGatewayMessageBase{...} - ApiGatewayPINBlockSubmissionResponse{...}.
        return super.toString() + " - " + "ApiGatewayPINBlockSubmissionResponse{" +
                "response_code='" + response_code + '\'' +
                ", host_timestamp='" + host_timestamp + '\'' +
                '}';
    }
}
