/*
 * Stand-in for Google Play services' com.google.android.gms.wallet.PaymentsClient
 * (play-services-wallet, not served by Maven Central): Google Pay, a billing service. It answers
 * unpaid: the user is not ready to pay, and a payment request fails (CANCELED), unless a test's
 * own call has set the payment data the next request returns.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {

    /**
     * Static, so shared by all clients; isReadyToPay reads it without using it up.
     */
    private static PaymentData testPaymentData;

    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(testPaymentData != null);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        PaymentData data = testPaymentData;
        testPaymentData = null;
        if (data == null) {
            return Tasks.forException(new ApiException(CommonStatusCodes.CANCELED, "Google Pay is not available"));
        }
        return Tasks.forResult(data);
    }

    /** A test's own call: the payment data the next payment request returns (null: unpaid). */
    public static void setTestPaymentData(PaymentData data) {
        testPaymentData = data;
    }
}
