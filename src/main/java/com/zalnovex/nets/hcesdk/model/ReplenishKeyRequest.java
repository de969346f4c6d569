/*
 * Carries one replenish key request: instance, user, card, issuer and token IDs, the encryptedDEK4
 * string with its kcv4 check value, and a token data count. Every field is public and also has a
 * getter and setter, so code may set values either way and gets the same state.
 */
package com.zalnovex.nets.hcesdk.model;

public class ReplenishKeyRequest {

	public String instanceID;
	public String uid;
	public String cardID;
	public String issuerID;
	public String tokenID;
	public String encryptedDEK4;
	public String kcv4;
	/**
	 * A primitive int, so it is 0, not null, when no value has been set.
	 */
	public int numTokenData;

	public String getCardID() {
		return cardID;
	}

	public String getEncryptedDEK4() {
		return encryptedDEK4;
	}

	public String getInstanceID() {
		return instanceID;
	}

	public String getIssuerID() {
		return issuerID;
	}

	public String getKcv4() {
		return kcv4;
	}

	public int getNumTokenData() {
		return numTokenData;
	}

	public String getTokenID() {
		return tokenID;
	}

	public String getUID() {
		return uid;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public void setEncryptedDEK4(String encryptedDEK4) {
		this.encryptedDEK4 = encryptedDEK4;
	}

	public void setInstanceID(String instanceID) {
		this.instanceID = instanceID;
	}

	public void setIssuerID(String issuerID) {
		this.issuerID = issuerID;
	}

	public void setKcv4(String kcv4) {
		this.kcv4 = kcv4;
	}

	public void setNumTokenData(int numTokenData) {
		this.numTokenData = numTokenData;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	/**
	 * Leaves every String field null and numTokenData at 0. Callers fill them later through the
	 * setters or by writing the public fields.
	 */
	public ReplenishKeyRequest(){

    }
	/**
	 * Sets every field except kcv4, so it stays null until its setter is
	 * called.
	 */
	public ReplenishKeyRequest(String instanceID, String uid, String cardID, String issuerID, String tokenID,
												String encryptedDEK4, int numTokenData){
        this.instanceID = instanceID;
        this.uid = uid;
        this.cardID = cardID;
        this.issuerID = issuerID;
        this.tokenID = tokenID;
        this.encryptedDEK4 = encryptedDEK4;
        this.numTokenData = numTokenData;
    }
}
