package com.zalnovex.netspay.host.message;

import f0.c_2;

/**
 * Response to the account provision result request. Every field has no default and stays null
 * unless it is set.
 */
public class MAPAccountProvisionResultResponse {
    @c_2("messageType")
    public String messageType;

    @c_2("tokenID")
    public String tokenID;

    /**
     * The response carries both error and respCode. This class does not check one against the
     * other.
     */
    @c_2("error")
    public String error;

    @c_2("respCode")
    public String respCode;

    @c_2("version")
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
