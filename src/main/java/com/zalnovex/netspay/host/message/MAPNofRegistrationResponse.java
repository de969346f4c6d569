/*
 * Holds the host's reply to an NOF registration as an object that Gson fills from JSON, with
 * public fields mirrored by getters and setters. messageType and version start at the class
 * constants. Gson builds the object through its no-argument constructor, so those defaults stay
 * when the JSON omits the keys. getEncryptedTlv and getTlvSign walk the tokenData list and collect
 * one string per token into new lists. toDebugString renders every field as multi-line text.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Message body for the "nofRegistrationResponse" message; each field is bound to the JSON key
 * named in its SerializedName annotation, so renaming a Java field does not change the wire format
 * but changing the annotation does.
 */
public class MAPNofRegistrationResponse {
    /**
     * Default for messageType; setMessageType or a value in the parsed JSON can replace it, so a
     * received instance need not hold this string.
     */
    public static final String MESSAGE_TYPE = "nofRegistrationResponse";
    /**
     * Default for version, which can likewise be replaced by setVersion or by parsed JSON.
     */
    public static final String VERSION = "1.0";

    @SerializedName("messageType")
    public String messageType = MESSAGE_TYPE;

    @SerializedName("version")
    public String version = VERSION;

    @SerializedName("respCode")
    public String respCode;

    @SerializedName("error")
    public String error;

    @SerializedName("isPinRequired")
    public String isPinRequired;

    @SerializedName("keySessionId")
    public String keySessionId;

    @SerializedName("netsPubKeyProvisioning")
    public String netsPubKeyProvisioning;

    @SerializedName("serverRandomNum")
    public String serverRandomNum;

    @SerializedName("customerInfoId")
    public String customerInfoId;

    @SerializedName("nofCardID")
    public String nofCardID;

    /**
     * Primitive int, so a response without this key reads as 0 rather than null, and a missing
     * value cannot be told apart from an explicit 0.
     */
    @SerializedName("numTokensPerDownload")
    public int numTokensPerDownload;

    /**
     * Each MAPTokenData element supplies the encryptedTLV and tlvSign values that the two TLV
     * getters collect; the list is null when the key is absent.
     */
    @SerializedName("tokenData")
    public List<MAPTokenData> tokenData;

    /**
     * Like numTokensPerDownload, an absent ttl key leaves 0.
     */
    @SerializedName("ttl")
    public int ttl;

    @SerializedName("authCode")
    public String authCode;

    @SerializedName("procCode")
    public String procCode;

    @SerializedName("nofTid")
    public String nofTid;

    @SerializedName("rrn")
    public String rrn;

    @SerializedName("netsBizDate")
    public String netsBizDate;

    @SerializedName("nofRegDate")
    public String nofRegDate;

    @SerializedName("nofRegTime")
    public String nofRegTime;

    @SerializedName("amt")
    public String amt;

    @SerializedName("fpanLast4Digits")
    public String fpanLast4Digits;

    @SerializedName("issuerId")
    public String issuerId;

    public String getAmt() {
        return amt;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getCustomerInfoId() {
        return customerInfoId;
    }

    /**
     * Returns null, not an empty list, when tokenData is null or empty, so callers must
     * null-check. Otherwise it returns a fresh list of each non-null encryptedTLV in token order.
     * For example, tokens holding "A", null and "C" give ["A", "C"]. If every value is null, the
     * list is empty but not null.
     */
    public ArrayList<String> getEncryptedTlv() {
        ArrayList<String> encryptedTlvList = null;
        // The null test must come first; the short-circuit && keeps size() from being called on a
        // null list.
        if (tokenData != null && tokenData.size() != 0) {
            encryptedTlvList = new ArrayList<>();
            // Each tokenData element must be non-null, because its encryptedTLV field is read
            // directly.
            for (MAPTokenData token : tokenData)
                if (token.encryptedTLV != null)
                    encryptedTlvList.add(token.encryptedTLV);

        }
        return encryptedTlvList;
    }

    public String getError() {
        return error;
    }

    public String getFpanLast4Digits() {
        return fpanLast4Digits;
    }

    public String getIsPinRequired() {
        return isPinRequired;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getKeySessionId() {
        return keySessionId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getNetsBizDate() {
        return netsBizDate;
    }

    public String getNetsPubKeyProvisioning() {
        return netsPubKeyProvisioning;
    }

    public String getNofCardID() {
        return nofCardID;
    }

    public String getNofRegDate() {
        return nofRegDate;
    }

    public String getNofRegTime() {
        return nofRegTime;
    }

    public String getNofTid() {
        return nofTid;
    }

    public int getNumTokensPerDownload() {
        return numTokensPerDownload;
    }

    public String getProcCode() {
        return procCode;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRrn() {
        return rrn;
    }

    public String getServerRandomNum() {
        return serverRandomNum;
    }

    /**
     * Like getEncryptedTlv, this returns null when tokenData is null or empty. Null tlvSign
     * values are skipped, so list positions need not line up with getEncryptedTlv.
     */
    public ArrayList<String> getTlvSign() {
        ArrayList<String> tlvSignList = null;
        if (tokenData != null && tokenData.size() != 0) {
            tlvSignList = new ArrayList<>();
            // Same loop shape as getEncryptedTlv, with the same rule that entries must be
            // non-null.
            for (MAPTokenData token : tokenData)
                if (token.tlvSign != null)
                    tlvSignList.add(token.tlvSign);

        }
        return tlvSignList;
    }

    /**
     * Returns the field's own list rather than a copy, so edits made through it change this
     * response and what both TLV getters return.
     */
    public List<MAPTokenData> getTokenData() {
        return tokenData;
    }

    public int getTtl() {
        return ttl;
    }

    public String getVersion() {
        return version;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCustomerInfoId(String customerInfoId) {
        this.customerInfoId = customerInfoId;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFpanLast4Digits(String fpanLast4Digits) {
        this.fpanLast4Digits = fpanLast4Digits;
    }

    public void setIsPinRequired(String isPinRequired) {
        this.isPinRequired = isPinRequired;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setKeySessionId(String keySessionId) {
        this.keySessionId = keySessionId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNetsBizDate(String netsBizDate) {
        this.netsBizDate = netsBizDate;
    }

    public void setNetsPubKeyProvisioning(String netsPubKeyProvisioning) {
        this.netsPubKeyProvisioning = netsPubKeyProvisioning;
    }

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

    public void setNofRegDate(String nofRegDate) {
        this.nofRegDate = nofRegDate;
    }

    public void setNofRegTime(String nofRegTime) {
        this.nofRegTime = nofRegTime;
    }

    public void setNofTid(String nofTid) {
        this.nofTid = nofTid;
    }

    public void setNumTokensPerDownload(int numTokensPerDownload) {
        this.numTokensPerDownload = numTokensPerDownload;
    }

    public void setProcCode(String procCode) {
        this.procCode = procCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setServerRandomNum(String serverRandomNum) {
        this.serverRandomNum = serverRandomNum;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setTokenData(List<MAPTokenData> tokenData) {
        this.tokenData = tokenData;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String toDebugString() {
        // Puts each field on its own line after the opening brace. String fields are wrapped in
        // single quotes and numbers are not, so a null respCode prints as respCode='null' while an
        // unset ttl prints as ttl=0. tokenData is rendered by List.toString, so its text depends
        // on MAPTokenData's toString.
        return "MAPNofRegistrationResponse{" +
                "\nmessageType='" + messageType + '\'' +
                "\nversion='" + version + '\'' +
                "\nrespCode='" + respCode + '\'' +
                "\nerror='" + error + '\'' +
                "\nisPinRequired='" + isPinRequired + '\'' +
                "\nkeySessionId='" + keySessionId + '\'' +
                "\nnetsPubKeyProvisioning='" + netsPubKeyProvisioning + '\'' +
                "\nserverRandomNum='" + serverRandomNum + '\'' +
                "\ncustomerInfoId='" + customerInfoId + '\'' +
                "\nnofCardID='" + nofCardID + '\'' +
                "\nnumTokensPerDownload=" + numTokensPerDownload +
                "\ntokenData=" + tokenData +
                "\nttl=" + ttl +
                "\nauthCode='" + authCode + '\'' +
                "\nprocCode='" + procCode + '\'' +
                "\nnofTid='" + nofTid + '\'' +
                "\nrrn='" + rrn + '\'' +
                "\nnetsBizDate='" + netsBizDate + '\'' +
                "\nnofRegDate='" + nofRegDate + '\'' +
                "\nnofRegTime='" + nofRegTime + '\'' +
                "\namt='" + amt + '\'' +
                "\nfpanLast4Digits='" + fpanLast4Digits + '\'' +
                "\nissuerId='" + issuerId + '\'' +
                "\n}";
    }

}
