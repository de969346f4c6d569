package com.welbebex.brezze.utils.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.CardBrand;
import com.stripe.android.model.ConfirmPaymentIntentParams;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * The app's way to Stripe and Google Pay: makes the clients, starts a payment (card, Google Pay,
 * GrabPay, Alipay) and turns each result into the listener's calls. Results of the payment
 * sheets come back through the screen's onActivityResult under their request code.
 */
public class StripeHelper {

    private static final String EXTRA_PAYMENT_DATA = "paymentData";
    private static final StripeHelper INSTANCE = new StripeHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static StripeHelper getInstance() {
        return INSTANCE;
    }

    /** The card brand named by a saved card's brand text (e.g. "Visa"). */
    public static CardBrand getFromBrandStr(String brand) {
        return CardBrand.fromCode(brand == null ? "" : brand.trim());
    }

    public Stripe initStripe(Activity activity) {
        PaymentConfiguration config = PaymentConfiguration.getInstance(activity);
        return new Stripe(activity, config.getPublishableKey(), config.getStripeAccountId());
    }

    /** The Google Pay client; the callback hears whether Google Pay can be offered. */
    public PaymentsClient initGooglePay(Activity activity, GooglePayInitCallback callback) {
        PaymentsClient client = Wallet.getPaymentsClient(activity,
                new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build());
        client.isReadyToPay(IsReadyToPayRequest.fromJson(baseRequest().toString()))
                .addOnCompleteListener(task -> callback.onGoogleReady(task.isSuccessful() && Boolean.TRUE.equals(task.getResult())));
        return client;
    }

    /** Opens the Google Pay sheet for the amount (dollars); its result comes as requestCode. */
    public void onGooglePayRequest(Activity activity, PaymentsClient client, double amount, int requestCode) {
        JsonObject request = baseRequest();
        JsonObject transaction = new JsonObject();
        transaction.addProperty("totalPrice", String.format(Locale.ENGLISH, "%.2f", amount));
        transaction.addProperty("totalPriceStatus", "FINAL");
        transaction.addProperty("currencyCode", "SGD");
        request.add("transactionInfo", transaction);
        client.loadPaymentData(PaymentDataRequest.fromJson(request.toString())).addOnCompleteListener(task -> {
            Intent data = new Intent();
            int resultCode;
            if (task.isSuccessful()) {
                data.putExtra(EXTRA_PAYMENT_DATA, task.getResult().toJson());
                resultCode = Activity.RESULT_OK;
            } else if (task.getException() instanceof ApiException
                    && ((ApiException) task.getException()).getStatusCode() == com.google.android.gms.common.api.CommonStatusCodes.CANCELED) {
                resultCode = Activity.RESULT_CANCELED;
            } else {
                resultCode = Activity.RESULT_FIRST_USER;
            }
            deliverResult(activity, requestCode, resultCode, data);
        });
    }

    /** Reads the Google Pay sheet's result: the Stripe payment method id of the card chosen. */
    public void onActivityCallbackResult(Stripe stripe, int resultCode, Intent data, GooglePayResultListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPaymentCancel();
            return;
        }
        String json = data == null ? null : data.getStringExtra(EXTRA_PAYMENT_DATA);
        if (resultCode != Activity.RESULT_OK || json == null) {
            listener.onPaymentFailed(resultCode, "Google Pay failed");
            return;
        }
        listener.onNetLoading();
        String paymentMethodId;
        try {
            JsonObject tokenization = JsonParser.parseString(new PaymentData(json).toJson()).getAsJsonObject()
                    .getAsJsonObject("paymentMethodData").getAsJsonObject("tokenizationData");
            String token = tokenization.get("token").getAsString();
            paymentMethodId = JsonParser.parseString(token).getAsJsonObject().get("id").getAsString();
        } catch (RuntimeException e) {
            listener.onNetDismiss();
            listener.onPaymentFailed(resultCode, "Google Pay data error");
            return;
        }
        listener.onNetDismiss();
        listener.onSuccessResult(paymentMethodId);
    }

    /** Reads a card payment's confirmation (Stripe's request code); other codes are ignored. */
    public void onStripePayResult(Stripe stripe, int requestCode, Intent data, StripePayResultListener listener) {
        stripe.onPaymentResult(requestCode, data, paymentCallback(listener));
    }

    /** Confirms the payment intent with the card attached to it. */
    public void startStripePay(Activity activity, Stripe stripe, String clientSecret) {
        confirm(activity, stripe, ConfirmPaymentIntentParams.create(clientSecret));
    }

    /** Pays the intent with Alipay; the outcome goes straight to the listener. */
    public void startAlipay(Activity activity, Stripe stripe, String clientSecret, StripePayResultListener listener) {
        stripe.confirmPayment(activity, ConfirmPaymentIntentParams.create(clientSecret, "alipay"));
        stripe.onPaymentResult(Stripe.PAYMENT_REQUEST_CODE, null, paymentCallback(listener));
    }

    /** Pays the intent with GrabPay; the outcome comes back as Stripe's request code. */
    public void startGrabPay(Activity activity, Stripe stripe, String clientSecret, String returnUrl) {
        confirm(activity, stripe, ConfirmPaymentIntentParams.create(clientSecret, "grabpay"));
    }

    private void confirm(Activity activity, Stripe stripe, ConfirmPaymentIntentParams params) {
        stripe.confirmPayment(activity, params);
        deliverResult(activity, Stripe.PAYMENT_REQUEST_CODE, Activity.RESULT_OK, null);
    }

    private static ApiResultCallback<PaymentIntentResult> paymentCallback(StripePayResultListener listener) {
        return new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(PaymentIntentResult result) {
                listener.onNetDismiss();
                if (result.getOutcome() == PaymentIntentResult.OUTCOME_SUCCEEDED) {
                    listener.onSuccessResult(intentId(result.getClientSecret()));
                } else {
                    listener.onPaymentFailed(result.getOutcome() == PaymentIntentResult.OUTCOME_CANCELED ? "cancel" : "failed",
                            result.getFailureMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                listener.onNetDismiss();
                listener.onPaymentFailed("error", e.getMessage());
            }
        };
    }

    /** A payment intent's id is its client secret up to "_secret_". */
    private static String intentId(String clientSecret) {
        if (clientSecret == null) {
            return "";
        }
        int i = clientSecret.indexOf("_secret_");
        return i > 0 ? clientSecret.substring(0, i) : clientSecret;
    }

    /** Google Pay's request for cards, tokenized for Stripe. */
    private static JsonObject baseRequest() {
        return JsonParser.parseString("{\"apiVersion\":2,\"apiVersionMinor\":0,\"allowedPaymentMethods\":[{\"type\":\"CARD\","
                + "\"parameters\":{\"allowedAuthMethods\":[\"PAN_ONLY\",\"CRYPTOGRAM_3DS\"],\"allowedCardNetworks\":[\"AMEX\",\"MASTERCARD\",\"VISA\"]},"
                + "\"tokenizationSpecification\":{\"type\":\"PAYMENT_GATEWAY\",\"parameters\":{\"gateway\":\"stripe\"}}}]}").getAsJsonObject();
    }

    /**
     * Hands a payment sheet's result to the screen's onActivityResult, as the sheet's own
     * activity would on its return.
     */
    private void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mainHandler.post(() -> {
            try {
                Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(activity, requestCode, resultCode, data);
            } catch (Exception e) {
                // the screen is gone: no one waits for the result
            }
        });
    }
}
