/*
 * Holds the JSON envelope of a secure reply and answers the common questions about its outcome.
 * Gson fills the public fields. Each of the four is-methods compares respCode, ignoring case,
 * against one code from ResponseCodeConstants, so a caller can branch on success, a MAC failure,
 * or an expired or invalid session without knowing the code strings.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPSecureResponse {

    @SerializedName("messageType")
    public String messageType;
    @SerializedName("version")
    public String version;
    @SerializedName("applicationID")
    public String applicationID;
    @SerializedName("respCode")
    public String respCode;
    @SerializedName("sessionID")
    public String sessionID;
    @SerializedName("payload")
    public String payload;

    public MAPSecureResponse() {
    }

    /**
     * Each check needs respCode to be non-null, because compareToIgnoreCase is called on it and
     * throws NullPointerException when the reply had no respCode. For respCode "00" this returns
     * true and the other three checks return false; for "05" only isAppLoginExpired is true.
     */
    public boolean isSuccessful() {
        return (respCode.compareToIgnoreCase(ResponseCodeConstants.OK) == 0);
    }

    public boolean isMACError() {
        return (respCode.compareToIgnoreCase(ResponseCodeConstants.MAC_ERROR) == 0);
    }

    public boolean isAppLoginExpired() {
        return (respCode.compareToIgnoreCase(ResponseCodeConstants.SESSION_EXPIRED) == 0);
    }

    public boolean isAppLoginInvalid() {
        return (respCode.compareToIgnoreCase(ResponseCodeConstants.INVALID_SESSION) == 0);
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

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * Prints five fields, including the whole payload, and leaves out sessionID.
     */
    @Override
    public String toString() {
        return "MAPSecureResponse{" +
                "messageType='" + messageType + '\'' +
                ", version='" + version + '\'' +
                ", applicationID='" + applicationID + '\'' +
                ", payload='" + payload + '\'' +
                ", respCode='" + respCode + '\'' +
                '}';
    }
}
