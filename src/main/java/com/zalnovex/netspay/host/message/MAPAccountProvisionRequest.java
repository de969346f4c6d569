/*
 * Collects the fields of a JSON request for one card: messageType and version, a uid, two public
 * key IDs with encrypted keys and kcv values, the issuer and card IDs, and pan, panSequence and
 * panExpiry. Nothing is preset, unlike DHRequest, so messageType and version stay null unless a
 * caller sets them, and Gson by default then leaves them out of the output. Setters store values
 * as given, with no format or length checks.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPAccountProvisionRequest {
    @SerializedName("messageType")
    public String messageType;
    @SerializedName("version")
    public String version;
    @SerializedName("uid")
    public String uid;
    /**
     * Two key IDs travel here, hppPubKeyId and mapPubKeyId, each set on its own; IssuerCard
     * carries an hppPubKeyId under the same JSON key.
     */
    @SerializedName("hppPubKeyId")
    public String hppPubKeyId;
    @SerializedName("encryptedDEK")
    public String encryptedDEK;
    @SerializedName("mapPubKeyId")
    public String mapPubKeyId;
    @SerializedName("encryptedDEK3")
    public String encryptedDEK3;
    @SerializedName("kcv3")
    public String kcv3;
    @SerializedName("encryptedDEK4")
    public String encryptedDEK4;
    @SerializedName("kcv4")
    public String kcv4;
    @SerializedName("issuerID")
    public String issuerID;
    /**
     * cardID and issuerID use the same JSON keys as the matching fields in Card, so a Card's
     * values can be copied across by name.
     */
    @SerializedName("cardID")
    public String cardID;
    @SerializedName("pan")
    public String pan;
    @SerializedName("panSequence")
    public String panSequence;
    /**
     * Written under the key panExpiry, whereas Card and MAPAccountProvisionResponse use expiry, so
     * code moving the value between these classes has to map it by hand.
     */
    @SerializedName("panExpiry")
    public String panExpiry;
    @SerializedName("kcv")
    public String kcv;

    public String getCardID() {
        return cardID;
    }

    public String getEncryptedDEK() {
        return encryptedDEK;
    }

    public String getEncryptedDEK3() {
        return encryptedDEK3;
    }

    public String getEncryptedDEK4() {
        return encryptedDEK4;
    }

    public String getHppPubKeyId() {
        return hppPubKeyId;
    }

    public String getIssuerID() {
        return issuerID;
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

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    public void setEncryptedDEK3(String encryptedDEK3) {
        this.encryptedDEK3 = encryptedDEK3;
    }

    public void setEncryptedDEK4(String encryptedDEK4) {
        this.encryptedDEK4 = encryptedDEK4;
    }

    public void setHppPubKeyId(String hppPubKeyId) {
        this.hppPubKeyId = hppPubKeyId;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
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

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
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

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Concatenates the fields into a single line; an unset field prints as the text null
        // inside quotes.
        return "MAPAccountProvisionRequest{" +
                "messageType='" + messageType + '\'' +
                "version='" + version + '\'' +
                "uid='" + uid + '\'' +
                ", hppPubKeyId='" + hppPubKeyId + '\'' +
                ", encryptedDEK='" + encryptedDEK + '\'' +
                ", mapPubKeyId='" + mapPubKeyId + '\'' +
                ", encryptedDEK3='" + encryptedDEK3 + '\'' +
                ", kcv3='" + kcv3 + '\'' +
                ", encryptedDEK4='" + encryptedDEK4 + '\'' +
                ", issuerID='" + issuerID + '\'' +
                ", cardID='" + cardID + '\'' +
                ", pan='" + pan + '\'' +
                ", panSequence='" + panSequence + '\'' +
                ", panExpiry='" + panExpiry + '\'' +
                '}';
    }
}
