/*
 * Holds a token's token, card and issuer IDs, along with the tlvSigm and encryptedTLV strings.
 * Each is a public field with a matching getter and setter.
 */
package com.zalnovex.nets.hcesdk.model;

public class Token {
	public String tokenID;
	public String cardID;
	public String issuerID;
	public String tlvSigm;
	public String encryptedTLV;


	public String getCardID() {
		return cardID;
	}

	public String getEncryptedTLV() {
		return encryptedTLV;
	}

	public String getIssuerID() {
		return issuerID;
	}

	public String getTlvSigm() {
		return tlvSigm;
	}

	public String getTokenID() {
		return tokenID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public void setEncryptedTLV(String encryptedTLV) {
		this.encryptedTLV = encryptedTLV;
	}

	public void setIssuerID(String issuerID) {
		this.issuerID = issuerID;
	}

	public void setTlvSigm(String tlvSigm) {
		this.tlvSigm = tlvSigm;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	/**
	 * Returns false for every token without reading any field.
	 */
	public boolean verifyTLV() {
		return false;
	}

}
