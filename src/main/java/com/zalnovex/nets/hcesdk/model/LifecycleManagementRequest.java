/*
 * Carries a card lifecycle request: the card, issuer and token to act on, the login, and the
 * CardAction to apply. All fields are public and settable.
 */
package com.zalnovex.nets.hcesdk.model;

/**
 * This class holds attributes of a lifecycle management request.
 */
public class LifecycleManagementRequest {


    public String cardID;
    public String loginID;
    public String issuerID;
    public String tokenID;
    /**
     * Typed as CardAction, so only suspend, resume, delete or null can be set.
     */
    public CardAction action;

    public CardAction getAction() {
        return action;
    }

    public String getCardID() {
        return cardID;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getLoginID() {
        return loginID;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setAction(CardAction action) {
        this.action = action;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    /**
     * loginID is not a parameter and stays null until setLoginID is called.
     */
    public LifecycleManagementRequest(String cardID, String issuerID, String tokenID, CardAction action) {
        this.cardID = cardID;
        this.issuerID = issuerID;
        this.tokenID = tokenID;
        this.action = action;
    }
    /**
     * Leaves every field null, including action.
     */
    public LifecycleManagementRequest() {
    }
}
