/*
 * Assembles an account provisioning message for Gson to serialize, with messageType and version
 * preset and readable through getters but without setters. Each other field has a plain getter and
 * setter and stays null until set; with Gson's default settings those nulls are left out of the
 * JSON. Several field names differ in case from their keys, so any change must keep the
 * @SerializedName strings exactly as they are.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPNOFProvisioningRequest {
	/**
	 * Field issuerId is sent under the key issuerID with a capital D, and cardId likewise under
	 * cardID.
	 */
	@SerializedName("issuerID")
	public String issuerId;

	@SerializedName("uuid")
	public String uuid;

	@SerializedName("bin")
	public String bin;

	@SerializedName("uid")
	public String uid;

	@SerializedName("muid")
	public String muid;

	@SerializedName("cardID")
	public String cardId;

	@SerializedName("mid")
	public String mid;

	@SerializedName("mapPubKeyId")
	public String mapPubKeyId;

	@SerializedName("aid")
	public String aid;

	/**
	 * encryptedDek maps to the key encryptedDEK; encryptedDek3 and encryptedDek4 below follow the
	 * same pattern with a numeric suffix.
	 */
	@SerializedName("encryptedDEK")
	public String encryptedDek;

	@SerializedName("hppPubKeyId")
	public String hppPubKeyId;

	/**
	 * The key pan is the same one MAPNOFCheckEligibilityResponse and MAPNOFAccountVerifyRequest
	 * use, though those classes name the field fpan.
	 */
	@SerializedName("pan")
	public String pan;

	@SerializedName("panSequence")
	public String panSequence;

	@SerializedName("panExpiry")
	public String panExpiry;

	/**
	 * Each encryptedDek and kcv field is a separate String; setting one does not touch any other,
	 * and the class neither encodes nor checks their contents.
	 */
	@SerializedName("encryptedDEK3")
	public String encryptedDek3;

	@SerializedName("kcv")
	public String kcv;

	/**
	 * Sent as keySessionId with a lowercase d, the same key the eligibility and verify messages
	 * use.
	 */
	@SerializedName("keySessionId")
	public String keySessionID;

	@SerializedName("encryptedDEK4")
	public String encryptedDek4;

	@SerializedName("kcv4")
	public String kcv4;

	@SerializedName("kcv3")
	public String kcv3;

	/**
	 * Preset here. getMessageType and getVersion are not final in this class, unlike in the
	 * verify, notify and deregistration requests, so a subclass could override what they return.
	 * Gson serializes the fields, not the getters, so an override would not change the JSON.
	 */
	@SerializedName("messageType")
	public String messageType = "nofAccountProvisionRequest";

	@SerializedName("version")
	public String version = "1.0";

	public String getIssuerId() {
		return issuerId;
	}

	public void setIssuerId(String issuerId) {
		this.issuerId = issuerId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getBin() {
		return bin;
	}

	public void setBin(String bin) {
		this.bin = bin;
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

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMapPubKeyId() {
		return mapPubKeyId;
	}

	public void setMapPubKeyId(String mapPubKeyId) {
		this.mapPubKeyId = mapPubKeyId;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getEncryptedDek() {
		return encryptedDek;
	}

	public void setEncryptedDek(String encryptedDek) {
		this.encryptedDek = encryptedDek;
	}

	public String getHppPubKeyId() {
		return hppPubKeyId;
	}

	public void setHppPubKeyId(String hppPubKeyId) {
		this.hppPubKeyId = hppPubKeyId;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public String getPanSequence() {
		return panSequence;
	}

	public void setPanSequence(String panSequence) {
		this.panSequence = panSequence;
	}

	public String getPanExpiry() {
		return panExpiry;
	}

	public void setPanExpiry(String panExpiry) {
		this.panExpiry = panExpiry;
	}

	public String getEncryptedDek3() {
		return encryptedDek3;
	}

	public void setEncryptedDek3(String encryptedDek3) {
		this.encryptedDek3 = encryptedDek3;
	}

	public String getKcv() {
		return kcv;
	}

	public void setKcv(String kcv) {
		this.kcv = kcv;
	}

	public String getKeySessionID() {
		return keySessionID;
	}

	public void setKeySessionID(String keySessionID) {
		this.keySessionID = keySessionID;
	}

	public String getEncryptedDek4() {
		return encryptedDek4;
	}

	public void setEncryptedDek4(String encryptedDek4) {
		this.encryptedDek4 = encryptedDek4;
	}

	public String getKcv4() {
		return kcv4;
	}

	public void setKcv4(String kcv4) {
		this.kcv4 = kcv4;
	}

	public String getKcv3() {
		return kcv3;
	}

	public void setKcv3(String kcv3) {
		this.kcv3 = kcv3;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getVersion() {
		return version;
	}
}
