/*
 * Maps one card entry of a JSON message through Gson, with every field bound to an explicit key by
 * @SerializedName. It is the element type of IssuerCard's cards list and holds its own list of
 * Token objects. Fields are public and also reachable through getters and setters that do no
 * checks and store or return references as given. Most values are strings kept as received,
 * including flags and indexes; only the token count and ttl are numbers.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Card {
    @SerializedName("cardID")
    public String cardID;
    @SerializedName("pan")
    public String pan;
    @SerializedName("panSequence")
    public String panSequence;
    @SerializedName("cardResult")
    public String cardResult;
    @SerializedName("cardState")
    public String cardState;
    @SerializedName("tokenID")
    public String tokenID;
    @SerializedName("bin")
    public String bin;
    /**
     * The JSON key is maskedPAN while the field is maskedPan, and likewise maskedRealPAN below;
     * the annotation, not the Java name, decides the wire key, so the field can be renamed freely
     * but editing the annotation string changes the format.
     */
    @SerializedName("maskedPAN")
    public String maskedPan;
    @SerializedName("maskedRealPAN")
    public String maskedRealPan;
    @SerializedName("expiry")
    public String expiry;
    @SerializedName("cvv2")
    public String cvv2;
    @SerializedName("issuerID")
    public String issuerID;
    @SerializedName("encryptedTLV")
    public String encryptedTLV;
    @SerializedName("tlvSign")
    public String tlvSign;
    /**
     * Primitive int, so a message that lacks this key or carries it as null leaves the value at 0;
     * MAPAccountProvisionResponse declares the same key as Integer and so gets null in that case.
     */
    @SerializedName("numTokensPerDownload")
    public int numTokensPerDownload;
    /**
     * Holds the list exactly as Gson built it or as setTokenData handed it in; it is null, not
     * empty, when the key is missing.
     */
    @SerializedName("tokenData")
    public List<Token> tokenData;
    @SerializedName("cardFaceIndex")
    public String cardFaceIndex;
    @SerializedName("ttl")
    public int ttl;
    /**
     * Typed as String, so callers compare the text the message carries rather than a boolean.
     */
    @SerializedName("isOnlineACGeneration")
    public String isOnlineACGeneration;
    @SerializedName("track2DiscretionaryData")
    public String track2DiscretionaryData;

    /**
     * Needed alongside the one-argument constructor, because declaring that one removes the
     * implicit no-argument constructor that Gson and other callers use.
     */
    public Card() {
    }

    /**
     * Sets only cardID; every other field keeps its default, null for objects and 0 for the two
     * ints.
     */
    public Card(String cardID) {
        this.cardID = cardID;
    }

    public String getBin() {
        return bin;
    }

    public String getCardFaceIndex() {
        return cardFaceIndex;
    }

    public String getCardID() {
        return cardID;
    }

    public String getCardResult() {
        return cardResult;
    }

    public String getCardState() {
        return cardState;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getEncryptedTLV() {
        return encryptedTLV;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getIsOnlineACGeneration() {
        return isOnlineACGeneration;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getMaskedRealPan() {
        return maskedRealPan;
    }

    public int getNumTokensPerDownload() {
        return numTokensPerDownload;
    }

    public String getPan() {
        return pan;
    }

    public String getPanSequence() {
        return panSequence;
    }

    public String getTlvSign() {
        return tlvSign;
    }

    public List<Token> getTokenData() {
        return tokenData;
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getTrack2DiscretionaryData() {
        return track2DiscretionaryData;
    }

    public int getTtl() {
        return ttl;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public void setCardFaceIndex(String cardFaceIndex) {
        this.cardFaceIndex = cardFaceIndex;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardResult(String cardResult) {
        this.cardResult = cardResult;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setEncryptedTLV(String encryptedTLV) {
        this.encryptedTLV = encryptedTLV;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setIsOnlineACGeneration(String isOnlineACGeneration) {
        this.isOnlineACGeneration = isOnlineACGeneration;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setMaskedRealPan(String maskedRealPan) {
        this.maskedRealPan = maskedRealPan;
    }

    public void setNumTokensPerDownload(int numTokensPerDownload) {
        this.numTokensPerDownload = numTokensPerDownload;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPanSequence(String panSequence) {
        this.panSequence = panSequence;
    }

    public void setTlvSign(String tlvSign) {
        this.tlvSign = tlvSign;
    }

    public void setTokenData(List<Token> tokenData) {
        this.tokenData = tokenData;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setTrack2DiscretionaryData(String track2DiscretionaryData) {
        this.track2DiscretionaryData = track2DiscretionaryData;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
