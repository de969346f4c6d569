/*
 * Maps the account-verify reply, which holds a card ID, a response code and error text.
 * messageType and version start as accountVerifyResponse and 2.0. Gson builds the object through
 * the implicit no-argument constructor, so these starting values stay when the reply omits those
 * keys and are overwritten when it includes them.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPAccountVerifyResponse {
    @SerializedName("messageType")
    public String messageType = "accountVerifyResponse";

    @SerializedName("cardID")
    public String cardId;

    @SerializedName("respCode")
    public String respCode;

    @SerializedName("error")
    public String error;

    @SerializedName("version")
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
