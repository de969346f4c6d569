package com.zalnovex.netspay.host.message;

import f0.c_2;

/**
 * Request object for the account verify message. Its version default is "2.0", and unlike the
 * other fields it has no setter here.
 */
public class MAPAccountVerifyRequest {
    @c_2("messageType")
    public String messageType = "accountVerifyRequest";

    @c_2("keySessionId")
    public String keySessionId;

    @c_2("mapPubKeyId")
    public String mapPubKeyId;

    /**
     * encryptedDEK, kcv and mapPubKeyId travel together here and are only held as strings. No
     * value is checked or derived in this class.
     */
    @c_2("encryptedDEK")
    public String encryptedDek;

    @c_2("kcv")
    public String kcv;

    @c_2("fundingPAN")
    public String fundingPAN;

    /**
     * The field is cardId, but the annotation string is "cardID". Keep the annotation as it is if
     * you rename the field.
     */
    @c_2("cardID")
    public String cardId;

    @c_2("panSequence")
    public String panSequence;

    @c_2("panExpiry")
    public String panExpiry;

    @c_2("otp")
    public String otp;

    @c_2("uid")
    public String uid;

    /**
     * The annotation string is "issuerID", while the field is issuerId.
     */
    @c_2("issuerID")
    public String issuerId;

    @c_2("version")
    public String version = "2.0";

    public String getCardId() {
        return cardId;
    }

    public String getEncryptedDek() {
        return encryptedDek;
    }

    public String getFundingPAN() {
        return fundingPAN;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getKcv() {
        return kcv;
    }

    public String getKeySessionID() {
        return keySessionId;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getOtp() {
        return otp;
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

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setEncryptedDek(String encryptedDek) {
        this.encryptedDek = encryptedDek;
    }

    public void setFundingPAN(String fundingPAN) {
        this.fundingPAN = fundingPAN;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setKeySessionID(String keySessionId) {
        this.keySessionId = keySessionId;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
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
