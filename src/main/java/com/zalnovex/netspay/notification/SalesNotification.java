/*
 * Holds one sales notification as a mutable NotificationHandler bean. It carries transaction data
 * such as amount, redemption amount, loyalty provider, approval and response codes, STAN, ATC,
 * terminal and acceptor details, date and time, along with the token, card and issuer identifiers
 * that the other notification types also carry. Every field is a public String paired with a
 * getter and setter that store or return it unchanged, so any parsing or formatting falls to the
 * caller.
 */
package com.zalnovex.netspay.notification;

import com.quamera.nofsdk.core.NotificationHandler;

public class SalesNotification extends NotificationHandler {
    public String atc;
    /**
     * Amounts are kept as text, and nothing here checks that they are numeric or converts their
     * units.
     */
    public String amount;
    public String redemptionAmt;
    public String loyaltyProvider;
    public String approvalCode;
    public String cardID;
    public String cardAcceptorLocation;
    public String cardAcceptorName;
    public String issuerID;
    /**
     * The explicit null equals the default, so all eighteen fields of a new instance read as null.
     */
    public String messageType = null;
    public String responseCode;
    public String stan;
    public String status;
    public String terminalID;
    public String tokenID;
    /**
     * Date and time are separate strings with no format enforced, so combining them into one
     * timestamp is left to whoever reads the bean.
     */
    public String transDate;
    public String transTime;
    public String version;

    public SalesNotification() {
        super();
    }

    /**
     * The accessor pair for atc is named getATC and setATC, so JavaBeans introspection sees the
     * property as ATC rather than atc.
     */
    public String getATC() {
        return this.atc;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getApprovalCode() {
        return this.approvalCode;
    }

    public String getCardAcceptorLocation() {
        return this.cardAcceptorLocation;
    }

    public String getCardAcceptorName() {
        return this.cardAcceptorName;
    }

    public String getCardID() {
        return this.cardID;
    }

    public String getIssuerID() {
        return this.issuerID;
    }

    public String getLoyaltyProvider() {
        return this.loyaltyProvider;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public String getRedemptionAmt() {
        return this.redemptionAmt;
    }

    public String getResponseCode() {
        return this.responseCode;
    }

    public String getStan() {
        return this.stan;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTerminalID() {
        return this.terminalID;
    }

    public String getTokenID() {
        return this.tokenID;
    }

    public String getTransDate() {
        return this.transDate;
    }

    public String getTransTime() {
        return this.transTime;
    }

    public String getVersion() {
        return this.version;
    }

    public void setATC(String atc) {
        this.atc = atc;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public void setCardAcceptorLocation(String cardAcceptorLocation) {
        this.cardAcceptorLocation = cardAcceptorLocation;
    }

    public void setCardAcceptorName(String cardAcceptorName) {
        this.cardAcceptorName = cardAcceptorName;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setLoyaltyProvider(String loyaltyProvider) {
        this.loyaltyProvider = loyaltyProvider;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setRedemptionAmt(String redemptionAmt) {
        this.redemptionAmt = redemptionAmt;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
