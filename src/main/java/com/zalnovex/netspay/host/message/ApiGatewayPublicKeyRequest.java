/*
 * Adds no fields; its toString puts a fixed label in front of the shared base fields.
 */
package com.zalnovex.netspay.host.message;

public class ApiGatewayPublicKeyRequest extends ApiGatewayMessageBase {
    @Override
    public String toString() {
        return "ApiGatewayPINBlockSubmissionRequest{}: " + super.toString();
    }
}
