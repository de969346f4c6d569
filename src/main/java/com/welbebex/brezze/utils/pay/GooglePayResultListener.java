package com.welbebex.brezze.utils.pay;

/** Outcome of a Google Pay sheet: the Stripe payment method id, a cancel, or a failure. */
public interface GooglePayResultListener {
    void onSuccessResult(String paymentMethodId);

    void onNetLoading();

    void onNetDismiss();

    void onPaymentCancel();

    void onPaymentFailed(int code, String msg);
}
