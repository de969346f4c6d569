/*
 * Holds a provisioning reply parsed from JSON and converts it into the SDK's
 * AccountProvisioningCard. Gson maps each public field by the key in its @SerializedName, and
 * callers can also set fields through the setters. getAccountProvisioningCard copies the
 * card-level values across and turns each entry of tokenData into an SDK Token. The constructor
 * presets messageType and version, and these stay unless the JSON or a setter replaces them. bin,
 * cvv2, pan, respCode, error, messageType and version are never copied into the converted card;
 * they can only be read through their getters.
 */
package com.zalnovex.netspay.host.message;

import com.zalnovex.nets.hcesdk.model.AccountProvisioningCard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MAPNOFProvisioningResponse {
    @SerializedName("messageType")
    public String messageType;

    @SerializedName("version")
    public String version;

    @SerializedName("bin")
    public String bin;

    @SerializedName("cardFaceIndex")
    public String cardFaceIndex;

    @SerializedName("cardID")
    public String cardID;

    @SerializedName("cardResult")
    public String cardResult;

    @SerializedName("cardState")
    public String cardState;

    @SerializedName("cvv2")
    public String cvv2;

    @SerializedName("encryptedTLV")
    public String encryptedTLV;

    @SerializedName("error")
    public String error;

    @SerializedName("expiry")
    public String expiry;

    @SerializedName("issuerID")
    public String issuerID;

    /**
     * The JSON key maskedPAN differs in case from the field name, so the annotation string must
     * match the wire format, not the Java name. The same holds for maskedRealPAN below.
     */
    @SerializedName("maskedPAN")
    public String maskedPan;

    @SerializedName("maskedRealPAN")
    public String maskedRealPan;

    /**
     * This is a primitive int, so an absent key leaves it at 0 and 0 can't be told apart from a
     * missing value. The same applies to ttl.
     */
    @SerializedName("numTokensPerDownload")
    public int numTokensPerDownload;

    @SerializedName("pan")
    public String pan;

    @SerializedName("respCode")
    public String respCode;

    @SerializedName("tlvSign")
    public String tlvSign;

    /**
     * Token here is unqualified, so it is a class in this package. It is not the SDK's Token that
     * getAccountProvisioningCard builds.
     */
    @SerializedName("tokenData")
    public List<Token> tokenData;

    @SerializedName("tokenID")
    public String tokenID;

    @SerializedName("ttl")
    public int ttl;

    /**
     * Gson calls this no-arg constructor before it fills fields, so a reply without messageType or
     * version keeps these presets.
     */
    public MAPNOFProvisioningResponse(){
        messageType = "nofAccountProvisionResponse";
        version = "2.0";
    }

    /**
     * Builds a fresh AccountProvisioningCard on every call and passes the scalar fields straight
     * through, nulls included. setTokenData is called only when tokenData holds at least one
     * entry; with a null or empty list the card's token data stays at its default.
     */
    public AccountProvisioningCard getAccountProvisioningCard() {
        AccountProvisioningCard accountProvisioningCard = new AccountProvisioningCard();
        accountProvisioningCard.setIssuerID(this.issuerID);
        accountProvisioningCard.setCardID(this.cardID);
        accountProvisioningCard.setCardResult(this.cardResult);
        accountProvisioningCard.setCardState(this.cardState);
        accountProvisioningCard.setTokenID(this.tokenID);
        accountProvisioningCard.setMaskedPan(this.maskedPan);
        accountProvisioningCard.setMaskedRealPan(this.maskedRealPan);
        accountProvisioningCard.setExpiry(this.expiry);
        accountProvisioningCard.setEncryptedTLV(this.encryptedTLV);
        accountProvisioningCard.setTlvSign(this.tlvSign);
        accountProvisioningCard.setNumTokensPerDownload(this.numTokensPerDownload);
        accountProvisioningCard.setTtl(this.ttl);
        accountProvisioningCard.setCardFaceIndex(this.cardFaceIndex);
        // For example, three entries yield three SDK tokens in the same order. All three share
        // this response's cardID, issuerID and tokenID, and only encryptedTLV and the TLV sign
        // come from each entry.
        if(tokenData != null && !tokenData.isEmpty()){
            List<com.zalnovex.nets.hcesdk.model.Token> tokens = new ArrayList<>();
            for (Token token : this.tokenData){
                // The SDK type is written with its full name because plain Token in this file
                // refers to this package's class.
                com.zalnovex.nets.hcesdk.model.Token token1 = new com.zalnovex.nets.hcesdk.model.Token();
                token1.setCardID(this.cardID);
                token1.setIssuerID(this.issuerID);
                token1.setTokenID(this.tokenID);
                token1.setEncryptedTLV(token.getEncryptedTLV());
                token1.setTlvSigm(token.getTLVSign());
                tokens.add(token1);
            }
            accountProvisioningCard.setTokenData(tokens);
        }

        return accountProvisioningCard;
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

    public String getError() {
        return error;
    }

    public String getExpiry() {
        return expiry;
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

    public String getMessageType() {
        return messageType;
    }

    public int getNumTokensPerDownload() {
        return numTokensPerDownload;
    }

    public String getPan() {
        return pan;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getTlvSign() {
        return tlvSign;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in later
     * getAccountProvisioningCard results.
     */
    public List<Token> getTokenData() {
        return tokenData;
    }

    public String getTokenID() {
        return tokenID;
    }

    public int getTtl() {
        return ttl;
    }

    public String getVersion() {
        return version;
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

    public void setError(String error) {
        this.error = error;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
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

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNumTokensPerDownload(int numTokensPerDownload) {
        this.numTokensPerDownload = numTokensPerDownload;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setTlvSign(String tlvSign) {
        this.tlvSign = tlvSign;
    }

    /**
     * Stores the list by reference. Passing null or an empty list makes getAccountProvisioningCard
     * skip token conversion.
     */
    public void setTokenData(List<Token> tokenData) {
        this.tokenData = tokenData;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
