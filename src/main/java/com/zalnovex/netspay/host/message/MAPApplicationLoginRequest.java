/*
 * Builds the application-login request that is sent as JSON. It carries a key-exchange block
 * (public key ID, encrypted DEK and check value), the instance and application IDs, authentication
 * data, a timestamp and a MAC. messageType and version are copied from the two class constants, so
 * each new instance starts as appLoginRequest at version 4.0, and the setters fill the other
 * fields.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPApplicationLoginRequest {
    @SerializedName("messageType")
    public String messageType = MESSAGE_TYPE;

    @SerializedName("version")
    public String version = VERSION;

    @SerializedName("mapPubKeyId")
    public String mapPubKeyId;

    @SerializedName("encryptedDEK")
    public String encryptedDEK;

    @SerializedName("kcv")
    public String kcv;

    @SerializedName("instanceID")
    public String instanceId;


    @SerializedName("applicationID")
    public String applicationID;

    @SerializedName("mac")
    public String mac;

    @SerializedName("authData")
    public String authData;

    @SerializedName("datetime")
    public String datetime;

    /**
     * These static constants are set when the class loads, before any instance initializer above
     * reads them, so using them ahead of their declaration is valid. Gson skips static fields by
     * default, so they reach the JSON only through the instance fields.
     */
    public static final String MESSAGE_TYPE = "appLoginRequest";
    public static final String VERSION = "4.0";

    public String getApplicationID() {
        return applicationID;
    }

    public String getAuthData() {
        return authData;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getEncryptedDEK() {
        return encryptedDEK;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getKcv() {
        return kcv;
    }

    public String getMac() {
        return mac;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getVersion() {
        return version;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public void setAuthData(String authData) {
        this.authData = authData;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * The parameter is named setMapPubKeyId, but it is just the new public key ID.
     */
    public void setMapPubKeyId(String setMapPubKeyId) {
        this.mapPubKeyId = setMapPubKeyId;
    }

}
