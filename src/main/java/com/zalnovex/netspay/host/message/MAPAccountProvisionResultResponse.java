/*
 * Receives the account-provision-result reply when Gson reads the host's JSON, mapping each key
 * named in @SerializedName onto a field. No field has a starting value. Any key missing from the
 * reply therefore leaves its field null, and code reading respCode, error or tokenID has to handle
 * that case.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPAccountProvisionResultResponse {
    @SerializedName("messageType")
    public String messageType;

    @SerializedName("tokenID")
    public String tokenID;

    @SerializedName("error")
    public String error;

    @SerializedName("respCode")
    public String respCode;

    @SerializedName("version")
    public String version;


    public String getError() {
        return error;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getVersion() {
        return version;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
