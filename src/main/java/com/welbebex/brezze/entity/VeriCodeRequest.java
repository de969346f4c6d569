/*
 * Pairs a phone number with a pCode value for a verification code request.
 */
package com.welbebex.brezze.entity;

public class VeriCodeRequest {
    private String phone;
    private String pCode;

    public VeriCodeRequest() {
    }

    /**
     * Takes pCode first and phone second; both are String, so swapped arguments still compile.
     */
    public VeriCodeRequest(String pCode, String phone) {
        this.pCode = pCode;
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public String getpCode() {
        return pCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }
}
