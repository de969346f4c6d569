/*
 * Stand-in for Stripe Android's com.stripe.android.PaymentIntentResult (stripe-android, a billing
 * SDK not served here): how a payment confirmation ended.
 */
package com.stripe.android;

public final class PaymentIntentResult {

    public static final int OUTCOME_SUCCEEDED = 1;
    public static final int OUTCOME_FAILED = 2;
    public static final int OUTCOME_CANCELED = 3;

    private final String clientSecret;
    private final int outcome;
    private final String failureMessage;

    public PaymentIntentResult(String clientSecret, int outcome, String failureMessage) {
        this.clientSecret = clientSecret;
        this.outcome = outcome;
        this.failureMessage = failureMessage;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public int getOutcome() {
        return outcome;
    }

    public String getFailureMessage() {
        return failureMessage;
    }
}
