package com.zalnovex.netspay.model;

import com.google.gson.annotations.SerializedName;

/**
 * The class to construct the provisioning notification result
 */
public class NofProvisioningNotifyResponse {
    @SerializedName("issuerId")
    public String issuerId;

    @SerializedName("maskedRealPan")
    public String maskedRealPan;

    @SerializedName("authCode")
    public String authCode;

    @SerializedName("procCode")
    public String procCode;

    /**
     * The JSON key "nofTid" maps to a field named tid, and both getTid and the constructor use the
     * short name.
     */
    @SerializedName("nofTid")
    public String tid;

    @SerializedName("rrn")
    public String rrn;

    @SerializedName("netsBizDate")
    public String netsBizDate;

    @SerializedName("nofRegDate")
    public String nofRegDate;

    @SerializedName("nofRegTime")
    public String nofRegTime;

    /**
     * The JSON key "amt" maps to the field amount and is kept as a String, so no number format is
     * enforced here.
     */
    @SerializedName("amt")
    public String amount;

    /**
     * @return payment amt
     */
    public final String getAmount() {
        return this.amount;
    }

    /**
     * @return auth code
     */
    public final String getAuthCode() {
        return this.authCode;
    }

    /**
     * @return issuer Id
     */
    public final String getIssuerId() {
        return this.issuerId;
    }

    /**
     * @return maskedRealPan
     */
    public final String getMaskedRealPan() {
        return this.maskedRealPan;
    }

    /**
     * @return netsBizDate
     */
    public final String getNetsBizDate() {
        return this.netsBizDate;
    }

    /**
     * @return nofRegDate
     */
    public final String getNofRegDate() {
        return this.nofRegDate;
    }

    /**
     * @return nofRegTime
     */
    public final String getNofRegTime() {
        return this.nofRegTime;
    }

    /**
     * @return proc code
     */
    public final String getProcCode() {
        return this.procCode;
    }

    /**
     * @return rrn
     */
    public final String getRrn() {
        return this.rrn;
    }

    /**
     * @return tid
     */
    public final String getTid() {
        return this.tid;
    }

    /**
     * Set attributes value by method
     *
     * @param issuerId      issuer Id
     * @param maskedRealPan maskedRealPan
     * @param authCode      auth code
     * @param procCode      proc code
     * @param tid           tid
     * @param rrn           rrn
     * @param netsBizDate   netsBizDate
     * @param nofRegDate    nofRegDate
     * @param nofRegTime    nofRegTime
     * @param amount        payment amt
     */
    public NofProvisioningNotifyResponse(String issuerId, String maskedRealPan, String authCode,
                                         String procCode, String tid, String rrn, String netsBizDate,
                                         String nofRegDate, String nofRegTime, String amount) {
        this.issuerId = issuerId;
        this.maskedRealPan = maskedRealPan;
        this.authCode = authCode;
        this.procCode = procCode;
        this.tid = tid;
        this.rrn = rrn;
        this.netsBizDate = netsBizDate;
        this.nofRegDate = nofRegDate;
        this.nofRegTime = nofRegTime;
        this.amount = amount;
    }


    /**
     * No-arg constructor that leaves every field null, so an instance can be created empty and
     * filled in field by field.
     */
    public NofProvisioningNotifyResponse() {
    }
}
