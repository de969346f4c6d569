/*
 * One tokenData item of a replenish-key reply: an encrypted TLV string with its signature, mapped
 * by Gson.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class Token {

    @SerializedName("encryptedTLV")
    public String encryptedTLV;
    /**
     * Named TLVSign in Java but tlvSign on the wire.
     */
    @SerializedName("tlvSign")
    public String TLVSign;

    public String getEncryptedTLV() {
        return encryptedTLV;
    }

    public void setEncryptedTLV(String encryptedTLV) {
        this.encryptedTLV = encryptedTLV;
    }

    public String getTLVSign() {
        return TLVSign;
    }

    public void setTLVSign(String TLVSign) {
        this.TLVSign = TLVSign;
    }
}
