package com.welbebex.brezze.utils.pay;

import com.stripe.android.model.Token;

/** Steps of turning the card form into a Stripe card token. */
public interface StripeListener {
    /** The token request was sent. */
    void onRequestToken();

    void onFinish(Token token);

    void onError(String msg);
}
