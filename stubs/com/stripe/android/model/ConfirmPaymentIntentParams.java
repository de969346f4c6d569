/*
 * Stand-in for Stripe Android's com.stripe.android.model.ConfirmPaymentIntentParams
 * (stripe-android, a billing SDK not served here): which payment intent to confirm.
 */
package com.stripe.android.model;

public final class ConfirmPaymentIntentParams {

    private final String clientSecret;
    private final String paymentMethodType;

    private ConfirmPaymentIntentParams(String clientSecret, String paymentMethodType) {
        this.clientSecret = clientSecret;
        this.paymentMethodType = paymentMethodType;
    }

    /** Confirms with the payment method already attached to the intent. */
    public static ConfirmPaymentIntentParams create(String clientSecret) {
        return new ConfirmPaymentIntentParams(clientSecret, null);
    }

    /** Confirms with a new payment method of this type ("card", "grabpay", "alipay", ...). */
    public static ConfirmPaymentIntentParams create(String clientSecret, String paymentMethodType) {
        return new ConfirmPaymentIntentParams(clientSecret, paymentMethodType);
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }
}
