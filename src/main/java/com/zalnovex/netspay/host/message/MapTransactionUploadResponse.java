/*
 * Receives the JSON acknowledgement of a transaction upload, which Gson reads into four public
 * string fields that stay null when their keys are missing. It has the same four fields as
 * MAPReplenishKeyResultResponse and, like it, leaves checking respCode against
 * ResponseCodeConstants to its caller.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MapTransactionUploadResponse {

    @SerializedName("messageType")
    public String messageType;
    @SerializedName("version")
    public String version;
    @SerializedName("respCode")
    public String respCode;
    @SerializedName("error")
    public String error;

    public MapTransactionUploadResponse() {

    }


    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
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
}
