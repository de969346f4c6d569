/*
 * Gathers the details of one transaction for upload as a JSON request, serialized by Gson under
 * the keys named in its @SerializedName annotations. Identifiers for the user, instance, card and
 * issuer sit beside the transaction data: unpredictable number, ATC, currency code, amount,
 * cryptogram, cryptogram information data and datetime. Every value is stored as given, with no
 * defaults, format checks or conversions, so the caller must supply each string in the form the
 * receiver expects.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPTransactionUploadRequest {

    @SerializedName("messageType")
    public String messageType;
    @SerializedName("version")
    public String version;
    @SerializedName("uid")
    public String uid;
    @SerializedName("instanceID")
    public String instanceID;
    @SerializedName("cardID")
    public String cardID;
    /**
     * unpredictableNo, atc, cryptogram and cryptogramInformationData are kept as strings exactly
     * as supplied; no hex, length or range check happens here.
     */
    @SerializedName("unpredictableNo")
    public String unpredictableNo;
    @SerializedName("atc")
    public String atc;
    @SerializedName("currencyCode")
    public String currencyCode;
    /**
     * A primitive long, so it is 0 when never set and is always written on serialization; an unset
     * amount therefore looks the same as a zero amount. The class records no unit or scale for it,
     * so its meaning rests with the caller together with currencyCode.
     */
    @SerializedName("amount")
    public long amount;
    @SerializedName("cryptogram")
    public String cryptogram;
    @SerializedName("cryptogramInformationData")
    public String cryptogramInformationData;
    @SerializedName("datetime")
    public String datetime;
    @SerializedName("issuerID")
    public String issuerID;

    public MAPTransactionUploadRequest() {
    }

    //getters
    public String getMessageType() {
        return messageType;
    }

    public String getVersion() {
        return version;
    }

    public String getUid() {
        return uid;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public String getCardID() {
        return cardID;
    }

    public String getUnpredictableNo() {
        return unpredictableNo;
    }

    public String getAtc() {
        return atc;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getAmount() {
        return amount;
    }

    public String getCryptogram() {
        return cryptogram;
    }

    public String getCryptogramInformationData() {
        return cryptogramInformationData;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setUnpredictableNo(String unpredictableNo) {
        this.unpredictableNo = unpredictableNo;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCryptogram(String cryptogram) {
        this.cryptogram = cryptogram;
    }

    public void setCryptogramInformationData(String cryptogramInformationData) {
        this.cryptogramInformationData = cryptogramInformationData;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }
}
