/*
 * Receives the deregistration reply. messageType and version start from the MESSAGE_TYPE and
 * VERSION constants. Because Gson builds the object through its no-argument constructor, which
 * runs the field initializers, those values remain when the reply lacks the keys; a key that is
 * present replaces them. respCode and error have no default.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNOFDeRegistrationResponse {
	public final static String VERSION = "2.0";
	public final static String MESSAGE_TYPE = "nofDeRegistrationResponse";

	public final String getMessageType() {
		return messageType;
	}

	public final String getVersion() {
		return version;
	}
	
	public String getRespCode() {
		return respCode;
	}

	@SerializedName("error")
	public String error;
	
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	@SerializedName("messageType")
	public String messageType = MESSAGE_TYPE;

	@SerializedName("version")
	public String version = VERSION;

	@SerializedName("respCode")
	public String respCode;
}
