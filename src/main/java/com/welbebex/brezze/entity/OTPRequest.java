/*
 * Carries the fields of a one-time-code request: phone, pCode and used_to. The four public
 * constants are string codes that can be passed as used_to, but the field itself accepts any
 * string.
 */
package com.welbebex.brezze.entity;

public class OTPRequest {
    public static final String REGISTER = "1";
    public static final String LOGIN = "2";
    public static final String RESET = "3";
    public static final String BIND = "4";

    private String phone;
    private String pCode;
    private String used_to;


    public OTPRequest() {
    }

    public String getPhone() {
        return phone;
    }

    public String getUsed_to() {
        return used_to;
    }

    public String getpCode() {
        return pCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUsed_to(String used_to) {
        this.used_to = used_to;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    /**
     * Argument order is pCode, phone, used_to; e.g. new OTPRequest(code, phone, OTPRequest.LOGIN)
     * sets used_to to "2".
     */
    public OTPRequest(String pCode, String phone, String used_to) {
        this.pCode = pCode;
        this.phone = phone;
        this.used_to = used_to;
    }

}
