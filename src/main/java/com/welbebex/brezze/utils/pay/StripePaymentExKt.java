package com.welbebex.brezze.utils.pay;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;

/** Turns the card form into a Stripe card token. */
public class StripePaymentExKt {

    public static void getStripeCardToken(Stripe stripe, CardInputWidget cardInput, StripeListener listener) {
        CardParams params = cardInput.getCardParams();
        if (params == null) {
            listener.onError("Invalid card data");
            return;
        }
        listener.onRequestToken();
        stripe.createCardToken(params, new ApiResultCallback<Token>() {
            @Override
            public void onSuccess(Token token) {
                listener.onFinish(token);
            }

            @Override
            public void onError(Exception e) {
                listener.onError(e.getMessage() == null ? "" : e.getMessage());
            }
        });
    }
}
