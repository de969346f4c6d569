package com.welbebex.brezze.utils.pay;

/**
 * The outcome of a payment handed to the hosted card-payment gateway by
 * NetsPaymentHelper.startENetPayment. Code "9" in onPaymentFailed means the user cancelled.
 */
public interface NETSPayResultListener {

    void onSuccessResult(String message);

    void onPaymentFailed(String code, String message);
}
