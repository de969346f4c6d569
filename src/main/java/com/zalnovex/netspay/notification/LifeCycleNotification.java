/*
 * Holds one lifecycle notification as a mutable bean on top of NotificationHandler. It carries
 * token, card and issuer identifiers, an action, a version and a message type, each a plain String
 * read and written through matching getters and setters with no validation.
 */
package com.zalnovex.netspay.notification;

import com.quamera.nofsdk.core.NotificationHandler;

public class LifeCycleNotification extends NotificationHandler {
    public String tokenID;
    public String cardID;
    public String issuerID;
    public String action;
    public String version;
    /**
     * The explicit null matches the default, so a new instance reports null for every field until
     * a setter or direct assignment fills it.
     */
    public String messageType = null;

    public LifeCycleNotification() {
        super();
    }

    public String getAction() {
        return this.action;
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

    public void setAction(String action) {
        this.action = action;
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
