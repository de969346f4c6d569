/*
 * Receives the JSON reply to a PIN registration; Gson parses it into the public fields. The
 * per-token values are exposed as string lists. tokenData starts as an empty list, so a reply that
 * omits that key still leaves getEncryptedTlv and getTlvSign a non-null list to test, and both
 * return null for it. Each of the two list getters walks tokenData on every call and builds a new
 * list. toDebugString renders every field on its own line.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MAPNofRegistrationPinResponse
{
    /**
     * Only the constructor uses these constants. After parsing, messageType and version hold
     * whatever the reply carried under those keys, if present.
     */
    public static final String MESSAGE_TYPE = "nofRegistrationPinResponse";
    public static final String VERSION = "1.0";

    @SerializedName("messageType")
    public String messageType;

    @SerializedName("version")
    public String version;

    @SerializedName("amt")
    public String amt;

    @SerializedName("authCode")
    public String authCode;

    @SerializedName("fpanLast4Digits")
    public String fpanLast4Digits;

    @SerializedName("error")
    public String error;

    @SerializedName("issuerId")
    public String issuerId;

    @SerializedName("netsBizDate")
    public String netsBizDate;

    @SerializedName("nofCardID")
    public String nofCardID;

    @SerializedName("nofRegDate")
    public String nofRegDate;

    @SerializedName("nofRegTime")
    public String nofRegTime;

    @SerializedName("nofTid")
    public String nofTid;

    /**
     * This is a primitive int, so an absent key leaves it at 0; ttl behaves the same way.
     */
    @SerializedName("numTokensPerDownload")
    public int numTokensPerDownload;

    @SerializedName("procCode")
    public String procCode;

    @SerializedName("respCode")
    public String respCode;

    @SerializedName("rrn")
    public    String rrn;

    /**
     * Starts as an empty list so that a reply without this key doesn't leave it null. setTokenData
     * can still set it to null, which is why both list getters check for null as well as for
     * empty.
     */
    @SerializedName("tokenData")
    public   List<MAPTokenData> tokenData =  new ArrayList<>();

    @SerializedName("ttl")
    public int ttl;

    public MAPNofRegistrationPinResponse(){
        messageType = MESSAGE_TYPE;
        version = VERSION;
    }


    public String getAmt() {
        return amt;
    }

    public String getAuthCode() {
        return authCode;
    }

    /**
     * Returns null for a null or empty tokenData; otherwise returns a new list of every non-null
     * encryptedTLV, in token order. Tokens whose encryptedTLV is null are dropped, so the result
     * can be shorter than tokenData. For example, TLVs [x, null, z] give [x, z].
     */
    public ArrayList<String> getEncryptedTlv(){
        if (tokenData == null || tokenData.size() == 0)
            return null;
        ArrayList<String> tlvList = new ArrayList<>();
        for (MAPTokenData token : tokenData){
            if (token.encryptedTLV != null)
                tlvList.add(token.encryptedTLV);
        }
        return  tlvList;

    }

    public String getError() {
        return error;
    }

    public String getFpanLast4Digits() {
        return fpanLast4Digits;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getNetsBizDate() {
        return netsBizDate;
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

    /**
     * Needs at least one token, like getEncryptedTlv; with no tokens it gives null here as there.
     */
    public ArrayList<String> getTlvSign(){
        if (tokenData == null || tokenData.size() == 0)
            return null;
        ArrayList<String> tlvSignList = new ArrayList<>();
        // Drops null signs the same way, so positions need not line up with getEncryptedTlv. For
        // example, with TLVs [x, null, z] and signs [s1, s2, s3], index 1 is z there but s2 here.
        for (MAPTokenData token : tokenData){
            if (token.tlvSign != null)
                tlvSignList.add(token.tlvSign);
        }
        return  tlvSignList;
    }

    /**
     * Returns the stored list itself, so edits made through it change what the two list getters
     * return later.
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

    public void setError(String error) {
        this.error = error;
    }

    public void setFpanLast4Digits(String fpanLast4Digits) {
        this.fpanLast4Digits = fpanLast4Digits;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setNetsBizDate(String netsBizDate) {
        this.netsBizDate = netsBizDate;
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

    public void setTokenData(List<MAPTokenData> tokenData) {
        this.tokenData = tokenData;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }


    /**
     * Puts each field on its own line, with string values in single quotes and ints bare.
     * tokenData goes through the list's toString, so how each element prints depends on
     * MAPTokenData.
     */
    public String toDebugString() {
        return "MAPNofRegistrationPinResponse{" +
                "\nmessageType='" + messageType + '\'' +
                "\nversion='" + version + '\'' +
                "\nrespCode='" + respCode + '\'' +
                "\nerror='" + error + '\'' +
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
                "\nissuerId='" + issuerId + '\''+
                "\n'";
    }
}
