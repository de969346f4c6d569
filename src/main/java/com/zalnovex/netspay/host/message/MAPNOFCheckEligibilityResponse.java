/*
 * Receives the eligibility check reply: Gson fills the fields by their @SerializedName keys, and
 * the final getters expose them with no setters. The key names differ from the field names for
 * keySessionId, pan, panSequence and panExpiry. Any key the reply lacks leaves its field null,
 * including nofCardID and the pan fields.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNOFCheckEligibilityResponse {
	@SerializedName("messageType")
	public String messageType;

	@SerializedName("respCode")
	public String respCode;

	@SerializedName("error")
	public String error;

	@SerializedName("version")
	public String version;

	@SerializedName("nofCardID")
	public String nofCardID;

	@SerializedName("keySessionId")
	public String keySessionID;

	@SerializedName("pan")
	public String fpan;

	@SerializedName("panSequence")
	public String fpanSeq;

	@SerializedName("panExpiry")
	public String fpanExp;

	public final String getMessageType() {
		return messageType;
	}

	public final String getRespCode() {
		return respCode;
	}

	public final String getError() {
		return error;
	}

	public final String getVersion() {
		return version;
	}

	public final String getNofCardID() {
		return nofCardID;
	}

	public final String getKeySessionID() {
		return keySessionID;
	}

	public final String getFpan() {
		return fpan;
	}

	public final String getFpanSeq() {
		return fpanSeq;
	}

	public final String getFpanExp() {
		return fpanExp;
	}
}
