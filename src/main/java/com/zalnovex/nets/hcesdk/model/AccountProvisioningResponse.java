/*
 * Carries a response code, optional error text and the provisioned AccountProvisioningCard list;
 * the fields are public and freely settable.
 */
package com.zalnovex.nets.hcesdk.model;

import java.util.List;

/**
 * This class holds the attributes of an account provisioning response.
 */
public class AccountProvisioningResponse {

    public String error;
    public String respCode;
    public List<AccountProvisioningCard> cards;

    public List<AccountProvisioningCard> getCards() {
        return cards;
    }

    public String getError() {
        return error;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setCards(List<AccountProvisioningCard> cards) {
        this.cards = cards;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    /**
     * Leaves error null; callers that need error text must call setError afterwards.
     */
    public AccountProvisioningResponse(List<AccountProvisioningCard> cards, String respCode) {
        this.cards = cards;
        this.respCode = respCode;
    }

    /**
     * All three fields stay null.
     */
    public AccountProvisioningResponse() {
    }
}
