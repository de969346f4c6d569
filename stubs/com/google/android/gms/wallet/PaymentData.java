/*
 * Stand-in for Google Play services' com.google.android.gms.wallet.PaymentData
 * (play-services-wallet, not served by Maven Central): a paid Google Pay answer, as JSON. Only a
 * test's own call (PaymentsClient.setTestPaymentData) makes one.
 */
package com.google.android.gms.wallet;

public final class PaymentData {

    private final String json;

    public PaymentData(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }
}
