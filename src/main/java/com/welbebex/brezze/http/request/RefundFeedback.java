package com.welbebex.brezze.http.request;

/** Form of asking for a refund by hand: PayNow phone (with its country code) and e-mail. */
public class RefundFeedback {
    private int countryCode;
    private String account;
    private String email;

    /**
     * countryCode is an int, so a dialing code such as "65" must be parsed before it is passed.
     */
    public RefundFeedback(int countryCode, String account, String email) {
        this.countryCode = countryCode;
        this.account = account;
        this.email = email;
    }
}
