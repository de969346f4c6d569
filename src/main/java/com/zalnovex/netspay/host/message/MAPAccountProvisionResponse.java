/*
 * Maps a JSON reply carrying a response code and error text, then card result, state, token ID,
 * masked numbers, expiry, encryptedTLV and tlvSign, a Token list, card face index and ttl. Most of
 * these keys match Card's, so the same data can sit in either class, though here the two numeric
 * fields are Integer rather than int and the masked-number fields keep capital PAN in their Java
 * names. Gson fills every field by reflection; nothing is validated or derived from another field.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MAPAccountProvisionResponse {
    @SerializedName("messageType")
    public String messageType;
    @SerializedName("version")
    public String version;
    /**
     * respCode and error are independent strings that the class never relates, so a reader checks
     * each as received.
     */
    @SerializedName("respCode")
    public String respCode;
    @SerializedName("error")
    public String error;
    @SerializedName("issuerID")
    public String issuerID;
    @SerializedName("cardResult")
    public String cardResult;
    @SerializedName("cardState")
    public String cardState;
    @SerializedName("tokenID")
    public String tokenID;
    /**
     * Java names maskedPAN and maskedRealPAN match their JSON keys, while Card stores the same
     * keys in maskedPan and maskedRealPan, so copying between the two goes from getMaskedPAN to
     * setMaskedPan and from getMaskedRealPAN to setMaskedRealPan.
     */
    @SerializedName("maskedPAN")
    public String maskedPAN;
    @SerializedName("maskedRealPAN")
    public String maskedRealPAN;
    @SerializedName("expiry")
    public String expiry;
    @SerializedName("encryptedTLV")
    public String encryptedTLV;
    @SerializedName("tlvSign")
    public String tlvSign;
    /**
     * Integer rather than int, so an absent or null key leaves this null; unboxing it into an int,
     * for example by passing it to Card.setNumTokensPerDownload, then throws NullPointerException.
     */
    @SerializedName("numTokensPerDownload")
    public Integer numTokensPerDownload;
    /**
     * Gson builds this list from the JSON array of Token objects; it stays null when the key is
     * absent.
     */
    @SerializedName("tokenData")
    public List<Token> tokenData;
    @SerializedName("cardFaceIndex")
    public String cardFaceIndex;
    /**
     * Same Integer rule as numTokensPerDownload: null when the key is absent, and unboxing it then
     * throws.
     */
    @SerializedName("ttl")
    public Integer ttl;

    public String getCardFaceIndex() {
        return cardFaceIndex;
    }

    public String getCardResult() {
        return cardResult;
    }

    public String getCardState() {
        return cardState;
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

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public String getMaskedRealPAN() {
        return maskedRealPAN;
    }

    public String getMessageType() {
        return messageType;
    }

    public Integer getNumTokensPerDownload() {
        return numTokensPerDownload;
    }

    public String getRespCode() {
        return respCode;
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

    public Integer getTtl() {
        return ttl;
    }

    public String getVersion() {
        return version;
    }

    public void setCardFaceIndex(String cardFaceIndex) {
        this.cardFaceIndex = cardFaceIndex;
    }

    public void setCardResult(String cardResult) {
        this.cardResult = cardResult;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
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

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public void setMaskedRealPAN(String maskedRealPAN) {
        this.maskedRealPAN = maskedRealPAN;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNumTokensPerDownload(Integer numTokensPerDownload) {
        this.numTokensPerDownload = numTokensPerDownload;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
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

    public void setTtl(Integer ttl) {
        this.ttl = ttl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints every field; a null ttl prints as ttl='null', and tokenData is printed through
        // the list's own toString.
        return "MAPAccountProvisionResponse{" +
                "messageType='" + messageType + '\'' +
                "version='" + version + '\'' +
                "respCode='" + respCode + '\'' +
                ", error='" + error + '\'' +
                ", issuerID='" + issuerID + '\'' +
                ", cardResult='" + cardResult + '\'' +
                ", cardState='" + cardState + '\'' +
                ", tokenID='" + tokenID + '\'' +
                ", maskedPAN='" + maskedPAN + '\'' +
                ", maskedRealPAN='" + maskedRealPAN + '\'' +
                ", expiry='" + expiry + '\'' +
                ", encryptedTLV='" + encryptedTLV + '\'' +
                ", tlvSign='" + tlvSign + '\'' +
                ", numTokensPerDownload='" + numTokensPerDownload + '\'' +
                ", tokenData='" + tokenData + '\'' +
                ", cardFaceIndex='" + cardFaceIndex + '\'' +
                ", ttl='" + ttl + '\'' +
                '}';
    }
}
