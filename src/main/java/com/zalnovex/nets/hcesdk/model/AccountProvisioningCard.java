/*
 * Holds one card's provisioning data, as listed in AccountProvisioningRequest and
 * AccountProvisioningResponse. Every field is public and also has a getter and setter that do no
 * checking, so a direct field write and a setter call change the same value. Nothing is filled in
 * at construction: the strings and the token list start null and the two int fields start at 0.
 */
package com.zalnovex.nets.hcesdk.model;

import java.util.List;

/**
 * This class holds the attributes of a {@link Card} for account provisioning.
 */
public class AccountProvisioningCard {
    /**
     * Kept as a String rather than a boolean, so whatever text is set is returned unchanged; no
     * parsing happens here.
     */
    public String isOnlineACGeneration;
    public String tlvSign;
    public String maskedRealPan;
    public String maskedPan;
    public String expiry;
    public String cardholderName;
    public String track2DiscretionaryData;
    /**
     * Null until set; the getter returns this same list, so changes a caller makes to it are seen
     * through this object too.
     */
    public List<Token> tokenData;
    public String encryptedTLV;
    public String kcv;
    /**
     * The request object has its own kcv3, kcv4, encryptedDEK3 and encryptedDEK4 fields; nothing
     * here copies values to or from them.
     */
    public String kcv3;
    public String kcv4;
    /**
     * encryptedDEK, encryptedDEK3 and encryptedDEK4 are separate fields, like kcv, kcv3 and kcv4,
     * so setting one leaves the others untouched.
     */
    public String encryptedDEK4;
    public String encryptedDEK3;
    public String encryptedDEK;
    public String cardResult;
    /**
     * Stored as given, unlike Card(CardData), which maps case variants of active and suspended to
     * Card's lowercase constants.
     */
    public String cardState;
    public String cardID;
    public String cardFaceIndex;
    public String issuerID;
    public String tokenID;
    /**
     * Both ints default to 0 when never set and accept any value, negative included, since the
     * setters do no range check.
     */
    public int numTokensPerDownload;
    public int ttl;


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

    public String getCardholderName() {
        return cardholderName;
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

    public String getKcv() {
        return kcv;
    }

    public String getKcv3() {
        return kcv3;
    }

    public String getKcv4() {
        return kcv4;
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

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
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

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setKcv3(String kcv3) {
        this.kcv3 = kcv3;
    }

    public void setKcv4(String kcv4) {
        this.kcv4 = kcv4;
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

    public void setTlvSign(String tlvSign) {
        this.tlvSign = tlvSign;
    }

    /**
     * Stores the caller's list reference rather than a copy; passing null clears it.
     */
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
