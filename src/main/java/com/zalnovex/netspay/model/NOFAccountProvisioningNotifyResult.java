/*
 * Holds the card ID, auth code and NOF card ID from an account provisioning notification.
 */
package com.zalnovex.netspay.model;

public class NOFAccountProvisioningNotifyResult {

    public String cardID;

    public String authCode;

    public String nofCardID;

    /**
     * All accessors are final, so a subclass cannot override them. Each field starts null until
     * set.
     */
    public final String getAuthCode() {
        return this.authCode;
    }

    public final String getCardID() {
        return this.cardID;
    }

    public final String getNofCardID() {
        return this.nofCardID;
    }

    public final void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public final void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public final void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

}
