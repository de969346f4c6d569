/*
 * Receives the reply to account verification: Gson fills error, messageType, respCode and version
 * from the JSON keys of the same names, and the final getters expose them read-only; missing keys
 * leave nulls.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNOFAccountVerifyResponse {
	@SerializedName("error")
	public String error;

	public final String getError() {
		return error;
	}

	public final String getMessageType() {
		return messageType;
	}

	public final String getRespCode() {
		return respCode;
	}

	public final String getVersion() {
		return version;
	}

	@SerializedName("messageType")
	public String messageType;

	@SerializedName("respCode")
	public String respCode;

	@SerializedName("version")
	public String version;

}
