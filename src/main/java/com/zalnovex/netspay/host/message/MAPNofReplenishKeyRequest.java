/*
 * Carries an NOF key replenish request as a Gson-serialised object. Callers fill the public fields
 * or call the setters, and Gson writes each value under its annotated key. messageType and version
 * come preset from the class constants and have getters but no setters, so only direct field
 * access changes them.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the "nofReplenishKeyRequest" message; JSON keys come from the SerializedName
 * annotations, not from the Java field names.
 */
public class MAPNofReplenishKeyRequest {
    /**
     * Sent as messageType unless the public field is reassigned.
     */
    public static final String MESSAGE_TYPE = "nofReplenishKeyRequest";
    public static final String VERSION = "1.0";

    @SerializedName("messageType")
    public String messageType = MESSAGE_TYPE;

    @SerializedName("version")
    public String version = VERSION;

    /**
     * Uses the same nofCardID key name as the NOF registration and replenish responses.
     */
    @SerializedName("nofCardID")
    public String nofCardID;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("muid")
    public String muid;

    @SerializedName("mid")
    public String mid;

    @SerializedName("aid")
    public String aid;

    /**
     * Primitive int, so it is always written, as 0 when never set. Under Gson's default settings,
     * String fields that stay null are left out of the JSON instead.
     */
    @SerializedName("numTokenData")
    public int numTokenData;

    @SerializedName("instanceID")
    public String instanceID;

    @SerializedName("deviceInfo")
    public String deviceInfo;

    /**
     * mapPubKeyId, encryptedDEK and kcv are stored exactly as given; this class neither encodes
     * nor checks them.
     */
    @SerializedName("mapPubKeyId")
    public String mapPubKeyId;

    @SerializedName("encryptedDEK")
    public String encryptedDEK;

    @SerializedName("kcv")
    public String kcv;

    public String getAid() {
        return aid;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getEncryptedDEK() {
        return encryptedDEK;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public String getKcv() {
        return kcv;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public String getNofCardID() {
        return nofCardID;
    }

    public int getNumTokenData() {
        return numTokenData;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

    public void setNumTokenData(int numTokenData) {
        this.numTokenData = numTokenData;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
