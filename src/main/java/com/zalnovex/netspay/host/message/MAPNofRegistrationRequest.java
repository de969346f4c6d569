/*
 * Carries the JSON body of a registration request; callers fill it through the setters, and the
 * keys in each @SerializedName name the JSON members. Unlike the PIN registration request, it has
 * no keySessionId, pinBlockData, clientRandom, actualPinLength or customerInfoId fields. The
 * constructor copies MESSAGE_TYPE and VERSION into the instance fields.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNofRegistrationRequest
{
    public static final String MESSAGE_TYPE = "nofRegistrationRequest";

    public static final String VERSION = "1.0";

    @SerializedName ("aid")
    public String aid;

    @SerializedName ("deviceInfo")
    public String deviceInfo;

    /**
     * encryptedDEK4 with kcv4, and encryptedDEK3 with kcv3, are set independently. Nothing here
     * checks that a pair is complete or that the values correspond.
     */
    @SerializedName ("encryptedDEK4")
    public String encryptedDEK4;

    @SerializedName ("kcv4")
    public String kcv4;

    @SerializedName ("encryptedDEK3")
    public String encryptedDEK3;
    @SerializedName ("kcv3")
    public String kcv3;

    @SerializedName ("messageType")
    public String messageType;

    @SerializedName ("version")
    public String version;

    @SerializedName ("mapPubKeyId")
    public String mapPubKeyId;

    @SerializedName ("mid")
    public   String mid;

    @SerializedName ("muid")
    public String muid;

    @SerializedName ("uuid")
    public String uuid;

    /**
     * There is no setter for messageType or version, so these presets remain unless the public
     * fields are written directly.
     */
    public MAPNofRegistrationRequest()
    {
        messageType = MESSAGE_TYPE;
        version = VERSION;
    }

    public String getAid() {
        return aid;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getEncryptedDEK3() {
        return encryptedDEK3;
    }

    public String getEncryptedDEK4() {
        return encryptedDEK4;
    }

    public String getKcv3() {
        return kcv3;
    }

    public String getKcv4() {
        return kcv4;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    /**
     * Unlike the static getter in the PIN request, this returns the instance field, which starts
     * as MESSAGE_TYPE.
     */
    public String getMessageType() {
        return messageType;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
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

    public void setEncryptedDEK3(String encryptedDEK3) {
        this.encryptedDEK3 = encryptedDEK3;
    }

    public void setEncryptedDEK4(String encryptedDEK4) {
        this.encryptedDEK4 = encryptedDEK4;
    }

    public void setKcv3(String kcv3) {
        this.kcv3 = kcv3;
    }

    public void setKcv4(String kcv4) {
        this.kcv4 = kcv4;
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

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
