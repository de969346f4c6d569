/*
 * Holds a JSON reply that Gson fills by matching each @SerializedName key to the public field of
 * the same name, and the getters and setters only read and write those fields. No field has a
 * default, so any key missing from the reply leaves its field null. Check respCode or error before
 * relying on cardState or tokenID.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPLifecycleManagementResponse {
	@SerializedName("cardID")
	public String cardID;

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	/**
	 * Declared after the accessors that use it; field order in the source has no effect on Gson's
	 * key mapping.
	 */
	@SerializedName("cardState")
	public String cardState;

	@SerializedName("error")
	public String error;

	public String getCardState() {
		return cardState;
	}

	public void setCardState(String cardState) {
		this.cardState = cardState;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getTokenID() {
		return tokenID;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@SerializedName("messageType")
	public String messageType;

	@SerializedName("respCode")
	public String respCode;

	@SerializedName("tokenID")
	public String tokenID;

	@SerializedName("version")
	public String version;

}
