package com.zalnovex.netspay.host.message;

import f0.c_2;

/**
 * Request object for the account provision result message. messageType and version start with
 * fixed defaults; the card fields are usually filled in through setCard.
 */
public class MAPAccountProvisionResultRequest {
    /**
     * Built from the class object, so the tag reads "class " followed by the fully qualified class
     * name.
     */
    public final String LOGTAG = MAPAccountProvisionResultRequest.class.toString();

    /**
     * The string in the annotation can differ from the Java field name: here "keySessionId" maps
     * to keySessionID.
     */
    @c_2("messageType")
    public String messageType = "acctProvisionResultRequest";

    @c_2("keySessionId")
    public String keySessionID;

    @c_2("cardID")
    public String cardID;

    @c_2("tokenID")
    public String tokenID;

    @c_2("uid")
    public String uid;

    @c_2("cardResult")
    public String cardResult;

    @c_2("version")
    public String version = "2.0";

    public String getCardID() {
        return cardID;
    }

    public String getCardResult() {
        return cardResult;
    }

    public String getKeySessionID() {
        return keySessionID;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getUID() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    /**
     * A null card leaves cardID, tokenID and cardResult as they were. Nothing here is cleared, and
     * keySessionID and uid are not touched.
     */
    public void setCard(com.zalnovex.nets.hcesdk.model.Card card){
        if (card != null){
            cardID = card.getCardID();
            tokenID = card.getTokenID();
            cardResult = card.getCardResult();
        }
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardResult(String cardResult) {
        this.cardResult = cardResult;
    }

    public void setKeySessionID(String keySessionID) {
        this.keySessionID = keySessionID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
