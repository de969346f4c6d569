/*
 * Builds a lifecycle update message that Gson turns into JSON, one key per public field, named by
 * @SerializedName. Only version starts with a value; messageType and the other fields stay null
 * until set. With Gson's default settings null fields are left out of the output, so a caller that
 * skips setMessageType sends a message with no messageType key.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPLifecycleUpdateRequest {
	/**
	 * Preset to 2.0 on construction; setVersion overwrites it for this object only.
	 */
	@SerializedName("version")
	public String version = "2.0";

	@SerializedName("messageType")
	public String messageType;

	@SerializedName("cardID")
	public String cardID;

	@SerializedName("cardState")
	public String cardState;

	@SerializedName("issuerID")
	public String issuerID;

	@SerializedName("tokenID")
	public String tokenID;

	@SerializedName("uid")
	public String uid;

	@SerializedName("instanceID")
	public String instanceID;

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getCardState() {
		return cardState;
	}

	public void setCardState(String cardState) {
		this.cardState = cardState;
	}

	public String getInstanceID() {
		return instanceID;
	}

	public void setInstanceID(String instanceID) {
		this.instanceID = instanceID;
	}

	public String getIssuerID() {
		return issuerID;
	}

	public void setIssuerID(String issuerID) {
		this.issuerID = issuerID;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getTokenID() {
		return tokenID;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
