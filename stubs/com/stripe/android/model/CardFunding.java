/*
 * Stand-in for Stripe Android's com.stripe.android.model.CardFunding (stripe-android, a billing
 * SDK not served here).
 */
package com.stripe.android.model;

public enum CardFunding {
    Credit("credit"),
    Debit("debit"),
    Prepaid("prepaid"),
    Unknown("unknown");

    private final String code;

    CardFunding(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
