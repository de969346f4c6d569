/*
 * Models the accountProvisionRequest message, which Gson serialises from the public fields, with
 * messageType and version preset as literals rather than constants. Callers set card details, key
 * material and the key session id through setters or fields before sending. There are no setters
 * for messageType or version. Several Java names differ from their JSON keys only in letter case;
 * this is harmless because Gson goes by the annotation.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPProvisioningRequest {

    @SerializedName("messageType")
    public String messageType = "accountProvisionRequest";

    /**
     * Besides messageType, "2.0" is the only default the class sets; changing it changes what is
     * sent unless the field is reassigned.
     */
    @SerializedName("version")
    public String version = "2.0";

    @SerializedName("uid")
    public String uid;

    @SerializedName("cardID")
    public String cardId;

    @SerializedName("bin")
    public String bin;

    @SerializedName("panExpiry")
    public String panExpiry;

    @SerializedName("issuerID")
    public String issuerId;

    @SerializedName("pan")
    public String pan;

    @SerializedName("panSequence")
    public String panSequence;

    /**
     * encryptedDEK pairs with kcv, just as encryptedDEK3 pairs with kcv3 and encryptedDEK4 with
     * kcv4. Each pair is set through its own setters, and nothing here checks that both halves of
     * a pair are filled.
     */
    @SerializedName("encryptedDEK")
    public String encryptedDek;

    @SerializedName("kcv")
    public String kcv;

    /**
     * mapPubKeyId and hppPubKeyId are sent side by side as independent strings; the class does not
     * tie either one to a particular DEK field.
     */
    @SerializedName("mapPubKeyId")
    public String mapPubKeyId;

    @SerializedName("hppPubKeyId")
    public String hppPubKeyId;

    @SerializedName("encryptedDEK3")
    public String encryptedDek3;

    @SerializedName("kcv3")
    public String kcv3;

    @SerializedName("encryptedDEK4")
    public String encryptedDek4;

    @SerializedName("kcv4")
    public String kcv4;

    /**
     * The field keySessionID is sent under the key "keySessionId", the same key name that
     * MAPNofRegistrationResponse reads.
     */
    @SerializedName("keySessionId")
    public String keySessionID;

    public String getBin() {
        return bin;
    }

    public String getCardId() {
        return cardId;
    }

    public String getEncryptedDek() {
        return encryptedDek;
    }

    public String getEncryptedDek3() {
        return encryptedDek3;
    }

    public String getEncryptedDek4() {
        return encryptedDek4;
    }

    public String getHppPubKeyId() {
        return hppPubKeyId;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getKcv() {
        return kcv;
    }

    public String getKcv3() {
        return kcv3;
    }

    public String getKcv4() {
        return kcv4;
    }

    public String getKeySessionID() {
        return keySessionID;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPan() {
        return pan;
    }

    public String getPanExpiry() {
        return panExpiry;
    }

    public String getPanSequence() {
        return panSequence;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setEncryptedDek(String encryptedDek) {
        this.encryptedDek = encryptedDek;
    }

    public void setEncryptedDek3(String encryptedDek3) {
        this.encryptedDek3 = encryptedDek3;
    }

    public void setEncryptedDek4(String encryptedDek4) {
        this.encryptedDek4 = encryptedDek4;
    }

    public void setHppPubKeyId(String hppPubKeyId) {
        this.hppPubKeyId = hppPubKeyId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setKcv3(String kcv3) {
        this.kcv3 = kcv3;
    }

    public void setKcv4(String kcv4) {
        this.kcv4 = kcv4;
    }

    public void setKeySessionID(String keySessionID) {
        this.keySessionID = keySessionID;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPanExpiry(String panExpiry) {
        this.panExpiry = panExpiry;
    }

    public void setPanSequence(String panSequence) {
        this.panSequence = panSequence;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
