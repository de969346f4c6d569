/*
 * Holds one payment transaction record: amounts, counter and cryptogram fields, merchant and
 * terminal details, response codes, a status string and an upload flag. Its only constructor
 * copies each field except status from a TransactionData row, so every Transaction starts from
 * stored data and its setters then adjust it. Status is the one derived field: a stored status
 * takes priority, and otherwise a present cryptogram sets STATUS_ARQC_GENERATED.
 */
package com.zalnovex.nets.hcesdk.model;

import com.zalnovex.nets.hcesdk.orm.database.TransactionData;

public class Transaction {
	public long amount;
	public String approvalCode;
	public String atc;
	public String cardID;
	public String cryptogram;
	public String cryptogramInformationData;
	public String currencyCode;
	public String dateTime;
	public String issuerID;
	public String loyaltyProvider;
	public String maskedPan;
	public String merchantLocation;
	public String merchantName;
	public long redemptionAmt;
	public String responseCode;
	public String stan;
	/**
	 * Stays null when the source row had neither a non-empty status nor a non-empty cryptogram.
	 */
	public String status;
	public String terminalID;
	public String unpredictableNumber;
	/**
	 * Expected to be PENDING (0) or UPLOADED (1). The value is copied from the row unchanged and
	 * is not checked against these constants.
	 */
	public int uploaded;

	public static final int PENDING = 0;
	public static final int UPLOADED = 1;
	public static final String STATUS_ARQC_GENERATED = "ARQC_GENERATED";

	public long getAmount() {
		return amount;
	}

	public String getApprovalCode() {
		return approvalCode;
	}

	public String getAtc() {
		return atc;
	}

	public String getCardID() {
		return cardID;
	}

	public String getCryptogram() {
		return cryptogram;
	}

	public String getCryptogramInformationData() {
		return cryptogramInformationData;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getIssuerID() {
		return issuerID;
	}

	public String getLoyaltyProvider() {
		return loyaltyProvider;
	}

	public String getMaskedPan() {
		return maskedPan;
	}

	public String getMerchantLocation() {
		return merchantLocation;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public long getRedemptionAmt() {
		return redemptionAmt;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getStan() {
		return stan;
	}

	public String getStatus() {
		return status;
	}

	public String getTerminalID() {
		return terminalID;
	}

	public String getUnpredictableNumber() {
		return unpredictableNumber;
	}

	public int getUploaded() {
		return uploaded;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	public void setAtc(String atc) {
		this.atc = atc;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public void setCryptogram(String cryptogram) {
		this.cryptogram = cryptogram;
	}

	public void setCryptogramInformationData(String cryptogramInformationData) {
		this.cryptogramInformationData = cryptogramInformationData;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setIssuerID(String issuerID) {
		this.issuerID = issuerID;
	}

	public void setLoyaltyProvider(String loyaltyProvider) {
		this.loyaltyProvider = loyaltyProvider;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	public void setMerchantLocation(String merchantLocation) {
		this.merchantLocation = merchantLocation;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setRedemptionAmt(long redemptionAmt) {
		this.redemptionAmt = redemptionAmt;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setStan(String stan) {
		this.stan = stan;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public void setUnpredictableNumber(String unpredictableNumber) {
		this.unpredictableNumber = unpredictableNumber;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	/**
	 * td must be non-null, because the first call dereferences it. The copy runs through the
	 * setters, so any logic added to a setter also applies when building from a row.
	 */
	public Transaction(TransactionData td) {
		setCardID(td.getCardID());
		setAtc(td.getAtc());
		setAmount(td.getAmount());
		setCryptogram(td.getCryptogram());
		setCryptogramInformationData(td.getCryptogramInformationData());
		setAmount(td.getAmount());
		setRedemptionAmt(td.getRedemptionAmt());
		setLoyaltyProvider(td.getLoyaltyProvider());
		setDateTime(td.getDateTime());
		setCurrencyCode(td.getCurrencyCode());
		setUnpredictableNumber(td.getUnpredictableNumber());
		setUploaded(td.getUploaded());
		setIssuerID(td.getIssuerID());
		setMaskedPan(td.getMaskedPan());
		setMerchantName(td.getMerchantName());
		setMerchantLocation(td.getMerchantLocation());
		setApprovalCode(td.getApprovalCode());
		setStan(td.getStan());
		setTerminalID(td.getTerminalID());
		setResponseCode(td.getResponseCode());
		// A non-empty stored status is kept. Otherwise a non-empty cryptogram sets
		// STATUS_ARQC_GENERATED, and otherwise status stays null. For example, status "" with
		// cryptogram "A1B2" gives "ARQC_GENERATED", while status "APPROVED" with the same
		// cryptogram stays "APPROVED".
		if(td.getStatus()!=null && !td.getStatus().isEmpty()){
			setStatus(td.getStatus());
		} else if(td.getCryptogram()!=null && !td.getCryptogram().isEmpty()){
			setStatus(STATUS_ARQC_GENERATED);
		}
	}

}
