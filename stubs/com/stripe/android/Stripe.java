/*
 * Stand-in for Stripe Android's com.stripe.android.Stripe (stripe-android), a billing SDK that
 * can't be had here. It answers unpaid: a card token request is declined and a payment
 * confirmation fails, unless a test's own call (setTestToken / setTestPaymentOutcome) has set
 * the next answer. Answers come on the main thread.
 */
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.exception.CardException;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.Token;

public class Stripe {

    /** The request code of a payment confirmation's result (see onPaymentResult). */
    public static final int PAYMENT_REQUEST_CODE = 50000;

    private static Token testToken;
    private static Integer testPaymentOutcome;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String pendingClientSecret;

    public Stripe(Context context, String publishableKey) {
        this(context, publishableKey, null);
    }

    /** There is no payment service to sign in to, so the keys are not used. */
    public Stripe(Context context, String publishableKey, String stripeAccountId) {
    }

    public void createCardToken(CardParams cardParams, ApiResultCallback<Token> callback) {
        final Token token = testToken;
        testToken = null;
        mainHandler.post(() -> {
            if (token != null) {
                callback.onSuccess(token);
            } else {
                callback.onError(new CardException("Your card was declined.", "card_declined"));
            }
        });
    }

    /**
     * Starts confirming the payment intent. Its result is read with onPaymentResult from the
     * activity's result for PAYMENT_REQUEST_CODE.
     */
    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams params) {
        pendingClientSecret = params.getClientSecret();
    }

    /** True when requestCode is a payment confirmation's; the callback then gets its outcome. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        // Only the request code is checked here and data is ignored; the SDK also answers false
        // when data is null.
        if (requestCode != PAYMENT_REQUEST_CODE) {
            return false;
        }
        final String clientSecret = pendingClientSecret;
        final Integer outcome = testPaymentOutcome;
        pendingClientSecret = null;
        testPaymentOutcome = null;
        mainHandler.post(() -> {
            if (outcome != null) {
                callback.onSuccess(new PaymentIntentResult(clientSecret, outcome, null));
            } else {
                callback.onSuccess(new PaymentIntentResult(clientSecret, PaymentIntentResult.OUTCOME_FAILED,
                        "Your card was declined."));
            }
        });
        return true;
    }

    /** A test's own call: the token the next createCardToken returns (null: declined). */
    public static void setTestToken(Token token) {
        testToken = token;
    }

    /** A test's own call: the outcome the next payment result reports (null: failed). */
    public static void setTestPaymentOutcome(Integer outcome) {
        testPaymentOutcome = outcome;
    }
}
