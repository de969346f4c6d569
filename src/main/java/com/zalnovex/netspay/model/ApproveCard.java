/*
 * Card approval data that Gson fills from JSON or writes to it, with one getter and one setter per
 * field. Every field is a public String, so callers can also read or write the fields directly and
 * skip the accessors.
 */
package com.zalnovex.netspay.model;

import com.google.gson.annotations.SerializedName;

public class ApproveCard {

    /**
     * Each annotation key matches its field name exactly, so the JSON keys stay fixed even if a
     * field is renamed; editing an annotation string changes the wire format instead.
     */
    @SerializedName("bin")
    public String bin;
    @SerializedName("cardID")
    public String cardID;
    /**
     * cardResult and cardState are kept as raw strings; the class gives them no allowed values and
     * does no checks.
     */
    @SerializedName("cardResult")
    public String cardResult;
    @SerializedName("cardState")
    public String cardState;
    @SerializedName("cvv2")
    public String cvv2;
    @SerializedName("expiry")
    public String expiry;
    @SerializedName("issuerID")
    public String issuerID;
    @SerializedName("pan")
    public String pan;


    public String getBin() {
        return bin;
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

    public String getExpiry() {
        return expiry;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getPan() {
        return pan;
    }

    public void setBin(String bin) {
        this.bin = bin;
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

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }
}
