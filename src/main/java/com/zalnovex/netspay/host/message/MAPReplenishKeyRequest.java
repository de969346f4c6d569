/*
 * Holds the fields of a replenish-key request as a plain mutable bean that Gson maps to and from
 * JSON. Each field's JSON key comes from its @SerializedName annotation. Gson reads and writes the
 * public fields directly, so the getters and setters are only for Java callers. No field is
 * defaulted or checked here, so the caller must set every value, including messageType and
 * version.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPReplenishKeyRequest {

    @SerializedName("messageType")
    public String messageType;
    @SerializedName("version")
    public String version;
    @SerializedName("issuerID")
    public String issuerID;
    @SerializedName("uid")
    public String uid;
    @SerializedName("tokenID")
    public String tokenID;
    @SerializedName("cardID")
    public String cardID;
    @SerializedName("mapPubKeyId")
    public String mapPubKeyId;
    /**
     * encryptedDEK and kcv are kept as opaque strings: this class does not encode, decode or
     * compare them, so they are written out exactly as the caller stored them.
     */
    @SerializedName("encryptedDEK")
    public String encryptedDEK;
    @SerializedName("kcv")
    public String kcv;
    /**
     * A primitive int, so it is never null. It reads 0 when unset, Gson leaves it at 0 when the
     * JSON has no numTokenData key, and it is always written on serialization.
     */
    @SerializedName("numTokenData")
    public int numTokenData;
    @SerializedName("instanceID")
    public String instanceID;

    public MAPReplenishKeyRequest() {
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

    public String getIssuerID() {
        return issuerID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }

    public String getEncryptedDEK() {
        return encryptedDEK;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    public String getKcv() {
        return kcv;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public int getNumTokenData() {
        return numTokenData;
    }

    public void setNumTokenData(int numTokenData) {
        this.numTokenData = numTokenData;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }
}
