/*
 * Holds one DESede key together with its check value. setKey delegates the check value to
 * CryptoProvider.getKcvOfDek, while setKeyBytes builds the key from raw bytes and computes the
 * same kind of check value itself with the default providers.
 */
package com.quamera.nofsdk.core;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesKeyHolder {

	public static final String LOG_TAG = "com.quamera.nofsdk.o.u";

	public SecretKey key;
	public String kcv;

	public DesKeyHolder() {

	}

	/**
	 * If computing the check value fails, the new key is kept but kcv keeps its previous value.
	 */
	public void setKey(SecretKey key, CryptoProvider cryptoProvider) {
		this.key = key;
		try {
			this.kcv = cryptoProvider.getKcvOfDek(key);
		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}
	}

	public SecretKey getKey() {
		return this.key;
	}

	public void clearKey() {
		if (this.key != null) {
			try {
				byte[] keyBytes = this.key.getEncoded();
				// Fill the byte array with 0's
				Arrays.fill(keyBytes, (byte) 0);
			} catch (Exception e) {
				if (e.getMessage() != null)
					Logger.debug(LOG_TAG, e.getMessage());
			}

			// Both fields are cleared even when getEncoded throws.
			this.key = null;
			setKcv(null);
		}
	}

	/**
	 * Null input is only logged and leaves both fields untouched; 16-byte input is expanded to
	 * K1K2K1, as in getSKBProtectedDESede. A failure after the key is built leaves the new key
	 * paired with the old kcv.
	 */
	public void setKeyBytes(byte[] inputkey) {
		if (inputkey == null) {
			Logger.error(LOG_TAG, "null key in set3DESSecretKey");
		}

		if (inputkey != null) {
			try {
				String algo = "DESede";
				DESedeKeySpec desKeySpec;
				if (inputkey.length == 16) {
					byte[] tempkSize24 = new byte[24];
					System.arraycopy(inputkey, 0, tempkSize24, 0, inputkey.length);
					System.arraycopy(inputkey, 0, tempkSize24, 16, 8);
					desKeySpec = new DESedeKeySpec(tempkSize24);

				} else {
					desKeySpec = new DESedeKeySpec(inputkey);
				}

                SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(algo);
                this.key = secretKeyFactory.generateSecret(desKeySpec);

                Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, this.key);

				byte[] input = new byte[8];
				byte[] kcv = cipher.doFinal(input);
				this.kcv = Base64Codec.toHex(kcv).substring(0, 6);
			} catch (Exception e) {
				Logger.error(LOG_TAG, "Exception in set key : " + e.getMessage());
			}
		}
	}

	public String getKcv() {
		return kcv;
	}

	public void setKcv(String kcv) {
		this.kcv = kcv;
	}
}
