package com.zalnovex.netspay.host.message;

import annotations.JsonFieldName;

/**
 * JSON body of the NOF account verify request. messageType and version are preset and exposed
 * through final getters only.
 */
public class MAPNOFAccountVerifyRequest {
	public String getMapPubKeyID() {
		return mapPubKeyID;
	}

	public void setMapPubKeyID(String mapPubKeyID) {
		this.mapPubKeyID = mapPubKeyID;
	}

	@JsonFieldName("issuerID")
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

	@JsonFieldName("version")
	public String version = "1.0";

	public final String getMessageType() {
		return messageType;
	}

	public final String getVersion() {
		return version;
	}

	@JsonFieldName("messageType")
	public String messageType = "nofAccountVerifyRequest";

	@JsonFieldName("mid")
	public String mid;

	@JsonFieldName("otp")
	public String otp;

	@JsonFieldName("deviceInfo")
	public String deviceInfo;

	/**
	 * The wire key "encryptedDEK" differs from the field name encryptedDEKH; the setter takes a
	 * differently cased parameter, encryptedDEKh, but it writes this same field.
	 */
	@JsonFieldName("encryptedDEK")
	public String encryptedDEKH;

	@JsonFieldName("aid")
	public String aid;

	/**
	 * The wire key uses the lower-case "Id" form, while the Java members use ID.
	 */
	@JsonFieldName("keySessionId")
	public String keySessionID;

	@JsonFieldName("nofCardID")
	public String nofCardID;

	/**
	 * The three card fields map to the wire keys panSequence, pan and panExpiry, not to their fpan
	 * names.
	 */
	@JsonFieldName("panSequence")
	public String fpanSeq;

	@JsonFieldName("pan")
	public String fpan;

	@JsonFieldName("panExpiry")
	public String fpanExp;

	@JsonFieldName("uid")
	public String uid;

	@JsonFieldName("muid")
	public String muid;

	@JsonFieldName("uuid")
	public String uuid;

	/**
	 * The wire key is mapPubKeyId; the field and accessors use the ID spelling.
	 */
	@JsonFieldName("mapPubKeyId")
	public String mapPubKeyID;

	/**
	 * Final, unlike most accessors in this class, so subclasses cannot override how issuerID is
	 * read or written.
	 */
	public final String getIssuerID() {
		return this.issuerID;
	}

	public final void setIssuerID(String issuerID) {
		this.issuerID = issuerID;
	}

}
