/*
 * Stand-in for Stripe Android's com.stripe.android.exception.CardException (stripe-android, a
 * billing SDK not served here): a card the payment service refused, with its decline code.
 */
package com.stripe.android.exception;

public class CardException extends StripeException {

    private final String code;

    public CardException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
