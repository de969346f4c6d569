/*
 * Stand-in for Google Play services' com.google.android.gms.wallet.IsReadyToPayRequest
 * (play-services-wallet, not served by Maven Central): the JSON request "can this user pay?".
 */
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {

    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
