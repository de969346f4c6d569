/*
 * Builds a per-session map of EMV TLV entries for one card by decrypting the card's stored record
 * and its current token record. It also keeps a process-wide static copy of the last decoded card,
 * keyed by card, issuer and token ids. The constructor takes a shortcut through a CFA_ENCRYPTEDTLV
 * preference if one is set. Otherwise restoreCardData fills the session from the static cache or a
 * fresh DB decode when the record has encrypted TLVs, and loadTokenData merges token TLVs on top
 * after the transaction counter is rolled over at its maximum; with no token data a KeyReplenisher
 * job is registered. DB reads and decodes run under the KeyHolderCache.LOCK_NAME lock, while the
 * static cache fields are guarded by the CardDataCache.class lock.
 */
package com.quamera.nofsdk.core;

import android.preference.PreferenceManager;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.NoMoreTokenException;
import com.zalnovex.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.quamera.nofsdk.request.NofService;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class CardDataCache {

	public static final String LOG_TAG = "com.quamera.nofsdk.o.b";

	/**
	 * cardData can be replaced by restoreCardData with a fresh DB read; tokenData holds the row
	 * from the last DB read and decides hasToken.
	 */
	public NOFCardData cardData;
	public TokenData tokenData;

	/**
	 * Ids of the card currently decoded into cardDataCache, shared process-wide and read or
	 * written under the CardDataCache.class lock by the methods here.
	 */
	public static String cachedCardId = "";
	public static String cachedIssuerId = "";
	public static String cachedTokenId = "";
	public static HashMap<EmvTag, Tlv> cardDataCache = new HashMap<EmvTag, Tlv>();

	/**
	 * Per-instance TLVs for one session: card entries are loaded first and token entries merged
	 * over them.
	 */
	public Map<EmvTag, Tlv> m_sessionData = new HashMap<EmvTag, Tlv>();

	/**
	 * Being static synchronized, it holds the CardDataCache.class lock for the whole call, then
	 * also takes KeyHolderCache.LOCK_NAME for the DB read and decode.
	 */
	public static synchronized void loadCardCache(String cardId, final String issuableId, String tokenId) {

		// When all three ids match the current cache there is nothing to do, e.g. a second call
		// for the same card and token returns without touching the DB.
		if (cachedCardId.compareTo(cardId) == 0 &&
				cachedIssuerId.compareTo(issuableId) == 0 &&
				cachedTokenId.compareTo(tokenId) == 0) {
			return;
		}

		Logger.debug(LOG_TAG, "before going to read card data from DB, going to get lock " + KeyHolderCache.LOCK_NAME);
		synchronized (KeyHolderCache.LOCK_NAME) {

			Logger.debug(LOG_TAG, "going to read card data. Have gotten lock " + KeyHolderCache.LOCK_NAME);
			try {
				NOFCardData nofCardData = DB.getInstance().getNOFCard(issuableId, cardId, tokenId);
				if (nofCardData != null) {
					String clearCardTLV = Base64Utils.decodeCard(nofCardData);
					// A failed decode returns before the ids change, so the cache still describes
					// its earlier card.
					if (clearCardTLV == null) {
						Logger.error(LOG_TAG, "null clearCardTLV");
						return;
					}

					// findCached takes the same class lock, so it waits until the ids are switched
					// and the map is cleared and refilled.
					cachedCardId = cardId;
					cachedTokenId = tokenId;
					cachedIssuerId = issuableId;

					cardDataCache.clear();
					loadEntries(cardDataCache, clearCardTLV);
				} else {
					Logger.error(LOG_TAG, "Null card data in trying to set cache");
				}
			} catch (Exception ex) {
				Logger.error(LOG_TAG, "Failed to cache the card data");
			}

			Logger.debug(LOG_TAG, "done decrypting card data... going to exit " + KeyHolderCache.LOCK_NAME);
		}
	}

	/**
	 * Returns the shared static map itself, not a copy, when all three ids match; a caller that
	 * iterates it should copy it under the class lock, as restoreCardData does.
	 */
	public final HashMap<EmvTag, Tlv> findCached(String cardId, String issuerId, String tokenId) {

		synchronized (CardDataCache.class) {
			if (cachedIssuerId.compareTo(issuerId) == 0 &&
					cachedTokenId.compareTo(tokenId) == 0 &&
					cachedCardId.compareTo(cardId) == 0) {
				return cardDataCache;
			} else {
				return null;
			}
		}
	}

	public CardDataCache(final NOFCardData nofCardData) throws DBNotInitialisedException, SQLException, SecureServiceProviderNotInitializedException {

		this.cardData = nofCardData;
		if (nofCardData != null) {

			Logger.debug(LOG_TAG, nofCardData.toString());

			try {
				// A non-empty CFA_ENCRYPTEDTLV preference takes priority: its decoded TLVs fill
				// the session and the constructor returns early, skipping the token check and any
				// replenishment.
				String cardTlv = PreferenceManager.getDefaultSharedPreferences(NofService.getAppContext()).getString("CFA_ENCRYPTEDTLV", "");
				if (!cardTlv.equalsIgnoreCase("")) {
					Logger.debug(LOG_TAG, "CFA with PIN with same Session Key!");
					String clearCardTLV = Base64Utils.decodeTlv(cardTlv);
					// The counter is read only for the log line.
					int lastCounter = PreferenceManager.getDefaultSharedPreferences(NofService.getAppContext()).getInt("CFA_LAST_COUNTER", 0);
					Logger.debug(LOG_TAG, "LAST_COUNTER: " + lastCounter);

					loadEntries(getSessionData(), clearCardTLV);

					return;
				} else if (nofCardData.getEncryptedTLVs() != null && !nofCardData.getEncryptedTLVs().equalsIgnoreCase("")) {
					restoreCardData();
				}
			} catch (Exception ex) {
				throw ex;
			}

			Logger.debug(LOG_TAG, "Get Token data ...");

			tokenData = DB.getInstance().getTokenData(nofCardData.getIssuerID(), nofCardData.getCardID());
			if (tokenData != null) {
				Logger.debug(LOG_TAG, "[Check Counter] SDK Txn Counter: " + this.cardData.getSdkTxnCounter() + " - Max Counter: " + this.cardData.getSdkMaxCounter());
				// Once the SDK transaction counter reaches its maximum, e.g. 5 of 5, it goes back
				// to 0 and the record is saved in both branches below.
				if (this.cardData.getSdkTxnCounter() >= this.cardData.getSdkMaxCounter()) {

					Logger.debug(LOG_TAG, "Reset Counter ...");
					this.cardData.setSdkTxnCounter(0);

					Logger.debug(LOG_TAG, "Increase TokenID ...");
					Logger.debug(LOG_TAG, "[TokenData Check] tokenID Counter: " + Integer.valueOf(this.cardData.getTokenID()) + " - Max TokenID: " + (this.cardData.getNumberOfTokenPerDownload() - 1));
					// With tokens left in the DB the record is simply saved; with none, every
					// token row for the card is deleted and the encrypted TLVs blanked before
					// saving.
					if (DB.getInstance().getTokenCount(nofCardData.getIssuerID(), nofCardData.getCardID()) > 0) {
						this.cardData.getWbkEncryptedTlv();
						Logger.debug(LOG_TAG, "Update Card ..." + this.cardData.toDebugString());
						DB.getInstance().updateNOFCardData(this.cardData);

					} else {
						Logger.debug(LOG_TAG, "Delete All Token ...");
						DB.getInstance().deleteAllTokens(nofCardData.getIssuerID(), nofCardData.getCardID());

						tokenData = null;
						this.cardData.setEncryptedTLVs("");
						Logger.debug(LOG_TAG, "Update Card ..." + this.cardData.toDebugString());
						DB.getInstance().updateNOFCardData(this.cardData);

					}
				}

				// loadTokenData reads tokenData from the DB again and overwrites it, including the
				// null set above, then merges the token TLVs into the session after the card TLVs.
				loadTokenData();
			}

			// No token row leads to a KeyReplenisher job registered under its class name and a
			// housekeeping run; the callback only records completion in a local flag.
			if (tokenData == null) {
				Logger.error(LOG_TAG, "Token data is null");

				// schedule a background token replenishment for this card
				boolean[] done = {false};
				StatusCallback callback = new StatusCallback() {
					@Override
					public void failure(Object o) {
						done[0] = true;
					}

					@Override
					public void success(Object o) {
						done[0] = true;
					}
				};

				JobScheduler2.register(KeyReplenisher.class.getName(), new KeyReplenisher(nofCardData, callback));
				JobScheduler2.performHousekeep2(new JobScheduler2.JobListener() {
					@Override
					public void onComplete() {
						Logger.debug(LOG_TAG, "ReplenishTokenJob completed!");
					}
				});

				Logger.debug(LOG_TAG, "NoMoreTokenException!");
				new NoMoreTokenException();

			} else {
				if (!hasToken()) {
					Logger.debug(LOG_TAG, "No token");
				}
			}
		} else {
			Logger.error(LOG_TAG, "Null card data");
		}
	}

	/**
	 * Decodes the hex string to bytes and parses TLVs in sequence until Tlv.parse returns null.
	 * Entries are put into the given map without clearing it, so a repeated tag replaces the
	 * earlier value; e.g. a tag found in both card and token data keeps the token value because
	 * token data is loaded second.
	 */
	public static void loadEntries(Map<EmvTag, Tlv> data, String hexData) {

		ByteArrayInputStream newTagStream = new ByteArrayInputStream(Base64Codec.fromHex(hexData));
		while (true) {
			Tlv newTag = Tlv.parse(newTagStream);
			if (newTag == null) {
				break;
			}
			data.put(newTag.getTag(), newTag);
		}
	}

	public final void restoreCardData() throws DBNotInitialisedException, SQLException, SecureServiceProviderNotInitializedException {


		HashMap<EmvTag, Tlv> cashedData;
		synchronized (CardDataCache.class) {
			// The static map is copied while the class lock is held, so a concurrent loadCardCache
			// clearing it cannot disturb the loop below.
			cashedData = findCached(cardData.getCardID(), cardData.getIssuerID(), cardData.getTokenID());
			if (cashedData != null) {
				cashedData = new HashMap<EmvTag, Tlv>(cashedData);
			}
		}

		if (cashedData != null) {

			Logger.debug(LOG_TAG, "In cache");

			// Debugging
			EmvTag tagName = EmvTag.TRACK2_EQUIVALENT_DATA;
			Tlv tlv = cashedData.get(tagName);
			if (tlv == null) {
				Logger.error(LOG_TAG, "No track 2 equiv n card data cache");
			} else {
				Logger.debug(LOG_TAG, "Get from card data cache track 2");
			}
			// End debugging

			for (Map.Entry<EmvTag, Tlv> entry : cashedData.entrySet()) {
				// Each session entry is a new Tlv built from the cached one, not the cached object
				// itself.
				getSessionData().put(entry.getKey(), new Tlv(entry.getValue()));
			}

			// Debugging
			tagName = EmvTag.TRACK2_EQUIVALENT_DATA;
			tlv = m_sessionData.get(tagName);
			if (tlv != null) {
				Logger.debug(LOG_TAG, "Clone from cache");
			}

		} else {

			Logger.debug(LOG_TAG, "Not in the cache, decrypt from card Data, going to get " + KeyHolderCache.LOCK_NAME);
			String clearCardTLV;
			synchronized (KeyHolderCache.LOCK_NAME) {
				// The card is re-read by issuer and card id only and replaces this.cardData, so
				// later steps in the constructor use the fresh record.
				NOFCardData nofCardData = DB.getInstance().getNOFCard(cardData.getIssuerID(), cardData.getCardID());
				this.cardData = nofCardData;
				clearCardTLV = Base64Utils.decodeCard(nofCardData);

				Logger.debug(LOG_TAG, "done, going to release " + KeyHolderCache.LOCK_NAME);
			}

			if (clearCardTLV == null) {
				Logger.error(LOG_TAG, "null clearCardTLV");
			} else {
				loadEntries(getSessionData(), clearCardTLV);
			}
		}
	}


	/**
	 * Holds KeyHolderCache.LOCK_NAME for the DB read and decode, the same lock the card decode
	 * paths use.
	 */
	public final void loadTokenData() throws DBNotInitialisedException, SQLException, SecureServiceProviderNotInitializedException {

		Logger.debug(LOG_TAG, "going to get lock " + KeyHolderCache.LOCK_NAME + " before reading luk from db");
		synchronized (KeyHolderCache.LOCK_NAME) {

			Logger.debug(LOG_TAG, "got it ... " + KeyHolderCache.LOCK_NAME);

			Logger.debug(LOG_TAG, "getIssuerID():" + cardData.getIssuerID() + ", getCardID():" + cardData.getCardID() + ". getTokenID()=" + cardData.getTokenID());

			tokenData = DB.getInstance().getTokenData(cardData.getIssuerID(), cardData.getCardID());
			if (tokenData != null) {
				// A null decode leaves tokenData set, so hasToken still reports true with no token
				// TLVs in the session.
				String clearTokenData = Base64Utils.decodeToken(tokenData);
				if (clearTokenData == null) {
					Logger.error(LOG_TAG, "Null clear token data");
				} else {
					loadEntries(getSessionData(), clearTokenData);
				}
			}
			Logger.debug(LOG_TAG, "done with luk processing,  exit " + KeyHolderCache.LOCK_NAME);
		} // synchronized (KeyHolderCache.LOCK_NAME)
	}

	/**
	 * Returns the live map, so changes made by callers affect this instance's session.
	 */
	public Map<EmvTag, Tlv> getSessionData() {
		return m_sessionData;
	}

	public boolean hasToken() {
		return tokenData != null;
	}

}
