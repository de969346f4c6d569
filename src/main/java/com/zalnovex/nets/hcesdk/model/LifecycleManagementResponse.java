/*
 * Carries the result of a lifecycle request: the card and issuer IDs, the resulting CardState and
 * a response code.
 */
package com.zalnovex.nets.hcesdk.model;

/**
 * This class holds attributes of a lifecycle management response.
 */
public class LifecycleManagementResponse {
    public String cardID;
    public String issuerID;
    /**
     * An enum here, whereas Card keeps its state as a String; CardState.toString gives the
     * matching lowercase text.
     */
    public CardState cardState;
    public String respCode;


    public String getCardID() {
        return cardID;
    }

    public CardState getCardState() {
        return cardState;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardState(CardState cardState) {
        this.cardState = cardState;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    /**
     * Sets all four fields in one call and stores the arguments unchecked.
     */
    public LifecycleManagementResponse(String cardID, String issuerID, CardState cardState, String respCode) {
        this.cardID = cardID;
        this.issuerID = issuerID;
        this.cardState = cardState;
        this.respCode = respCode;
    }

    /**
     * Leaves all fields null.
     */
    public LifecycleManagementResponse() {
    }

}
