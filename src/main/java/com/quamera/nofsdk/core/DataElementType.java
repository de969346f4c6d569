package com.quamera.nofsdk.core;

/**
 * The card data elements the cryptogram is derived from, with the TLV tag each is stored under.
 */
public enum DataElementType {
	APPLICATION_TRANSACTION_COUNTER(EmvTag.APPLICATION_TRANSACTION_COUNTER),
	ICC_SESSION_KEY(EmvTag.ICC_SESSION_KEY),
	DERIVATION_DATA(EmvTag.DERIVATION_DATA);

	/**
	 * CardDataParser picks elements by this tag; two types with the same tag would both get that
	 * TLV.
	 */
	public final EmvTag tag;

	DataElementType(EmvTag tag) {
		this.tag = tag;
	}
}
