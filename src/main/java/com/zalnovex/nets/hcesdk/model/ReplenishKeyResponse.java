/*
 * Holds the result of a replenish key request: card, issuer and token IDs, a response code and the
 * list of returned Token objects. A caller can populate it through the setters or through the
 * multi-argument constructor.
 */
package com.zalnovex.nets.hcesdk.model;

import java.util.List;

public class ReplenishKeyResponse {

	public String cardID;
	public String issuerID;
	public String tokenID;
	public String respCode;
	public List<Token> tokenData;

	public String getCardID() {
		return cardID;
	}

	public String getIssuerID() {
		return issuerID;
	}

	public String getRespCode() {
		return respCode;
	}

	public List<Token> getTokenData() {
		return tokenData;
	}

	public String getTokenID() {
		return tokenID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public void setIssuerID(String issuerID) {
		this.issuerID = issuerID;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setTokenData(List<Token> tokenData) {
		this.tokenData = tokenData;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	public ReplenishKeyResponse(){

    }
	/**
	 * Only cardID, issuerID, tokenID, respCode and tokenData are stored. The instanceID and uid
	 * arguments are accepted but not kept, because this class has no fields for them.
	 */
	public ReplenishKeyResponse(String instanceID, String cardID, String issuerID, String uid, String tokenID,
												 String respCode, List<Token> listTokenData){
	this.cardID = cardID;
	this.issuerID = issuerID;
	this.tokenID = tokenID;
	this.respCode = respCode;
	this.tokenData = listTokenData;
    }

}
