package com.zalnovex.netspay.host.message;

import f0.c_2;

/**
 * Response object for account verify. messageType and version start with defaults, so they are not
 * null even before any value is assigned.
 */
public class MAPAccountVerifyResponse {
    @c_2("messageType")
    public String messageType = "accountVerifyResponse";

    @c_2("cardID")
    public String cardId;

    @c_2("respCode")
    public String respCode;

    @c_2("error")
    public String error;

    @c_2("version")
    public String version = "2.0";

    public String getCardId() {
        return cardId;
    }

    public String getError() {
        return error;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getVersion() {
        return version;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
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

    public void setVersion(String version) {
        this.version = version;
    }
}
