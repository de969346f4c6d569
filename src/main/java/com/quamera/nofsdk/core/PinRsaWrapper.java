package com.quamera.nofsdk.core;

import java.math.BigInteger;

/**
 * First step of the RSA PIN block: the PIN block with the server's random challenge, and the
 * public key (PinCipher.modulus / PinCipher.exponent, hex) it will be encrypted under.
 */
public final class PinRsaWrapper {
    public final byte[] pinBlock;
    public final byte[] serverRandom;
    public final String algo;
    public final BigInteger modulus;
    public final BigInteger exponent;

    public PinRsaWrapper(PinBlock pinBlock, String serverRandom, String algo) throws SdkException {
        // The random must be non-empty, even-length hex. Decoding into a scratch buffer is only a
        // check: its bytes are discarded, and a non-zero return counts as invalid.
        if (serverRandom == null || serverRandom.length() == 0 || serverRandom.length() % 2 != 0
                || PinCipher.hexToBytes(serverRandom, new byte[serverRandom.length() / 2], 0) != 0) {
            throw new SdkException("Error no : 21 - Invalid server random");
        }
        // A null or malformed hex key makes BigInteger throw a RuntimeException, reported here as
        // error 22.
        try {
            this.modulus = new BigInteger(PinCipher.modulus, 16);
            this.exponent = new BigInteger(PinCipher.exponent, 16);
        } catch (RuntimeException e) {
            throw new SdkException("Error no : 22 - Invalid public key");
        }
        // A zero or negative modulus or exponent cannot form an RSA key.
        if (modulus.signum() <= 0 || exponent.signum() <= 0) {
            throw new SdkException("Error no : 22 - Invalid public key");
        }
        this.pinBlock = pinBlock.getPinBlock();
        this.serverRandom = Base64Codec.fromHex(serverRandom);
        this.algo = algo;
    }

    /** Length in bytes of the RSA modulus. */
    public int getKeyLength() {
        // Rounds bits up to whole bytes: both a 2048-bit and a 2047-bit modulus give 256.
        return (modulus.bitLength() + 7) / 8;
    }
}
