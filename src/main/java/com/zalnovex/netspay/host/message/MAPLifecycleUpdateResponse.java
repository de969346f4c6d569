/*
 * Receives the reply to a lifecycle update: Gson maps the messageType, respCode, tokenID, version
 * and error keys onto the public fields, and the accessors just expose them. Unlike the management
 * response it has no cardID or cardState, and each field is null when its key is absent.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPLifecycleUpdateResponse {
	@SerializedName("messageType")
	public String messageType;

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

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	@SerializedName("respCode")
	public String respCode;

	@SerializedName("tokenID")
	public String tokenID;

	@SerializedName("version")
	public String version;

	@SerializedName("error")
	public String error;

}
