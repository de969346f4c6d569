package com.quamera.nofsdk.core;

import java.math.BigInteger;

/**
 * Last step of the RSA PIN block: raw RSA (message ^ exponent mod modulus) of the formatted
 * block, one modulus long.
 */
public final class SignedPinEncoder {
    public final PinSigner signer;

    public SignedPinEncoder(PinSigner signer) {
        this.signer = signer;
    }

    public byte[] encrypt() throws PinEncryptionException {
        PinRsaWrapper key = signer.wrapper;
        // Signum 1 reads the block as unsigned, so the leading 0x6A is never taken as a sign bit.
        BigInteger message = new BigInteger(1, signer.paddedPin);
        if (message.compareTo(key.modulus) >= 0) {
            throw new PinEncryptionException("Error no : 31 - PIN block not below the modulus");
        }
        byte[] raw = message.modPow(key.exponent, key.modulus).toByteArray();
        int keyLength = key.getKeyLength();
        byte[] out = new byte[keyLength];
        // toByteArray may add a leading zero byte or drop leading zeros. Copying the low-order
        // bytes right-aligned always yields exactly keyLength bytes, zero-filled in front.
        int copy = Math.min(raw.length, keyLength);
        System.arraycopy(raw, raw.length - copy, out, keyLength - copy, copy);
        return out;
    }
}
