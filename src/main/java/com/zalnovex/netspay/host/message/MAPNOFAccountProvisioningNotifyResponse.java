/*
 * Receives the reply to a provisioning notification: Gson writes each JSON key into the field
 * named by its @SerializedName, and the final getters give read-only access, though the fields
 * themselves stay public. Every field is a String and stays null if its key is missing, including
 * amt and the registration date and time, which are kept as unparsed text.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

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

	@SerializedName("messageType")
	public String messageType;

	/**
	 * Read from the JSON key amt, not amount.
	 */
	@SerializedName("amt")
	public String amount;

	@SerializedName("netsBizDate")
	public String netsBizDate;

	@SerializedName("authCode")
	public String authCode;

	@SerializedName("version")
	public String version;

	@SerializedName("error")
	public String error;

	@SerializedName("respCode")
	public String respCode;

	@SerializedName("procCode")
	public String procCode;

	/**
	 * Read from the JSON key nofTid and returned by getTid.
	 */
	@SerializedName("nofTid")
	public String tid;

	@SerializedName("rrn")
	public String rrn;

	@SerializedName("nofRegDate")
	public String nofRegDate;

	@SerializedName("nofRegTime")
	public String nofRegTime;

}
