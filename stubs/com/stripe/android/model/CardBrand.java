/*
 * Stand-in for Stripe Android's com.stripe.android.model.CardBrand (stripe-android, a billing SDK
 * not served here): card brands by their code. The SDK's brand images are not here, so every
 * brand shows the framework's generic card-like icon.
 */
package com.stripe.android.model;

public enum CardBrand {
    AmericanExpress("amex", "American Express"),
    Discover("discover", "Discover"),
    JCB("jcb", "JCB"),
    DinersClub("diners", "Diners Club"),
    Visa("visa", "Visa"),
    MasterCard("mastercard", "Mastercard"),
    UnionPay("unionpay", "UnionPay"),
    Unknown("unknown", "Unknown");

    private final String code;
    private final String displayName;

    CardBrand(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIcon() {
        return android.R.drawable.ic_menu_agenda;
    }

    /** The brand with this code or display name (any case); Unknown for none. */
    public static CardBrand fromCode(String code) {
        for (CardBrand brand : values()) {
            // Display names match too in this stub; the SDK's fromCode matches the code only.
            if (brand.code.equalsIgnoreCase(code) || brand.displayName.equalsIgnoreCase(code)) {
                return brand;
            }
        }
        return Unknown;
    }
}
