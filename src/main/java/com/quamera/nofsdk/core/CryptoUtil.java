/*
 * Encrypts hex data with single or triple DES in ECB mode without padding, giving hex, or null on
 * any failure.
 */
package com.quamera.nofsdk.core;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Single-block DES / triple-DES (ECB, no padding) over hex text, for the EMV retail MAC.
 */
public class CryptoUtil {

	public static String desEncrypt(String keyHex, String dataHex) {
		return ecbEncrypt("DES", Base64Codec.fromHex(keyHex), dataHex);
	}

	public static String tripleDesEncrypt(String keyHex, String dataHex) {
		// A 16-byte key is widened to K1 K2 K1 by HexCodec.pad; other lengths pass unchanged.
		return ecbEncrypt("DESede", HexCodec.pad(Base64Codec.fromHex(keyHex)), dataHex);
	}

	private static String ecbEncrypt(String algo, byte[] key, String dataHex) {
		try {
			Cipher cipher = Cipher.getInstance(algo + "/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algo));
			// Without padding, data that is not a multiple of 8 bytes makes doFinal fail, so null
			// is returned.
			return Base64Codec.toHex(cipher.doFinal(Base64Codec.fromHex(dataHex)));
		} catch (Exception e) {
			Logger.logException(CryptoUtil.class.getName(), e);
			return null;
		}
	}
}
