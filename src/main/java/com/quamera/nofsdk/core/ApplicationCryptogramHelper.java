package com.quamera.nofsdk.core;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.InvalidDataException;
import com.zalnovex.nets.hcesdk.exception.NoActiveCardException;
import com.zalnovex.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.exception.ForceUpdateException;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * Utility class to compute Application Cryptogram (AC).
 */
@SuppressWarnings("unused")
public class ApplicationCryptogramHelper {
	public static final String TAG = "com.quamera.nofsdk.o.a";

	public DataElement atc;
	public CardDataParser cardDataParser;
	public NOFCardData nofCardData;

	/**
	 * default constructor
	 *
	 * @throws NoActiveCardException raised in case there's no active card in SDK
	 */
	public ApplicationCryptogramHelper()
			throws NoActiveCardException,
				   ForceUpdateException,
				   ServiceNotInitializedException {
		// Loads the active card and builds its parser. If a DB or secure-service exception is
		// caught here, it is logged and rethrown as an IllegalStateException.
		new SimpleDateFormat("yyyyMMddHHmmss");
		cardDataParser = null;
		nofCardData = null;
		Logger.enter();
		// The update check comes before any DB access, so a forced update wins over a missing
		// card.
		if (NetspayService.getInstance().isNeedUpdate()) {
			throw new ForceUpdateException();
		}
		try {
			if ((nofCardData = DB.getInstance().getActiveNOFCard()) == null) {
				throw new NoActiveCardException();
			}
			Logger.d(TAG, "============================== ApplicationCryptogramHelper: nofCardData > " + nofCardData.toDebugString());
			cardDataParser = new CardDataParser(nofCardData);
		} catch (DBNotInitialisedException e) {
			Logger.logException(TAG, e);
			throw new IllegalStateException("Card data could not be loaded", e);
		} catch (SQLException e) {
			Logger.logException(TAG, e);
			throw new IllegalStateException("Card data could not be loaded", e);
		} catch (SecureServiceProviderNotInitializedException e) {
			Logger.logException(TAG, e);
			throw new IllegalStateException("Card data could not be loaded", e);
		} finally {
			Logger.exit();
		}
	}

	/**
	 * Derives the cryptogram over the ATC, the card's derivation data and the given data parts,
	 * using the ICC session key. A non-empty atcOverride replaces the stored ATC.
	 */
	public String deriveCryptogram(int code, String atcOverride, String data1, String data2, String data3,
			String data4, String data5, String data6, String data7, String data8, String data9, String data10)
			throws InvalidDataException, ForceUpdateException, ServiceNotInitializedException {
		// Requires a constructed cardDataParser. Both the ATC and the ICC session key must be
		// present, or an InvalidDataException with code A0003 or A0004 is thrown.
		if (NetspayService.getInstance().isNeedUpdate()) {
			throw new ForceUpdateException();
		}
		Logger.enter();
		try {
			Logger.d(TAG, "deriving cryptogram...");
			Map<DataElementType, DataElement> dataElements = cardDataParser.getDataElements();
			if ((atc = dataElements.get(DataElementType.APPLICATION_TRANSACTION_COUNTER)) == null) {
				Logger.d(TAG, "ATC is missing");
				throw new InvalidDataException("A0003");
			}
			DataElement sessionKey = dataElements.get(DataElementType.ICC_SESSION_KEY);
			if (sessionKey == null) {
				Logger.d(TAG, "ICC session key is missing");
				throw new InvalidDataException("A0004");
			}
			Logger.d(TAG, "hex:" + Integer.toHexString(code));
			String atcValue = atc.getHexValue();
			// Only a non-empty override replaces the stored ATC. Null or "" keeps the card's own
			// value.
			if (atcOverride != null && !"".equalsIgnoreCase(atcOverride)) {
				atcValue = atcOverride;
			}
			Logger.d(TAG, "atcNew:" + atcValue);
			// Writes the chosen ATC back into the shared DataElement, so getAtc() afterwards
			// returns the overridden value.
			atc.setValue(Base64Codec.fromHex(atcValue));
			String derivationData = getDerivationData();
			// Order matters to the MAC: ATC, derivation data, then data1 to data10. A null part is
			// concatenated as the text "null".
			String dataStr = atcValue + derivationData + data1 + data2 + data3 + data4 + data5 + data6 + data7
					+ data8 + data9 + data10;
			Logger.d(TAG, "dataStr:" + atcValue + "\n" + derivationData + "\n" + data1 + "\n" + data2 + "\n"
					+ data3 + "\n" + data4 + "\n" + data5 + "\n" + data6 + "\n" + data7 + "\n" + data8 + "\n"
					+ data9 + "\n" + data10);
			Logger.d(TAG, "dataStr:" + dataStr + "\n");
			return computeMac(dataStr, sessionKey.getHexValue());
		} finally {
			Logger.exit();
		}
	}

	public DataElement getAtc() {
		return atc;
	}

	/**
	 * Pads the hex data with 80 00.. to a multiple of 8 bytes, chains it through single DES with the
	 * first half of the key and triple-DES encrypts the last block with the full key.
	 */
	public final String computeMac(String data, String key) {
		// Odd-length hex cannot form whole bytes, so the method returns null instead of a MAC.
		if (data.length() % 2 != 0) {
			return null;
		}
		String padded;
		// Padding always adds 80 followed by zeros. For example, 20 hex chars become 22 after "80"
		// and 32 after zero-fill. An input that is already a multiple of 16 gets a full extra
		// block.
		if (data.length() % 16 == 0) {
			padded = data + "8000000000000000";
		} else {
			for (padded = data + "80"; padded.length() % 16 != 0; padded = padded + "00") {}
		}
		String encrypted = "";
		String nextBlock = "";
		boolean first = true;
		// The first pass consumes two blocks: it encrypts block 1 and stages block 2. Each later
		// pass XORs the previous result with the staged block. The padded data must therefore be
		// at least 32 hex chars, which means data must have at least 16, or substring throws.
		for (; padded.length() != 0; padded = padded.substring(16, padded.length())) {
			String block;
			if (first) {
				block = padded.substring(0, 16);
				padded = padded.substring(16, padded.length());
				first = false;
			} else {
				block = HexCodec.xor(encrypted, nextBlock);
			}
			// Chaining uses single DES with the first 8 bytes of the key. Only the final step uses
			// the full key.
			encrypted = CryptoUtil.desEncrypt(key.substring(0, 16), block);
			nextBlock = padded.substring(0, 16);
		}
		String mac = CryptoUtil.tripleDesEncrypt(key, HexCodec.xor(encrypted, nextBlock));
		Logger.d(TAG, "AC  : " + mac);
		return mac;
	}

	/**
	 * Assumes the derivation data element exists; a missing entry makes getHexValue fail on null.
	 */
	public String getDerivationData() {
		return cardDataParser.getDataElements().get(DataElementType.DERIVATION_DATA).getHexValue();
	}
}
