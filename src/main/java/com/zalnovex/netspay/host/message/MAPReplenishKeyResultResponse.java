/*
 * Receives the JSON acknowledgement to a replenish-key result report, which Gson reads into four
 * public string fields. Any key missing from the JSON leaves its field null, and matching respCode
 * against ResponseCodeConstants is left to whoever reads it.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPReplenishKeyResultResponse {

    @SerializedName("messageType")
    public String messageType;
    @SerializedName("version")
    public String version;
    @SerializedName("respCode")
    public String respCode;
    @SerializedName("error")
    public String error;

    public MAPReplenishKeyResultResponse() {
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
}
