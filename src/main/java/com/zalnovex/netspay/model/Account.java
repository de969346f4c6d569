/*
 * Holds one mutable issuer identifier, set through the constructor or the setter and read through
 * the getter.
 */
package com.zalnovex.netspay.model;

public class Account {

    public String issuerID;

    public Account(String issuerID) {
        this.setIssuerID(issuerID);
    }

    public String getIssuerID() {
        return issuerID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }
}
