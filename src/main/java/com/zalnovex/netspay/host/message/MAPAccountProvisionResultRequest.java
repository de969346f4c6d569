/*
 * Holds the account-provision-result request that Gson writes out as JSON, with each field bound
 * to its wire key by @SerializedName. messageType and version start with fixed values. The three
 * card fields can be set one at a time or all together from a Card through setCard. uid and
 * keySessionID are never filled by setCard, so they must be set with their own setters before the
 * request is sent.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPAccountProvisionResultRequest {
    public final String LOGTAG = MAPAccountProvisionResultRequest.class.toString();

    @SerializedName("messageType")
    public String messageType = "acctProvisionResultRequest";

    /**
     * The field name ends in ID but the JSON key is keySessionId; only the annotation decides the
     * name on the wire.
     */
    @SerializedName("keySessionId")
    public String keySessionID;

    @SerializedName("cardID")
    public String cardID;

    @SerializedName("tokenID")
    public String tokenID;

    @SerializedName("uid")
    public String uid;

    @SerializedName("cardResult")
    public String cardResult;

    @SerializedName("version")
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
     * Copies the card ID, token ID and card result from the card in one step. A null card leaves
     * all three fields unchanged rather than clearing them.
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
