package com.welbebex.brezze.utils.pay;

/** Outcome of a Stripe payment confirmation: the payment intent id, or a failure. */
public interface StripePayResultListener {
    void onSuccessResult(String paymentIntentId);

    void onNetDismiss();

    void onPaymentFailed(String type, String msg);
}
