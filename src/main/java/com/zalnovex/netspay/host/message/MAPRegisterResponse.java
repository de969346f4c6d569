/*
 * Holds the host's regResponse, filled by Gson from JSON, and turns respCode into two yes-or-no
 * checks for callers.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class MAPRegisterResponse {

    @SerializedName("messageType")
    public String messageType = "regResponse";

    @SerializedName("version")
    public String version = "2.0";

    @SerializedName("respCode")
    public String respCode;

    @SerializedName("error")
    public String error;

    @SerializedName("uid")
    public String uid;

    public String getError() {
        return error;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    /**
     * True when respCode equals "04", ignoring case. respCode must be set first, because a null
     * value throws NullPointerException here.
     */
    public boolean isMemberActive() {
        return respCode.compareToIgnoreCase("04") == 0;
    }

    /**
     * True only for exactly "00"; values such as " 00" or "000" give false. As with
     * isMemberActive, a null respCode throws.
     */
    public boolean isSuccessful() {
        return respCode.toUpperCase(Locale.US).compareToIgnoreCase("00") == 0;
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Labels itself RegisterResponse, without the MAP prefix, and prints every field in single
        // quotes, so a null field shows as 'null'.
        return "RegisterResponse{" +
                "messageType='" + messageType + '\'' +
                ", version='" + version + '\'' +
                ", respCode='" + respCode + '\'' +
                ", error='" + error + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

}
