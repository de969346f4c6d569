/*
 * Carries the account-verify request that Gson writes as JSON. It holds key-exchange material
 * (public key ID, encrypted DEK and check value), the funding PAN with its sequence number and
 * expiry, a one-time password, and card, user and issuer identifiers. messageType and version are
 * preset, so a caller fills only the rest through the setters before serializing. Under Gson's
 * default settings, any field still null is left out of the output rather than sent as null.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPAccountVerifyRequest {
    @SerializedName("messageType")
    public String messageType = "accountVerifyRequest";

    /**
     * Several JSON keys differ from their field names only in letter case (keySessionId here, then
     * encryptedDEK, cardID and issuerID). If the wire format changes, edit the annotation;
     * renaming the field does not change the key.
     */
    @SerializedName("keySessionId")
    public String keySessionId;

    @SerializedName("mapPubKeyId")
    public String mapPubKeyId;

    @SerializedName("encryptedDEK")
    public String encryptedDek;

    @SerializedName("kcv")
    public String kcv;

    @SerializedName("fundingPAN")
    public String fundingPAN;

    @SerializedName("cardID")
    public String cardId;

    @SerializedName("panSequence")
    public String panSequence;

    @SerializedName("panExpiry")
    public String panExpiry;

    @SerializedName("otp")
    public String otp;

    @SerializedName("uid")
    public String uid;

    @SerializedName("issuerID")
    public String issuerId;

    /**
     * Every instance starts at version 2.0. In this class only direct assignment to the public
     * field changes it.
     */
    @SerializedName("version")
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
