package com.welbebex.brezze.utils.pay;

/** Outcome of a NETS card payment; code "9" means the user cancelled. */
public interface NETSPayResultListener {
    void onSuccessResult(String businessNum);

    void onPaymentFailed(String code, String msg);
}
