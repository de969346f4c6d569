/*
 * Carries a provisioning notification for Gson to serialize, with messageType and version fixed by
 * field initializers and exposed only through final getters. The remaining fields are filled
 * through setters; with Gson's default settings any left null are dropped from the JSON.
 * changeIndicator is an Integer rather than an int, so it can stay unset instead of defaulting to
 * 0.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNOFAccountProvisioningNotifyRequest {
	@SerializedName("tokenID")
	public String tokenID;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMuid() {
		return muid;
	}

	public void setMuid(String muid) {
		this.muid = muid;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	@SerializedName("mid")
	public String mid;

	@SerializedName("uuid")
	public String uuid;

	@SerializedName("uid")
	public String uid;

	@SerializedName("muid")
	public String muid;

	/**
	 * The JSON key is keySessionId with a lowercase d, while the field and its accessors spell it
	 * keySessionID; the field can be renamed, but the annotation string must stay exactly as it
	 * is.
	 */
	@SerializedName("keySessionId")
	public String keySessionID;

	@SerializedName("messageType")
	public String messageType = "nofAccountProvisionNotifyRequest";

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

	public String getTokenID() {
		return tokenID;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}

	public String getKeySessionID() {
		return keySessionID;
	}

	public void setKeySessionID(String keySessionID) {
		this.keySessionID = keySessionID;
	}

	public final String getMessageType() {
		return messageType;
	}

	public final String getVersion() {
		return version;
	}

	public Integer getChangeIndicator() {
		return changeIndicator;
	}

	public void setChangeIndicator(Integer changeIndicator) {
		this.changeIndicator = changeIndicator;
	}

	@SerializedName("version")
	public String version = "1.0";

	@SerializedName("changeIndicator")
	public Integer changeIndicator;

	@SerializedName("deviceInfo")
	public String deviceInfo;

	@SerializedName("nofCardID")
	public String nofCardID;

	@SerializedName("aid")
	public String aid;

	/**
	 * Compile-time int constants, so their values are copied into any class that uses them, and a
	 * change here needs those classes recompiled.
	 */
	public static final int PROVISION_TYPE__NETS_ON_FILE_VANILLA_PROVISIONING = 0;
	public static final int PROVISION_TYPE__NETS_ON_FILE_CHANGE_CARD = 1;

}
