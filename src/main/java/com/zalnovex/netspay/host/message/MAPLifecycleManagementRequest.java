/*
 * Carries a lifecycle-management request for one card and token, naming the action to take and the
 * user ID. Unlike the other requests in this package, messageType starts null. The caller has to
 * set it; otherwise, under Gson's default settings, the key is left out. version defaults to 2.0.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPLifecycleManagementRequest {
    public enum CARD_STATE {
    }

    @SerializedName("messageType")
    public String messageType;

    @SerializedName("cardID")
    public String cardID;

    @SerializedName("tokenID")
    public String tokenID;

    /**
     * action is free text; nothing in this class limits which values it may hold.
     */
    @SerializedName("action")
    public String action;

    @SerializedName("uid")
    public String uid;

    @SerializedName("version")
    public String version = "2.0";


    public String getAction() {
        return action;
    }

    public String getCardID() {
        return cardID;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
