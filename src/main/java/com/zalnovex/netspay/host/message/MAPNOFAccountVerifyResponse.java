package com.zalnovex.netspay.host.message;

import annotations.JsonFieldName;

/**
 * JSON body of the NOF verify reply: only the error, type, code and version strings, with getters
 * and no setters.
 */
public class MAPNOFAccountVerifyResponse {
	@JsonFieldName("error")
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

	@JsonFieldName("messageType")
	public String messageType;

	@JsonFieldName("respCode")
	public String respCode;

	@JsonFieldName("version")
	public String version;

}
