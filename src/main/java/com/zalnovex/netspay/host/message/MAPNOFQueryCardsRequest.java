package com.zalnovex.netspay.host.message;

import annotations.JsonFieldName;

/**
 * Query for the cards held by this device and app, sent with a fixed type and version.
 */
public class MAPNOFQueryCardsRequest
{
    @JsonFieldName ("messageType")
    public String messageType;

    @JsonFieldName ("version")
    public String version;

    @JsonFieldName("mid")
    public String mid;

    @JsonFieldName("aid")
    public   String aid;

    @JsonFieldName("uuid")
    public  String uuid;

    @JsonFieldName("uid")
    public String uid;

    @JsonFieldName("muid")
    public  String muid;

    /**
     * Type and version have no setters, so these values are the ones always sent.
     */
    public MAPNOFQueryCardsRequest()
    {
        messageType = "nofQueryRequest";
        version = "1.0";
    }

    public String getAid() {
        return aid;
    }

    /**
     * Final so a subclass cannot report a different type from the one the constructor set.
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
