package com.welbebex.brezze.http.request;

/** Form of logging in (or signing up) with a phone number and its OTP. */
public class PhoneLoginRequest {
    /** Dialing code, e.g. "65". */
    private String pCode;
    private String phone;
    /** The OTP that was sent to the phone. */
    private String code;

    /**
     * pCode is the dialing code and code is the OTP; swapping the two still compiles.
     */
    public PhoneLoginRequest(String pCode, String phone, String code) {
        this.pCode = pCode;
        this.phone = phone;
        this.code = code;
    }
}
