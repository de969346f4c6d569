/*
 * Stand-in for Stripe Android's com.stripe.android.model.Card (stripe-android, a billing SDK not
 * served here): the card a token stands for, as the payment service describes it.
 */
package com.stripe.android.model;

public final class Card {

    private final String id;
    private final String last4;
    private final int expMonth;
    private final int expYear;
    private final CardBrand brand;
    private final CardFunding funding;

    public Card(String id, String last4, int expMonth, int expYear, CardBrand brand, CardFunding funding) {
        this.id = id;
        this.last4 = last4;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.brand = brand;
        this.funding = funding;
    }

    public String getId() {
        return id;
    }

    public String getLast4() {
        return last4;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    public CardBrand getBrand() {
        return brand;
    }

    public CardFunding getFunding() {
        return funding;
    }
}
