/*
 * Assembles an eligibility check message for Gson to serialize. messageType and version are preset
 * by initializers and have neither getter nor setter, so they reach the JSON only through the
 * fields. Each other value comes from a final setter and is read back by a final getter. issuerID
 * has both accessors but, like the rest, no default, so it stays null unless set.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNOFCheckEligibilityRequest {
	@SerializedName("messageType")
	public String messageType = "nofCheckEligibilityRequest";

	public final String getAid() {
		return aid;
	}

	public final String getCardID() {
		return cardID;
	}

	public final String getDeviceInfo() {
		return deviceInfo;
	}

	public final String getEncryptedDekH() {
		return encryptedDEKH;
	}

	public final String getMapPubKeyID() {
		return mapPubKeyID;
	}

	public final String getMid() {
		return mid;
	}

	public final String getMuid() {
		return muid;
	}

	public final String getUid() {
		return uid;
	}

	public final String getUuid() {
		return uuid;
	}

	@SerializedName("aid")
	public String aid;

	@SerializedName("version")
	public String version = "1.0";

	@SerializedName("cardID")
	public String cardID;

	@SerializedName("mid")
	public String mid;

	@SerializedName("deviceInfo")
	public String deviceInfo;

	/**
	 * Sent under the key encryptedDEK; the accessors spell it EncryptedDekH, so searching for the
	 * JSON key will not find them.
	 */
	@SerializedName("encryptedDEK")
	public String encryptedDEKH;

	@SerializedName("uid")
	public String uid;

	@SerializedName("muid")
	public String muid;

	@SerializedName("uuid")
	public String uuid;

	/**
	 * Field mapPubKeyID is written with the key mapPubKeyId, with a lowercase d.
	 */
	@SerializedName("mapPubKeyId")
	public String mapPubKeyID;

	@SerializedName("issuerID")
	public String issuerID;

	public final String getIssuerID() {
		return this.issuerID;
	}

	public final void setAid(String aid) {
		this.aid = aid;
	}

	public final void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public final void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public final void setEncryptedDekH(String encryptedDekH) {
		this.encryptedDEKH = encryptedDekH;
	}

	public final void setMapPubKeyID(String mapPubKeyId) {
		this.mapPubKeyID = mapPubKeyId;
	}

	public final void setMid(String mid) {
		this.mid = mid;
	}

	public final void setMuid(String muid) {
		this.muid = muid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public final void setIssuerID(String issuerID) {
		this.issuerID = issuerID;
	}

}
