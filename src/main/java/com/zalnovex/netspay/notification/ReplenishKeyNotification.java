/*
 * Carries a key replenishment notification as a mutable NotificationHandler bean holding token,
 * card and issuer identifiers, a message type and a version as Strings. Its fields are public, so
 * they can be set directly or through the setters, and no value is checked.
 */
package com.zalnovex.netspay.notification;

import com.quamera.nofsdk.core.NotificationHandler;

public class ReplenishKeyNotification extends NotificationHandler {
    public String tokenID;
    public String cardID;
    public String issuerID;
    public String messageType = null;
    public String version;

    /**
     * Only runs the NotificationHandler no-arg constructor, so every field starts as null.
     */
    public ReplenishKeyNotification() {
        super();
    }

    public String getCardID() {
        return this.cardID;
    }

    public String getIssuerID() {
        return this.issuerID;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public String getTokenID() {
        return this.tokenID;
    }

    public String getVersion() {
        return this.version;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
