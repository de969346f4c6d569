/*
 * Carries the outcome report sent after a key replenishment, as a mutable bean that Gson
 * serializes under the keys in its @SerializedName annotations. It pairs identifiers for the user,
 * login, session, card, token, instance and issuer with a statusCode and error text. Nothing is
 * defaulted or validated, so the caller sets every field, messageType and version included.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPReplenishKeyResultRequest {

    @SerializedName("messageType")
    public String messageType;
    @SerializedName("version")
    public String version;
    /**
     * The field is uid while its accessors are getUID and setUID. Gson reads the field by
     * reflection, so the JSON key stays uid whatever the accessors are called.
     */
    @SerializedName("uid")
    public String uid;
    @SerializedName("loginID")
    public String loginID;
    @SerializedName("cardID")
    public String cardID;
    @SerializedName("tokenID")
    public String tokenID;
    @SerializedName("sessionID")
    public String sessionID;
    /**
     * statusCode and error are free strings set by the caller. This class does not tie statusCode
     * to ResponseCodeConstants or check that the two fields agree.
     */
    @SerializedName("statusCode")
    public String statusCode;
    @SerializedName("error")
    public String error;
    @SerializedName("instanceID")
    public String instanceID;
    @SerializedName("issuerID")
    public String issuerID;

    public MAPReplenishKeyResultRequest() {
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

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }
}
