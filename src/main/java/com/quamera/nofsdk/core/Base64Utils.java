package com.quamera.nofsdk.core;

import android.content.Context;
import android.util.Base64;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.zalnovex.nets.hcesdk.model.PublicKeySet;
import com.zalnovex.nets.hcesdk.orm.SystemParam;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * The SDK's secure cache (despite the name): the data keys DEK1 and DEK2 (and their backups) are
 * kept in SystemParam encrypted under the KEK, the KEK is kept wrapped by the white-box key (WBK)
 * of the crypto provider, and the clear keys live in KeyHolderCache for a while. Card and token
 * TLVs are stored triple-DES encrypted under DEK1 / DEK2. The session keys are kept as Base64.
 */
public class Base64Utils {
	private static final String LOG_TAG = Base64Utils.class.getName();

	private static final String KEK = "KEK";

	private static CryptoProvider secureServiceProvider;
	private static PublicKeySet publicKeySet;
	/**
	 * Maps each key alias to the object its loading is synchronized on; guarded by itself.
	 */
	private static final Map<String, Object> locks = new HashMap<>();

	public static void setSecureServiceProvider(CryptoProvider provider) {
		secureServiceProvider = provider;
	}

	public static CryptoProvider getInstance() {
		return secureServiceProvider;
	}

	public static void setPublicKeySet(PublicKeySet keySet) {
		publicKeySet = keySet;
	}

	/** Moves a KEK still kept in the old preference file into SystemParam. */
	public static void migrateData(Context context) {
		try {
			String wrappedKek = PrefStore.getString(context, "CONFIG_SECURITY_MANAGER", "KEY_WRAPPED_KEK", null);
			// A KEK already in SystemParam is kept as it is, and then the preference entry is left
			// in place.
			if (wrappedKek != null && SystemParam.getKEK() == null) {
				SystemParam.setKEK(wrappedKek);
				PrefStore.remove(context, "CONFIG_SECURITY_MANAGER", "KEY_WRAPPED_KEK");
				// Clear keys cached before the move are dropped, so the next load decrypts under
				// the moved KEK.
				clearCache();
			}
		} catch (Exception e) {
			// Failures are only logged. If setKEK fails, the preference entry stays and the move
			// is tried again on the next call.
			Logger.logException(LOG_TAG, e);
		}
	}

	/** The three keys must be given as hex, and the secure service must be set. */
	public static boolean validateCredentials(String decryptionKey, String signatureKey, String eSERelayKey) {
		if (secureServiceProvider == null) {
			return false;
		}
		for (String key : new String[] { decryptionKey, signatureKey, eSERelayKey }) {
			// The whole string must be pairs of hex digits: "0A1b" passes, "ABC" and "0G" fail.
			if (key == null || key.isEmpty() || !key.matches("([0-9A-Fa-f]{2})+")) {
				return false;
			}
		}
		return true;
	}

	public static void clearCache() {
		KeyHolderCache.clearKeyHolders();
	}

	public static void clearSecureCache() {
		clearCache();
		synchronized (locks) {
			// Registered locks go too; later loads then fall back to the shared lock given by
			// lockFor.
			locks.clear();
		}
	}

	public static void reset() throws SecureServiceProviderNotInitializedException {
		if (secureServiceProvider == null) {
			throw new SecureServiceProviderNotInitializedException();
		}
		clearCache();
	}

	/** Registers the lock for the key alias and loads (or first creates) its key. */
	public static void put(String alias, Object lock) {
		// Replaces any lock registered earlier for the alias.
		synchronized (locks) {
			locks.put(alias, lock);
		}
		try {
			loadKeyHolder(alias, lock);
		} catch (Exception e) {
			// A failed load is only logged; the key is loaded again on first use.
			Logger.logException(LOG_TAG, e);
		}
	}

	/**
	 * The clear key for the alias, from the cache, else decrypted from SystemParam under the KEK;
	 * a key never stored is created and stored.
	 */
	public static DesKeyHolder loadKeyHolder(String alias, Object lock)
			throws SecureServiceProviderNotInitializedException, SQLException, DBNotInitialisedException {
		if (secureServiceProvider == null) {
			throw new SecureServiceProviderNotInitializedException();
		}
		// Loads that share this lock run one at a time, so one alias never gets two DEKs created
		// and stored.
		synchronized (lock) {
			DesKeyHolder holder = KeyHolderCache.getKeyHolder(alias);
			// A cached holder without a key counts as missing.
			if (holder != null && holder.getKey() != null) {
				return holder;
			}
			try {
				SecretKey kek = loadKek();
				String paramName = alias + "_ENCRYPT_BY_KEK";
				String encryptedDek = SystemParam.getStringParameter(paramName);
				String dekHex;
				if (encryptedDek == null) {
					// 16 random bytes, a double-length DESede key (32 hex characters). It is
					// stored before it is cached, so a later load decrypts the same key.
					dekHex = Base64Codec.toHex(secureServiceProvider.getRandom(16));
					SystemParam.setStringParameter(paramName,
							secureServiceProvider.encrypt(dekHex, "DESede/CBC/NoPadding", kek, new byte[8]));
				} else {
					// The same zero 8-byte IV used when storing is needed to decrypt.
					dekHex = secureServiceProvider.decrypt(encryptedDek, "DESede/CBC/NoPadding", kek, new byte[8]);
				}
				holder = new DesKeyHolder();
				holder.setKeyBytes(Base64Codec.fromHex(dekHex));
				KeyHolderCache.putKeyHolder(alias, holder);
				return holder;
			} catch (SQLException | DBNotInitialisedException e) {
				throw e;
			} catch (Exception e) {
				Logger.logException(LOG_TAG, e);
				throw new SecureServiceProviderNotInitializedException();
			}
		}
	}

	private static SecretKey loadKek() throws Exception {
		String wrappedKek = SystemParam.getKEK();
		if (wrappedKek == null) {
			// On first use a KEK is created, and only its wrapped form is stored.
			SecretKey kek = secureServiceProvider.getSKBProtectedDESede(secureServiceProvider.getRandom(16));
			wrappedKek = secureServiceProvider.wrap(kek);
			SystemParam.setKEK(wrappedKek);
			return kek;
		}
		return secureServiceProvider.unwrap(wrappedKek, "DESede");
	}

	private static Object lockFor(String alias) {
		synchronized (locks) {
			Object lock = locks.get(alias);
			if (lock == null) {
				// Aliases without a registered lock all share the one KeyHolderCache.LOCK_NAME
				// object, so they load one at a time.
				lock = KeyHolderCache.LOCK_NAME;
				locks.put(alias, lock);
			}
			return lock;
		}
	}

	/** Encrypts the data (hex, or text) under the alias key; hex out. */
	public static String encrypt(String alias, String data, boolean isHex) throws SecureServiceProviderNotInitializedException, SQLException,
			DBNotInitialisedException, GeneralSecurityException {
		DesKeyHolder holder = loadKeyHolder(alias, lockFor(alias));
		// isHex decides only how the input is read; decrypt's isHex decides how the output is
		// given.
		byte[] plain = isHex ? Base64Codec.fromHex(data) : data.getBytes(StandardCharsets.UTF_8);
		// PKCS5 padding always adds bytes: 5 bytes encrypt to 8 and 8 bytes to 16, so the output
		// is 16 or 32 hex characters.
		return Base64Codec.toHex(cipher(Cipher.ENCRYPT_MODE, holder.getKey()).doFinal(plain));
	}

	/** Decrypts hex data under the alias key; gives hex, or text as encrypt was given it. */
	public static String decrypt(String alias, String data, boolean isHex) throws SecureServiceProviderNotInitializedException, SQLException,
			DBNotInitialisedException, GeneralSecurityException {
		DesKeyHolder holder = loadKeyHolder(alias, lockFor(alias));
		// A wrong key or damaged data can throw BadPaddingException, a GeneralSecurityException
		// that decodeWith turns into null.
		byte[] plain = cipher(Cipher.DECRYPT_MODE, holder.getKey()).doFinal(Base64Codec.fromHex(data));
		return isHex ? Base64Codec.toHex(plain) : new String(plain, StandardCharsets.UTF_8);
	}

	public static String encryptWithKey(String alias, String data, boolean isHex) throws SecureServiceProviderNotInitializedException,
			SQLException, DBNotInitialisedException, GeneralSecurityException {
		return encrypt(alias, data, isHex);
	}

	/** Hex data encrypted under the WBK (AES-CBC, zero IV); null stays null. */
	public static String encryptWithKey(String data) throws Exception {
		if (data == null) {
			return null;
		}
		// The IV is 16 zero bytes; null input returns before the provider is used.
		return secureServiceProvider.encryptWithWBK(data, new byte[16], CryptoProvider.MODE_CBC, CryptoProvider.PADDING_NO);
	}

	/** Hex data encrypted under the given key (3DES-CBC, zero IV), re-encrypted under the alias key. */
	public static String reEncrypt(DesKeyHolder keyHolder, String alias, String data)
			throws SecureServiceProviderNotInitializedException, SQLException, DBNotInitialisedException {
		String clear;
		try {
			// The text is decrypted with a zero 8-byte IV, then stored as text (isHex false),
			// which matches the isHex false in decodeWith.
			clear = secureServiceProvider.decrypt(data, "DESede/CBC/NoPadding", keyHolder.getKey(), new byte[8]);
			return encrypt(alias, clear, false);
		} catch (SecureServiceProviderNotInitializedException | SQLException | DBNotInitialisedException e) {
			throw e;
		} catch (Exception e) {
			// the token is then kept without encrypted TLVs (and not stored)
			Logger.logException(LOG_TAG, e);
			return null;
		}
	}

	/** The card's clear TLV (hex). */
	public static String decodeCard(NOFCardData card) throws SecureServiceProviderNotInitializedException,
			SQLException, DBNotInitialisedException {
		return decodeTlv(card.getEncryptedTLVs());
	}

	/** The token's clear TLV (hex). */
	public static String decodeToken(TokenData token) throws SecureServiceProviderNotInitializedException,
			SQLException, DBNotInitialisedException {
		return decodeWith("DEK2", token.getEncryptedTLVs());
	}

	/** A TLV kept under DEK1, in clear (hex). */
	public static String decodeTlv(String encryptedTlv) throws SecureServiceProviderNotInitializedException,
			SQLException, DBNotInitialisedException {
		return decodeWith("DEK1", encryptedTlv);
	}

	/** null when the data does not decrypt under the key. */
	private static String decodeWith(String alias, String data) throws SecureServiceProviderNotInitializedException,
			SQLException, DBNotInitialisedException {
		try {
			return decrypt(alias, data, false);
		} catch (GeneralSecurityException e) {
			Logger.logException(LOG_TAG, e);
			// For card data, CardDataParser then leaves its map empty.
			return null;
		}
	}

	/** Gives the token a fresh salt and the salted digest of its encrypted TLVs. */
	public static void prepareTokenData(TokenData token) {
		// A new salt on every call, so the hash changes each time even for the same TLVs; call
		// this again after the TLVs change. The salt is set first, and a digest failure is only
		// logged.
		byte[] salt = secureServiceProvider.getRandom(TokenData.SALT_BYTE_LENGTH);
		token.setSaltHex(Base64Codec.toHex(salt));
		try {
			token.setHashHex(secureServiceProvider.saltDigest("SHA-256", token.getEncryptedTLVs(), salt));
		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}
	}

	private static Cipher cipher(int mode, SecretKey key) throws GeneralSecurityException {
		// A fixed zero IV lets decrypt rebuild the same cipher without storing an IV.
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, key, new IvParameterSpec(new byte[8]));
		return cipher;
	}

	/** Hex key material as Base64. */
	public static String encode(String hex) {
		return encode(Base64Codec.fromHex(hex));
	}

	public static String encode(byte[] data) {
		// NO_WRAP gives one line with no breaks; decode uses the same flag.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String base64) {
		return Base64.decode(base64, Base64.NO_WRAP);
	}
}
