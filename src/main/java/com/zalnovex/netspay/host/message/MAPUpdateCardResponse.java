/*
 * Receives the JSON reply to a card update, which Gson reads into public fields: the response code
 * and error text, the issuer and card identifiers, and an encryptedTLV string. No method here
 * interprets respCode, and any key absent from the JSON leaves its field null.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPUpdateCardResponse {

    @SerializedName("messageType")
    public String messageType;
    @SerializedName("version")
    public String version;
    @SerializedName("respCode")
    public String respCode;
    @SerializedName("issuerID")
    public String issuerID;
    @SerializedName("error")
    public String error;
    @SerializedName("cardID")
    public String cardID;

    /**
     * Arrives as one encrypted TLV string with no signature field beside it. The replenish-key
     * reply is different: it carries a list of Token items, each with its own tlvSign.
     */
    @SerializedName("encryptedTLV")
    public String encryptedTLV;

    public MAPUpdateCardResponse() {
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getEncryptedTLV() {
        return encryptedTLV;
    }

    public void setEncryptedTLV(String encryptedTLV) {
        this.encryptedTLV = encryptedTLV;
    }
}
