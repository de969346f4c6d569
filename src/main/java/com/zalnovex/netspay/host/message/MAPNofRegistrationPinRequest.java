/*
 * Carries the JSON body of a PIN registration request; callers fill it through the setters, and
 * the keys in each @SerializedName name the JSON members. The constructor copies MESSAGE_TYPE and
 * VERSION into the instance fields, and two static getters also return those constants. getVersion
 * reads the instance field while getVERSION reads the constant, so the two disagree if the public
 * field is reassigned. There is no setter for messageType or version.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNofRegistrationPinRequest
{
    /**
     * Both the constructor and the static getMessageType read this constant. Changing it changes
     * the serialized messageType and what getMessageType reports.
     */
    public static final String MESSAGE_TYPE = "nofRegistrationPinRequest";

    public static final String VERSION = "1.0";

    @SerializedName ("messageType")
    public  String messageType;

    @SerializedName ("version")
    public String version;

    @SerializedName ("mid")
    public String mid;

    @SerializedName ("aid")
    public        String aid;

    @SerializedName ("uuid")
    public String uuid;

    @SerializedName ("muid")
    public String muid;

    /**
     * This field and the ones below are passed through untouched: the class neither checks,
     * formats nor derives any of them. Callers must supply each value already in its wire form.
     */
    @SerializedName ("keySessionId")
    public String keySessionId;

    @SerializedName ("encryptedDEK4")
    public String encryptedDEK4;

    @SerializedName ("kcv4")
    public String kcv4;

    @SerializedName ("pinBlockData")
    public String pinBlockData;

    @SerializedName ("clientRandom")
    public String clientRandom;

    /**
     * This is a String rather than an int, so whatever text the caller sets is sent as a JSON
     * string, not a number.
     */
    @SerializedName ("actualPinLength")
    public String actualPinLength;

    @SerializedName ("encryptedDEK3")
    public String encryptedDEK3;

    @SerializedName ("kcv3")
    public String kcv3;

    @SerializedName ("deviceInfo")
    public String deviceInfo;

    @SerializedName ("mapPubKeyId")
    public String mapPubKeyId;

    @SerializedName ("customerInfoId")
    public String customerInfoId;

    /**
     * Static, so it returns MESSAGE_TYPE even after an instance's messageType field has been
     * reassigned. No instance getter exists for that field.
     */
    public static  String getMessageType() {
        return MESSAGE_TYPE;
    }

    /**
     * Returns the constant. The instance method getVersion further down returns the field instead.
     */
    public static String getVERSION() {
        return VERSION;
    }

    public MAPNofRegistrationPinRequest(){
        messageType = MESSAGE_TYPE;
        version = VERSION;
    }

    public String getActualPinLength() {
        return actualPinLength;
    }

    public String getAid() {
        return aid;
    }

    public String getClientRandom() {
        return clientRandom;
    }

    public String getCustomerInfoId() {
        return customerInfoId;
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

    public String getKeySessionId() {
        return keySessionId;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public String getPinBlockData() {
        return pinBlockData;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setActualPinLength(String actualPinLength) {
        this.actualPinLength = actualPinLength;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setClientRandom(String clientRandom) {
        this.clientRandom = clientRandom;
    }

    public void setCustomerInfoId(String customerInfoId) {
        this.customerInfoId = customerInfoId;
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

    public void setKeySessionId(String keySessionId) {
        this.keySessionId = keySessionId;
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

    public void setPinBlockData(String pinBlockData) {
        this.pinBlockData = pinBlockData;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
