/*
 * Assembles an account verification message for Gson, where messageType and version come from
 * field initializers and each other value is set by the caller through setters. Several fields are
 * named differently from their JSON keys: encryptedDEKH is sent as encryptedDEK; fpan, fpanSeq and
 * fpanExp as pan, panSequence and panExpiry; and keySessionID and mapPubKeyID as keySessionId and
 * mapPubKeyId. The nofCardID, keySessionId, pan, panSequence and panExpiry keys are the same ones
 * MAPNOFCheckEligibilityResponse reads into its fields of those names.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNOFAccountVerifyRequest {
	public String getMapPubKeyID() {
		return mapPubKeyID;
	}

	public void setMapPubKeyID(String mapPubKeyID) {
		this.mapPubKeyID = mapPubKeyID;
	}

	@SerializedName("issuerID")
	public String issuerID;

	public String getNofCardID() {
		return nofCardID;
	}

	public void setNofCardID(String nofCardID) {
		this.nofCardID = nofCardID;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getEncryptedDEKH() {
		return encryptedDEKH;
	}

	/**
	 * The parameter is spelled encryptedDEKh, but it writes the encryptedDEKH field, which is sent
	 * under the key encryptedDEK.
	 */
	public void setEncryptedDEKH(String encryptedDEKh) {
		this.encryptedDEKH = encryptedDEKh;
	}

	public String getKeySessionID() {
		return keySessionID;
	}

	public void setKeySessionID(String keySessionId) {
		this.keySessionID = keySessionId;
	}

	public String getFpan() {
		return fpan;
	}

	public void setFpan(String fpan) {
		this.fpan = fpan;
	}

	public String getFpanSeq() {
		return fpanSeq;
	}

	public void setFpanSeq(String fpanSeq) {
		this.fpanSeq = fpanSeq;
	}

	public String getFpanExp() {
		return fpanExp;
	}

	public void setFpanExp(String fpanExp) {
		this.fpanExp = fpanExp;
	}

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

	/**
	 * Preset to 1.0 and has no setter, so only direct field access can change it.
	 */
	@SerializedName("version")
	public String version = "1.0";

	public final String getMessageType() {
		return messageType;
	}

	public final String getVersion() {
		return version;
	}

	/**
	 * Preset, so a newly built object already names its message type; there is no setter.
	 */
	@SerializedName("messageType")
	public String messageType = "nofAccountVerifyRequest";

	@SerializedName("mid")
	public String mid;

	@SerializedName("otp")
	public String otp;

	@SerializedName("deviceInfo")
	public String deviceInfo;

	@SerializedName("encryptedDEK")
	public String encryptedDEKH;

	@SerializedName("aid")
	public String aid;

	@SerializedName("keySessionId")
	public String keySessionID;

	@SerializedName("nofCardID")
	public String nofCardID;

	@SerializedName("panSequence")
	public String fpanSeq;

	@SerializedName("pan")
	public String fpan;

	@SerializedName("panExpiry")
	public String fpanExp;

	@SerializedName("uid")
	public String uid;

	@SerializedName("muid")
	public String muid;

	@SerializedName("uuid")
	public String uuid;

	@SerializedName("mapPubKeyId")
	public String mapPubKeyID;

	/**
	 * Final, like the messageType and version getters, so a subclass cannot change what these
	 * return, while the other accessors here can be overridden.
	 */
	public final String getIssuerID() {
		return this.issuerID;
	}

	public final void setIssuerID(String issuerID) {
		this.issuerID = issuerID;
	}

}
