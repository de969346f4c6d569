/*
 * Adds no fields; its toString puts a class-name label in front of the shared base fields.
 */
package com.zalnovex.netspay.host.message;

public class ApiGatewayPINBlockSubmissionRequest extends ApiGatewayMessageBase {
    @Override
    public String toString() {
        return "ApiGatewayPINBlockSubmissionRequest{}: " + super.toString();
    }
}
