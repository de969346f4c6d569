/*
 * Holds an encrypted payload string and a nonce together. The only constructor takes both, so
 * neither can be left out when an instance is created.
 */
package com.welbebex.brezze.entity;

public class OTPVeriRequest {

    private String encryptData;
    private String nonce;

    public OTPVeriRequest(String encryptData, String nonce) {
        this.encryptData = encryptData;
        this.nonce = nonce;
    }

    public String getEncryptData() {
        return encryptData;
    }

    public String getNonce() {
        return nonce;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
