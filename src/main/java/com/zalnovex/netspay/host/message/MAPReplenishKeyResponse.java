/*
 * Receives the JSON reply to a replenish-key request, which Gson reads into public fields keyed by
 * their @SerializedName annotations. tokenData holds each returned item as a Token. respCode has
 * no helper checks here, unlike MAPSecureResponse, so matching it against ResponseCodeConstants is
 * left to the code that reads this object.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MAPReplenishKeyResponse {

    @SerializedName("messageType")
    public String messageType;
    @SerializedName("respCode")
    public String respCode;
    @SerializedName("version")
    public String version;
    @SerializedName("error")
    public String error;
    @SerializedName("issuerID")
    public String issuerID;
    /**
     * Null when the reply has no tokenData key, and an empty list when it holds an empty array.
     * The getter returns this same list object, so changes made through it change this response.
     */
    @SerializedName("tokenData")
    public List<Token> tokenData;
    @SerializedName("cardID")
    public String cardID;
    /**
     * The Java name is tokenId but the JSON key is tokenID. Gson goes by the annotation, so
     * renaming the field or its accessors leaves the wire format alone, while changing the
     * annotation does not.
     */
    @SerializedName("tokenID")
    public String tokenId;

    public MAPReplenishKeyResponse() {
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<Token> getTokenData() {
        return tokenData;
    }

    public void setTokenData(List<Token> tokenData) {
        this.tokenData = tokenData;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }
}
