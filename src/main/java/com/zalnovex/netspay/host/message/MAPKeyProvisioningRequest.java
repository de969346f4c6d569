/*
 * Holds the key-provisioning request that is written to JSON. It carries a session ID, a
 * key-exchange block (public key ID, encrypted DEK and check value), the issuer ID, a card PAN
 * value, the customer's ID type, ID and country, and a user ID. Only messageType and version have
 * starting values, keyProvisioningRequest and 1.0. Every other field stays null until its setter
 * runs, and under Gson's default settings null fields are left out of the JSON.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPKeyProvisioningRequest {
    @SerializedName("messageType")
    public String messageType = "keyProvisioningRequest";

    /**
     * Defaults to 1.0, whereas the account requests in this package default to 2.0 and the login
     * request to 4.0; each message type carries its own version.
     */
    @SerializedName("version")
    public String version = "1.0";

    @SerializedName("sessionID")
    public String sessionID;

    @SerializedName("mapPubKeyId")
    public String mapPubKeyId;

    @SerializedName("issuerID")
    public String issuerID;

    @SerializedName("encryptedDEK")
    public String encryptedDEK;

    @SerializedName("kcv")
    public String kcv;

    /**
     * The field and its accessors are named cardPANLastDigits, but the JSON key is cardPAN. The
     * annotation alone sets the wire name, so whatever string is stored goes out under cardPAN.
     */
    @SerializedName("cardPAN")
    public String cardPANLastDigits;

    @SerializedName("customerIdType")
    public String customerIdType;

    @SerializedName("customerId")
    public String customerId;

    @SerializedName("customerIdCountry")
    public String customerIdCountry;

    @SerializedName("uid")
    public String uid;

    public String getCardPANLastDigits() {
        return cardPANLastDigits;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerIdCountry() {
        return customerIdCountry;
    }

    public String getCustomerIdType() {
        return customerIdType;
    }

    public String getEncryptedDEK() {
        return encryptedDEK;
    }

    public String getIssuerID() {
        return issuerID;
    }

    /**
     * The accessor pair writes KCV in capitals while the field is kcv; the JSON key stays kcv.
     */
    public String getKCV() {
        return kcv;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getUID() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public void setCardPANLastDigits(String cardPANLastDigits) {
        this.cardPANLastDigits = cardPANLastDigits;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerIdCountry(String customerIdCountry) {
        this.customerIdCountry = customerIdCountry;
    }

    public void setCustomerIdType(String customerIdType) {
        this.customerIdType = customerIdType;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setKCV(String kcv) {
        this.kcv = kcv;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
