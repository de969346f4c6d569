/*
 * Carries one transaction record that is sent to the host. Each value is a public field with a
 * getter and setter that only read or write it, so callers may fill it either way. Nothing is
 * checked, and unset fields stay null, or 0 for amount.
 */
package com.zalnovex.nets.hcesdk.model;

/**
 * One transaction to upload to the host (card, ATC, cryptogram and its data).
 */
public class TransUploadRequest {

    public String cardID;
    public String atc;
    public String cryptogram;
    public String cryptogramInformationData;
    /**
     * Kept as a raw long with no scale applied here; the currency travels separately in
     * currencyCode.
     */
    public long amount;
    public String datetime;
    public String currencyCode;
    public String unpredictableNo;
    public String issuerID;

    public String getCardID() {
        return cardID;
    }

    public String getAtc() {
        return atc;
    }

    public String getCryptogram() {
        return cryptogram;
    }

    public String getCryptogramInformationData() {
        return cryptogramInformationData;
    }

    public long getAmount() {
        return amount;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getUnpredictableNo() {
        return unpredictableNo;
    }

    public String getIssuerID() {
        return issuerID;
    }

    /**
     * Setters assign exactly what they are given: null or empty strings are accepted and overwrite
     * any earlier value.
     */
    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public void setCryptogram(String cryptogram) {
        this.cryptogram = cryptogram;
    }

    public void setCryptogramInformationData(String cryptogramInformationData) {
        this.cryptogramInformationData = cryptogramInformationData;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setUnpredictableNo(String unpredictableNo) {
        this.unpredictableNo = unpredictableNo;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }
}
