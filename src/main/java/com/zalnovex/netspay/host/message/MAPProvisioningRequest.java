package com.zalnovex.netspay.host.message;

import annotations.JsonFieldName;

/**
 * Request body for "accountProvisionRequest" version "2.0". Several Java names differ in case from
 * their JSON keys (cardId to "cardID", issuerId to "issuerID", encryptedDek to "encryptedDEK",
 * keySessionID to "keySessionId"); the annotation decides what is sent.
 */
public class MAPProvisioningRequest {

    /**
     * messageType and version have no setters here, so these literals are what gets sent unless
     * the public fields are assigned directly.
     */
    @JsonFieldName("messageType")
    public String messageType = "accountProvisionRequest";

    @JsonFieldName("version")
    public String version = "2.0";

    @JsonFieldName("uid")
    public String uid;

    @JsonFieldName("cardID")
    public String cardId;

    @JsonFieldName("bin")
    public String bin;

    @JsonFieldName("panExpiry")
    public String panExpiry;

    @JsonFieldName("issuerID")
    public String issuerId;

    /**
     * Carries the full pan together with panExpiry and panSequence in plain fields, so these
     * objects should not be logged whole.
     */
    @JsonFieldName("pan")
    public String pan;

    @JsonFieldName("panSequence")
    public String panSequence;

    @JsonFieldName("encryptedDEK")
    public String encryptedDek;

    @JsonFieldName("kcv")
    public String kcv;

    @JsonFieldName("mapPubKeyId")
    public String mapPubKeyId;

    @JsonFieldName("hppPubKeyId")
    public String hppPubKeyId;

    /**
     * encryptedDEK3 and encryptedDEK4 each pair with kcv3 and kcv4 by suffix; keep each key next
     * to its own check value when filling them.
     */
    @JsonFieldName("encryptedDEK3")
    public String encryptedDek3;

    @JsonFieldName("kcv3")
    public String kcv3;

    @JsonFieldName("encryptedDEK4")
    public String encryptedDek4;

    @JsonFieldName("kcv4")
    public String kcv4;

    @JsonFieldName("keySessionId")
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
