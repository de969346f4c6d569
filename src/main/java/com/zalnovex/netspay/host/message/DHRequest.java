/*
 * Builds the JSON body of a request whose messageType is preset to diffieHellmanRequest and
 * version to 1.0, leaving the public key, device, application and auth fields for the caller to
 * set before Gson writes it out.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class DHRequest {
    /**
     * Gson creates parsed instances through the implicit no-argument constructor, so this
     * initializer also runs on parsing and a JSON body lacking messageType still reads
     * diffieHellmanRequest.
     */
    @SerializedName("messageType")
    public String messageType = "diffieHellmanRequest";
    /**
     * Sent as 1.0 unless setVersion replaces it; DHResponse defaults its own version to 2.0, so
     * the two classes do not share a default.
     */
    @SerializedName("version")
    public String version = "1.0";
    @SerializedName("pubKey")
    public String pubKey;
    /**
     * Java names use Id and Os while the JSON keys are deviceID, deviceOS and applicationID; the
     * annotation strings decide the wire keys.
     */
    @SerializedName("deviceID")
    public String deviceId;
    @SerializedName("deviceOS")
    public String deviceOs;
    @SerializedName("applicationID")
    public String applicationId;
    @SerializedName("authData")
    public String authData;

    public String getApplicationId() {
        return applicationId;
    }

    public String getAuthData() {
        return authData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getVersion() {
        return version;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAuthData(String authData) {
        this.authData = authData;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "DHRequest{" +
                "messageType='" + messageType + '\'' +
                ", version='" + version + '\'' +
                ", pubKey='" + pubKey + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceOs='" + deviceOs + '\'' +
                ", applicationId='" + applicationId + '\'' +
                ", authData='" + authData + '\'' +
                '}';
    }
}
