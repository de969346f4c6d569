/*
 * Splits one tagged string into fixed-width fields. The constructor or setData stores the raw
 * string, and parse checks the tag and total length, reads the three-digit length after the tag
 * and cuts the value into seven parts at offsets built from the length fields. The parsed fields
 * stay null until parse or a setter fills them.
 */
package com.quamera.nofsdk.model;

public class Table53Data {

	public String data;
	public String txnCryptogram;
	public String sdkCounter;
	public String mukTimestamp;
	public String netsHostTimestamp;
	public String unpredictedNumber;
	public String rfu2;
	public String rfu1;
	
	/**
	 * These widths drive both the length check and the slicing in parse. They sum to 100, so a
	 * valid string is 2 + 3 + 100 = 105 characters.
	 */
	public int txnCryptogramLength = 16;
	public int sdkCounterLength = 4;
	public int mukTimestampLength = 12;
	public int netsHostTimestampLength = 12;
	public int unpredictedNumberLength = 32;
	public int rfu2Length = 4;
	public int rfu1Length = 20;

	public Table53Data(String data) {
		this.data = data;
	}

	public String getData() {
		return this.data;
	}

	public String getMukTimestamp() {
		return this.mukTimestamp;
	}

	public String getNetsHostTimestamp() {
		return this.netsHostTimestamp;
	}

	public String getRfu1() {
		return this.rfu1;
	}

	public String getRfu2() {
		return this.rfu2;
	}

	public String getSdkCounter() {
		return this.sdkCounter;
	}

	public String getTxnCryptogram() {
		return this.txnCryptogram;
	}

	public String getUnpredictedNumber() {
		return this.unpredictedNumber;
	}

	/**
	 * Throws a plain Exception when the string does not start with 53 or is not exactly 105
	 * characters long; a null data string throws NullPointerException instead.
	 */
	public void parse() throws Exception
	{
		//Check Table53 data
		if(!this.data.startsWith("53"))throw new Exception("Table53 - Invalid data!");
		//Check Table53 data length
		if(this.data.length()!=(2 + 1 + 2 + txnCryptogramLength + sdkCounterLength
				+ mukTimestampLength + netsHostTimestampLength
				+ unpredictedNumberLength + rfu2Length + rfu1Length))
			throw new Exception("Table53 - Invalid length!");


		//Remove Tag and length information which is used to positioning the next tag.
		//Just parse the value.
		String tableData = this.data.substring(this.data.indexOf("53"), this.data.length());
		// Since data starts with 53, tableData equals data, and this reads characters 2 to 4 as a
		// decimal length; for example "53100..." gives 100. Non-digits there throw
		// NumberFormatException.
		int dataLength = Integer.valueOf(tableData.substring(tableData.indexOf("53") + 2, 5)).intValue();
		// Takes dataLength characters after the five-character header. Because the total is
		// already fixed at 105, any length other than 100 makes this or a later substring throw
		// StringIndexOutOfBoundsException.
		String temp = tableData.substring(5, (dataLength + 3 + 2));

		// Offsets run: cryptogram 0-16, counter 16-20, MUK timestamp 20-32, host timestamp 32-44,
		// unpredicted number 44-76, rfu2 76-80 and rfu1 80-100.
		this.txnCryptogram = temp.substring(0, this.txnCryptogramLength);
		this.sdkCounter = temp.substring(this.txnCryptogramLength, this.txnCryptogramLength + this.sdkCounterLength);
		this.mukTimestamp = temp.substring(this.txnCryptogramLength + this.sdkCounterLength,
				this.txnCryptogramLength + this.sdkCounterLength + this.mukTimestampLength);

		this.netsHostTimestamp = temp.substring(this.txnCryptogramLength + this.sdkCounterLength + this.mukTimestampLength,
				this.txnCryptogramLength + this.sdkCounterLength + this.mukTimestampLength + this.netsHostTimestampLength);

		this.unpredictedNumber = temp.substring(this.txnCryptogramLength + this.sdkCounterLength + this.mukTimestampLength + this.netsHostTimestampLength,
				this.txnCryptogramLength + this.sdkCounterLength + this.mukTimestampLength + this.netsHostTimestampLength + this.unpredictedNumberLength);

		this.rfu2 = temp.substring(this.txnCryptogramLength + this.sdkCounterLength + this.mukTimestampLength + this.netsHostTimestampLength + this.unpredictedNumberLength,
				this.txnCryptogramLength + this.sdkCounterLength + this.mukTimestampLength + this.netsHostTimestampLength + this.unpredictedNumberLength + this.rfu2Length);

		this.rfu1 = temp.substring(this.txnCryptogramLength + this.sdkCounterLength + this.mukTimestampLength + this.netsHostTimestampLength + this.unpredictedNumberLength + this.rfu2Length,
				this.txnCryptogramLength + this.sdkCounterLength + this.mukTimestampLength + this.netsHostTimestampLength + this.unpredictedNumberLength + this.rfu2Length + this.rfu1Length);
	}

	/**
	 * Setting new data does not clear or re-parse the fields; parse must be called again to
	 * refresh them.
	 */
	public void setData(String data) {
		this.data = data;
	}

	public void setMukTimestamp(String mukTimestamp) {
		this.mukTimestamp = mukTimestamp;
	}

	public void setNetsHostTimestamp(String netsHostTimestamp) {
		this.netsHostTimestamp = netsHostTimestamp;
	}

	public void setRfu1(String rfu1) {
		this.rfu1 = rfu1;
	}

	public void setRfu2(String rfu2) {
		this.rfu2 = rfu2;
	}

	public void setSdkCounter(String sdkCounter) {
		this.sdkCounter = sdkCounter;
	}

	public void setTxnCryptogram(String txnCryptogram) {
		this.txnCryptogram = txnCryptogram;
	}

	public void setUnpredictedNumber(String unpredictedNumber) {
		this.unpredictedNumber = unpredictedNumber;
	}

	@Override
	public String toString() {
		// Includes the raw data string alongside the parsed fields.
		return "Table53Data [data=" + this.data +
				", txnCryptogram=" + this.txnCryptogram +
				", sdkCounter=" + this.sdkCounter +
				", mukTimestamp=" + this.mukTimestamp +
				", netsHostTimestamp=" + this.netsHostTimestamp +
				", unpredictedNumber=" + this.unpredictedNumber +
				", rfu2='" + this.rfu2 + '\'' +
				", rfu1='" + this.rfu1 + '\'' +
				']';
	}
}
