/*
 * Holds the host's accountProvisionResponse as Gson-filled public fields and converts it into the
 * SDK's AccountProvisioningCard model. getAccountProvisioningCard copies the card-level fields
 * across. It then turns each message Token into an SDK Token that repeats the response's card,
 * issuer and token ids. bin, pan, cvv2, respCode and error stay on this object only, because the
 * card never receives them. messageType and version default to literals, which Gson keeps when the
 * JSON omits those keys.
 */
package com.zalnovex.netspay.host.message;

import com.zalnovex.nets.hcesdk.model.AccountProvisioningCard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MAPProvisioningResponse {

    @SerializedName("messageType")
    public String messageType = "accountProvisionResponse";

    @SerializedName("version")
    public String version = "2.0";

    @SerializedName("respCode")
    public String respCode;

    @SerializedName("error")
    public String error;

    @SerializedName("issuerID")
    public String issuerID;

    @SerializedName("cardID")
    public String cardID;

    @SerializedName("cardResult")
    public String cardResult;

    @SerializedName("cardState")
    public String cardState;

    @SerializedName("tokenID")
    public String tokenID;

    @SerializedName("bin")
    public String bin;

    @SerializedName("maskedPAN")
    public String maskedPan;

    @SerializedName("maskedRealPAN")
    public String maskedRealPan;

    @SerializedName("expiry")
    public String expiry;

    @SerializedName("tokenData")
    public List<Token> tokenData;

    /**
     * The card-level encryptedTLV and tlvSign are separate from the per-token values in tokenData,
     * and both sets are carried into the card.
     */
    @SerializedName("encryptedTLV")
    public String encryptedTLV;

    @SerializedName("tlvSign")
    public String tlvSign;

    /**
     * An absent numTokensPerDownload or ttl reads as 0, and that 0 is copied into the card.
     */
    @SerializedName("numTokensPerDownload")
    public int numTokensPerDownload;

    @SerializedName("ttl")
    public int ttl;

    @SerializedName("cardFaceIndex")
    public String cardFaceIndex;

    @SerializedName("pan")
    public String pan;

    @SerializedName("cvv2")
    public String cvv2;

    /**
     * Builds a new card and a new token list on each call, so changes made to the returned card do
     * not flow back into this response.
     */
    public AccountProvisioningCard getAccountProvisioningCard() {
        AccountProvisioningCard card = new AccountProvisioningCard();

        card.setIssuerID(this.issuerID);
        card.setCardID(this.cardID);
        card.setCardResult(this.cardResult);
        card.setCardState(this.cardState);
        card.setTokenID(this.tokenID);

        card.setMaskedPan(this.maskedPan);
        card.setMaskedRealPan(this.maskedRealPan);
        card.setExpiry(this.expiry);
        card.setEncryptedTLV(this.encryptedTLV);
        card.setTlvSign(this.tlvSign);
        card.setNumTokensPerDownload(this.numTokensPerDownload);
        card.setTtl(this.ttl);
        card.setCardFaceIndex(this.cardFaceIndex);

        // When tokenData is null or empty, setTokenData is never called, and the card keeps
        // whatever token list its own constructor gives it.
        if ((this.tokenData != null) && (!this.tokenData.isEmpty())){
            List<com.zalnovex.nets.hcesdk.model.Token> sdkTokens = new ArrayList<>();

            // Produces one SDK token per message token, in order; a list of two tokens gives two
            // SDK tokens. Elements must be non-null, because their getters are called directly.
            for (Token msgToken : this.tokenData) {
                // Fully qualified because this package's own Token class has the same simple name.
                com.zalnovex.nets.hcesdk.model.Token sdkToken = new com.zalnovex.nets.hcesdk.model.Token();

                // cardID, issuerID and tokenID come from the response itself, so every SDK token
                // in the list carries the same three ids. Only the TLV and its signature vary from
                // token to token.
                sdkToken.setCardID(this.cardID);
                sdkToken.setIssuerID(this.issuerID);
                sdkToken.setTokenID(this.tokenID);

                sdkToken.setEncryptedTLV(msgToken.getEncryptedTLV());
                // The per-token signature stays paired with the encryptedTLV of the same message
                // token.
                sdkToken.setTlvSigm(msgToken.getTLVSign());

                sdkTokens.add(sdkToken);
            }

            card.setTokenData(sdkTokens);
        }

        return card;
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
