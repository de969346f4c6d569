/*
 * Stand-in for Google Play services' com.google.android.gms.wallet.PaymentDataRequest
 * (play-services-wallet, not served by Maven Central): the JSON request for a payment.
 */
package com.google.android.gms.wallet;

public final class PaymentDataRequest {

    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
