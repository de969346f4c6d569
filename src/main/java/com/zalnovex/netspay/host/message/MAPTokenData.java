/*
 * Pairs an encrypted TLV string with its signature under the JSON keys encryptedTLV and tlvSign,
 * read and written by Gson. Token uses the same keys, so the same JSON maps onto either class;
 * toString prints both values as they are.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPTokenData {

    @SerializedName("encryptedTLV")
    public String encryptedTLV;
    @SerializedName("tlvSign")
    public String tlvSign;

    public MAPTokenData() {
    }

    public String getEncryptedTLV() {
        return encryptedTLV;
    }

    public void setEncryptedTLV(String encryptedTLV) {
        this.encryptedTLV = encryptedTLV;
    }

    public String getTlvSign() {
        return tlvSign;
    }

    public void setTlvSign(String tlvSign) {
        this.tlvSign = tlvSign;
    }

    @Override
    public String toString() {
        return "MAPTokenData{" +
                "encryptedTLV='" + encryptedTLV + '\'' +
                ", tlvSign='" + tlvSign + '\'' +
                '}';
    }
}
