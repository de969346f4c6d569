/*
 * Carries the JSON body of a card query request; callers fill it through the setters, and the keys
 * in each @SerializedName name the JSON members. The constructor fixes messageType and version.
 * There are no setters for these two, so they change only if the public fields are written
 * directly.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNOFQueryCardsRequest
{
    @SerializedName ("messageType")
    public String messageType;

    @SerializedName ("version")
    public String version;

    @SerializedName("mid")
    public String mid;

    @SerializedName("aid")
    public   String aid;

    @SerializedName("uuid")
    public  String uuid;

    @SerializedName("uid")
    public String uid;

    @SerializedName("muid")
    public  String muid;

    public MAPNOFQueryCardsRequest()
    {
        messageType = "nofQueryRequest";
        version = "1.0";
    }

    public String getAid() {
        return aid;
    }

    /**
     * This getter and getVersion are final, so a subclass can't override what they report. The
     * public fields themselves can still be reassigned.
     */
    public final String getMessageType() {
        return messageType;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public final String getVersion() {
        return version;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
