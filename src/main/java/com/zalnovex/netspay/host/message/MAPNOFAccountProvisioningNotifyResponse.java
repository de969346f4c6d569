package com.zalnovex.netspay.host.message;

import annotations.JsonFieldName;

/**
 * JSON body of the NOF provisioning notify reply. It has getters only, and fields are filled from
 * the JSON keys.
 */
public class MAPNOFAccountProvisioningNotifyResponse {
	public final String getMessageType() {
		return messageType;
	}

	public final String getAmount() {
		return amount;
	}

	public final String getNetsBizDate() {
		return netsBizDate;
	}

	public final String getAuthCode() {
		return authCode;
	}

	public final String getVersion() {
		return version;
	}

	public final String getError() {
		return error;
	}

	public final String getRespCode() {
		return respCode;
	}

	public final String getProcCode() {
		return procCode;
	}

	public final String getTid() {
		return tid;
	}

	public final String getRrn() {
		return rrn;
	}

	public final String getNofRegDate() {
		return nofRegDate;
	}

	public final String getNofRegTime() {
		return nofRegTime;
	}

	@JsonFieldName("messageType")
	public String messageType;

	/**
	 * The wire key is "amt" while the field is amount; kept as a string, so no numeric parsing
	 * happens here.
	 */
	@JsonFieldName("amt")
	public String amount;

	@JsonFieldName("netsBizDate")
	public String netsBizDate;

	@JsonFieldName("authCode")
	public String authCode;

	@JsonFieldName("version")
	public String version;

	@JsonFieldName("error")
	public String error;

	@JsonFieldName("respCode")
	public String respCode;

	@JsonFieldName("procCode")
	public String procCode;

	/**
	 * The wire key is "nofTid" but the field and getter are tid; look up by the annotation when
	 * matching the JSON.
	 */
	@JsonFieldName("nofTid")
	public String tid;

	@JsonFieldName("rrn")
	public String rrn;

	/**
	 * The registration date and time arrive as separate raw strings, with no format parsing in
	 * this class.
	 */
	@JsonFieldName("nofRegDate")
	public String nofRegDate;

	@JsonFieldName("nofRegTime")
	public String nofRegTime;

}
