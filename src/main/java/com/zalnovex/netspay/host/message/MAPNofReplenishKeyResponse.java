/*
 * Receives the host's reply to an NOF key replenish request; Gson fills the public fields from the
 * annotated JSON keys, and the getters and setters expose them. Unlike the registration response,
 * messageType and version have no defaults here, so they stay null when the JSON lacks them.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MAPNofReplenishKeyResponse {

    @SerializedName("messageType")
    public String messageType;

    @SerializedName("version")
    public String version;

    @SerializedName("respCode")
    public String respCode;

    @SerializedName("error")
    public String error;

    @SerializedName("nofCardID")
    public String nofCardID;

    @SerializedName("issuerID")
    public String issuerID;

    /**
     * The Java name tokenId differs in case from the key "tokenID". Renaming the field keeps the
     * wire key; editing the annotation changes it.
     */
    @SerializedName("tokenID")
    public String tokenId;

    /**
     * Holds elements of this package's Token class, the same type MAPProvisioningResponse
     * converts; the list is null when the key is absent.
     */
    @SerializedName("tokenData")
    public List<Token> tokenData;

    public String getError() {
        return error;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getNofCardID() {
        return nofCardID;
    }

    public String getRespCode() {
        return respCode;
    }

    public List<Token> getTokenData() {
        return tokenData;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getVersion() {
        return version;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setTokenData(List<Token> tokenData) {
        this.tokenData = tokenData;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
