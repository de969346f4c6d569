/*
 * Stand-in for Stripe Android's com.stripe.android.exception.StripeException (stripe-android, a
 * billing SDK not served here).
 */
package com.stripe.android.exception;

public class StripeException extends Exception {
    public StripeException(String message) {
        super(message);
    }
}
