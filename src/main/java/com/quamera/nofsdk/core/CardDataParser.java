/*
 * Decrypts the card's stored TLVs through Base64Utils.decodeCard, walks them in turn, and keeps
 * each one whose tag belongs to a DataElementType in a map keyed by that type.
 */
package com.quamera.nofsdk.core;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the card's clear TLVs (decrypted from the secure cache) into the data elements the
 * cryptogram needs.
 */
public class CardDataParser {
	public static final String TAG = CardDataParser.class.getName();

	public final Map<DataElementType, DataElement> dataElements = new EnumMap<>(DataElementType.class);

	public CardDataParser(NOFCardData nofCardData)
			throws SQLException, SecureServiceProviderNotInitializedException, DBNotInitialisedException {
		String clearTlv = Base64Utils.decodeCard(nofCardData);
		// Data that does not decrypt gives null, and the map then stays empty instead of failing.
		if (clearTlv == null) {
			return;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(Base64Codec.fromHex(clearTlv));
		Tlv tlv;
		while ((tlv = Tlv.parse(bais)) != null) {
			for (DataElementType type : DataElementType.values()) {
				// A tag seen again overwrites the earlier element, so the last one wins; tags of
				// no type are dropped.
				if (type.tag == tlv.getTag()) {
					dataElements.put(type, new DataElement(tlv));
				}
			}
		}
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<DataElementType, DataElement> getDataElements() {
		return dataElements;
	}
}
