/*
 * Stand-in for the app's NetsPaymentHelper, which hands a payment to a hosted card-payment
 * gateway whose SDK is not in the project (billing). It answers unpaid: every payment fails
 * (onPaymentFailed with GATEWAY_UNAVAILABLE, on the main thread), unless a test's own call
 * (setTestResult) has set the next answer. Uses the app's NETSPayResultListener.
 */
package com.welbebex.brezze.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NetsPaymentHelper {

    /** The failure code of a payment the gateway did not take. ("9" is the app's "cancelled".) */
    public static final String GATEWAY_UNAVAILABLE = "-1";

    private static final NetsPaymentHelper INSTANCE = new NetsPaymentHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String testCode;
    private String testMessage;

    private NetsPaymentHelper() {
    }

    public static NetsPaymentHelper getInstance() {
        return INSTANCE;
    }

    public void initNetsPayment(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startENetPayment(Activity activity, String appId, String clientSecret, String txReq,
                                 NETSPayResultListener listener) {
        final String code = testCode;
        final String message = testMessage;
        testCode = null;
        testMessage = null;
        mainHandler.post(() -> {
            if (context == null) {
                listener.onPaymentFailed(GATEWAY_UNAVAILABLE, "Payment gateway not initialised");
            } else if (code == null) {
                listener.onPaymentFailed(GATEWAY_UNAVAILABLE, "Payment gateway unavailable: payment not made");
            } else if (code.isEmpty()) {
                listener.onSuccessResult(message);
            } else {
                listener.onPaymentFailed(code, message);
            }
        });
    }

    /**
     * A test's own call: the answer to the next payment. An empty code means paid (message: the
     * gateway's reference); another code is a failure with that code and message; null resets
     * to unpaid.
     */
    public void setTestResult(String code, String message) {
        this.testCode = code;
        this.testMessage = message;
    }
}
