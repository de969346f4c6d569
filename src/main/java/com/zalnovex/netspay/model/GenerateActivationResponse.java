/*
 * Gson model for an activation message carrying the activation code, contact details, encrypted
 * DEK with its KCV, instance and push identifiers, uid and key id. Callers fill most fields
 * through setters. messageType and version have fixed defaults and no setters.
 */
package com.zalnovex.netspay.model;

import com.google.gson.annotations.SerializedName;

public class GenerateActivationResponse {


    @SerializedName("actCode")
    public String actCode;

    @SerializedName("email")
    public String email;

    @SerializedName("encryptedDEK")
    public String encryptedDEK;

    @SerializedName("instanceID")
    public String instanceID;

    @SerializedName("kcv")
    public String kcv;

    @SerializedName("mapPubKeyId")
    public String mapPubKeyId;

    /**
     * Defaults to "actRequest" and has no setter. Gson builds the object through the implicit
     * no-arg constructor, so this default applies unless the JSON holds its own messageType, which
     * then overwrites it. Otherwise only direct writes to the public field can change it.
     */
    @SerializedName("messageType")
    public String messageType = "actRequest";

    @SerializedName("phone")
    public String phone;

    @SerializedName("pushNotifyId")
    public String pushNotifyId;

    @SerializedName("uid")
    public String uid;

    /**
     * Starts at "3.0" and follows the same rule as messageType: there is no setter, and only
     * incoming JSON or direct field access replaces the default.
     */
    @SerializedName("version")
    public String version = "3.0";


    public String getActCode() {
        return actCode;
    }

    public String getEmail() {
        return email;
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

    public String getPhone() {
        return phone;
    }

    public String getPushNotifyId() {
        return pushNotifyId;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPushNotifyId(String pushNotifyId) {
        this.pushNotifyId = pushNotifyId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
