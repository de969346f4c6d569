/*
 * Builds a deregistration message for Gson. The static VERSION and MESSAGE_TYPE constants seed the
 * instance fields; with Gson's default settings static fields are not serialized, so only the
 * instance copies appear in the JSON. The remaining fields start null and are set through plain
 * setters, while messageType and version have only final getters.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNOFDeRegistrationRequest {
	public final static String VERSION = "1.0";
	public final static String MESSAGE_TYPE = "nofDeRegistrationRequest";

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMuid() {
		return muid;
	}

	public void setMuid(String muid) {
		this.muid = muid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTokenID() {
		return tokenID;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public final String getMessageType() {
		return messageType;
	}

	public final String getVersion() {
		return version;
	}

	/**
	 * Copied from MESSAGE_TYPE at construction; assigning the field later changes only this
	 * object, not the constant.
	 */
	@SerializedName("messageType")
	public String messageType = MESSAGE_TYPE;

	@SerializedName("version")
	public String version = VERSION;

	@SerializedName("mid")
	public String mid;

	@SerializedName("muid")
	public String muid;

	@SerializedName("uuid")
	public String uuid;

	@SerializedName("tokenID")
	public String tokenID;

	@SerializedName("aid")
	public String aid;

	public String getNofCardID() {
		return nofCardID;
	}

	public void setNofCardID(String nofCardID) {
		this.nofCardID = nofCardID;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@SerializedName("nofCardID")
	public String nofCardID;

	@SerializedName("deviceInfo")
	public String deviceInfo;

}
