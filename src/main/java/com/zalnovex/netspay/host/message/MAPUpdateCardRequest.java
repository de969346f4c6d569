/*
 * Builds the JSON body of a card update request, serialized by Gson under its @SerializedName
 * keys. messageType and version start with fixed values that the setters can replace. The caller
 * must set the rest: issuer, user, card and card version, two public key identifiers, two pairs of
 * encrypted key and check value, and the PAN with its expiry. Under Gson's default settings,
 * fields left null are not written, so a key missing on the wire means the caller never set it.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPUpdateCardRequest {

    @SerializedName("messageType")
    public String messageType = "updateCardRequest";
    @SerializedName("version")
    public String version = "1.0";

    @SerializedName("issuerID")
    public String issuerID;

    @SerializedName("uid")
    public String uid;
    @SerializedName("cardID")
    public String cardID;
    @SerializedName("cardVersion")
    public String cardVersion;
    @SerializedName("mapPubKeyId")
    public String mapPubKeyId;
    @SerializedName("hppPubKeyId")
    public String hppPubKeyId;
    /**
     * kcv3 with encryptedDEK3, and kcv with encryptedDEK, are held as four independent strings.
     * The class never checks one value against another, so each pair is only as consistent as the
     * caller makes it.
     */
    @SerializedName("kcv3")
    public String kcv3;
    @SerializedName("encryptedDEK3")
    public String encryptedDEK3;
    @SerializedName("kcv")
    public String kcv;
    @SerializedName("encryptedDEK")
    public String encryptedDEK;
    @SerializedName("panExpiry")
    public String panExpiry;
    /**
     * pan and panExpiry are stored and serialized as plain strings, exactly as set.
     */
    @SerializedName("pan")
    public String pan;

    public MAPUpdateCardRequest() {
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Builds a log string from messageType, version, uid, cardID and cardVersion only, so it never
     * prints the PAN, its expiry or the key material. The prefix is a fixed literal and is not
     * taken from the class at runtime.
     */
    @Override
    public String toString() {
        return "MAPAccountProvisionRequest{" +
                "messageType='" + messageType + '\'' +
                "version='" + version + '\'' +
                "uid='" + uid + '\'' +
                ", cardID='" + cardID + '\'' +
                ", cardVersion='" + cardVersion + '\'' +
                '}';
    }


    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getCardVersion() {
        return cardVersion;
    }

    public void setCardVersion(String cardVersion) {
        this.cardVersion = cardVersion;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }

    public String getHppPubKeyId() {
        return hppPubKeyId;
    }

    public void setHppPubKeyId(String hppPubKeyId) {
        this.hppPubKeyId = hppPubKeyId;
    }

    public String getKcv3() {
        return kcv3;
    }

    public void setKcv3(String kcv3) {
        this.kcv3 = kcv3;
    }

    public String getEncryptedDEK3() {
        return encryptedDEK3;
    }

    public void setEncryptedDEK3(String encryptedDEK3) {
        this.encryptedDEK3 = encryptedDEK3;
    }

    public String getKcv() {
        return kcv;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public String getEncryptedDEK() {
        return encryptedDEK;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public String getPanExpiry() {
        return panExpiry;
    }

    public void setPanExpiry(String panExpiry) {
        this.panExpiry = panExpiry;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }
}
