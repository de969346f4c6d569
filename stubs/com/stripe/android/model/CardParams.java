/*
 * Stand-in for Stripe Android's com.stripe.android.model.CardParams (stripe-android, a billing SDK
 * not served here): the card details typed into CardInputWidget.
 */
package com.stripe.android.model;

/**
 * Holds a typed card; the brand comes from short number prefixes tried in order, so 3530… misses
 * 3[47] and then matches 35, giving JCB.
 */
public final class CardParams {

    private final String number;
    private final int expMonth;
    private final int expYear;
    private final String cvc;

    public CardParams(String number, int expMonth, int expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public String getLast4() {
        return number.substring(number.length() - 4);
    }

    public int getExpMonth() {
        return expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    /** The brand told by the number's first digits. */
    public CardBrand getBrand() {
        if (number.startsWith("4")) {
            return CardBrand.Visa;
        }
        if (number.matches("^(5[1-5]|2[2-7]).*")) {
            return CardBrand.MasterCard;
        }
        if (number.matches("^3[47].*")) {
            return CardBrand.AmericanExpress;
        }
        if (number.matches("^(6011|65|64[4-9]).*")) {
            return CardBrand.Discover;
        }
        if (number.startsWith("35")) {
            return CardBrand.JCB;
        }
        if (number.matches("^(36|30|38).*")) {
            return CardBrand.DinersClub;
        }
        if (number.startsWith("62")) {
            return CardBrand.UnionPay;
        }
        return CardBrand.Unknown;
    }

    public String getCvc() {
        return cvc;
    }
}
