package com.zalnovex.netspay.host.message;

import annotations.JsonFieldName;

/**
 * JSON body of the NOF eligibility reply. It returns the NOF card id, the key session and the card
 * fields used by later requests.
 */
public class MAPNOFCheckEligibilityResponse {
	@JsonFieldName("messageType")
	public String messageType;

	@JsonFieldName("respCode")
	public String respCode;

	@JsonFieldName("error")
	public String error;

	@JsonFieldName("version")
	public String version;

	@JsonFieldName("nofCardID")
	public String nofCardID;

	@JsonFieldName("keySessionId")
	public String keySessionID;

	/**
	 * The pan, panSequence and panExpiry keys fill fpan, fpanSeq and fpanExp, the same mapping the
	 * verify request uses.
	 */
	@JsonFieldName("pan")
	public String fpan;

	@JsonFieldName("panSequence")
	public String fpanSeq;

	@JsonFieldName("panExpiry")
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
