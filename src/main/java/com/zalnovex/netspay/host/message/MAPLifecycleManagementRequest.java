package com.zalnovex.netspay.host.message;

import f0.c_2;

/**
 * Request object for card lifecycle management. Unlike the other requests, messageType has no
 * default here, so it stays null until setMessageType is called.
 */
public class MAPLifecycleManagementRequest {
    /**
     * CARD_STATE has no constants, and no field in this class uses it.
     */
    public enum CARD_STATE {
    }

    @c_2("messageType")
    public String messageType;

    @c_2("cardID")
    public String cardID;

    @c_2("tokenID")
    public String tokenID;

    /**
     * action is a plain string. This class does not restrict or check its values.
     */
    @c_2("action")
    public String action;

    @c_2("uid")
    public String uid;

    @c_2("version")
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
