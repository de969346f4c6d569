/*
 * Stand-in for Stripe Android's com.stripe.android.model.Token (stripe-android, a billing SDK not
 * served here): a card token and its card. Only a test's own call (Stripe.setTestToken) makes
 * one.
 */
package com.stripe.android.model;

public final class Token {

    private final String id;
    private final Card card;

    public Token(String id, Card card) {
        this.id = id;
        this.card = card;
    }

    public String getId() {
        return id;
    }

    public Card getCard() {
        return card;
    }
}
