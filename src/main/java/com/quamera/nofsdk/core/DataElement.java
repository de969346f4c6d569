package com.quamera.nofsdk.core;

/**
 * One TLV of the card data, as CardDataParser hands it out.
 */
public class DataElement extends Tlv {

	/**
	 * Takes over the parsed Tlv's tag and value.
	 */
	public DataElement(Tlv tlv) {
		super(tlv);
	}

	public String getHexValue() {
		return getValueHex();
	}
}
