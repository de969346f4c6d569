package com.quamera.nofsdk.core;

import java.nio.charset.StandardCharsets;

/**
 * Hex helpers that Base64Codec (the SDK's hex codec, toHex/fromHex) does not have.
 */
public class HexCodec {

	public static String byteToHex(byte b) {
		return Base64Codec.toHex(new byte[] { b });
	}

	/** The two arrays one after the other. */
	public static byte[] combine(byte[] first, byte[] second) {
		byte[] combined = new byte[first.length + second.length];
		System.arraycopy(first, 0, combined, 0, first.length);
		System.arraycopy(second, 0, combined, first.length, second.length);
		return combined;
	}

	/** The bytes as hex text, in ASCII bytes. */
	public static byte[] encodeToBytes(byte[] bytes) {
		// Two ASCII bytes per input byte: 3 bytes give 6.
		return Base64Codec.toHex(bytes).getBytes(StandardCharsets.US_ASCII);
	}

	/** A double-length (16-byte) DES key padded to triple length (K1 K2 K1), as getSKBProtectedDESede does. */
	public static byte[] pad(byte[] key) {
		// Keys of any other length come back unchanged, as the same array.
		if (key.length != 16) {
			return key;
		}
		byte[] key24 = new byte[24];
		System.arraycopy(key, 0, key24, 0, 16);
		// The first 8 bytes (K1) are copied again to bytes 16 to 23.
		System.arraycopy(key, 0, key24, 16, 8);
		return key24;
	}

	/** XOR of two hex strings of the same length, as hex. */
	public static String xor(String hex1, String hex2) {
		byte[] a = Base64Codec.fromHex(hex1);
		byte[] b = Base64Codec.fromHex(hex2);
		// The length comes from the first string: extra bytes of the second are ignored, and a
		// shorter second throws ArrayIndexOutOfBoundsException.
		byte[] out = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			out[i] = (byte) (a[i] ^ b[i]);
		}
		return Base64Codec.toHex(out);
	}
}
