package com.quamera.nofsdk.core;

import java.security.MessageDigest;

/**
 * Second step of the RSA PIN block: formats the message to encrypt, one modulus long:
 * 0x6A | PIN block | server random | client random | 0xBB.. padding | digest (algo) of the
 * three fields | 0xBC.
 */
public final class PinSigner {
    public final PinRsaWrapper wrapper;
    public final byte[] paddedPin;

    public PinSigner(PinRsaWrapper wrapper, String clientRandom, String algo) throws SdkException, CryptoException {
        this.wrapper = wrapper;
        if (clientRandom == null || clientRandom.length() == 0 || clientRandom.length() % 2 != 0) {
            throw new SdkException("Error no : 23 - Invalid client random");
        }
        byte[] client = Base64Codec.fromHex(clientRandom);
        byte[] data = HexCodec.combine(HexCodec.combine(wrapper.pinBlock, wrapper.serverRandom), client);
        byte[] digest;
        try {
            // A null algo (NullPointerException) and an unknown one (NoSuchAlgorithmException)
            // both end as error 24.
            digest = MessageDigest.getInstance(digestName(algo)).digest(data);
        } catch (Exception e) {
            throw new CryptoException("Error no : 24 - Digest " + algo + " not available");
        }
        // Example: an 8-byte PIN block, 16-byte randoms and SHA-256 need 1+40+1+32+1 = 75 bytes,
        // so a 128-byte modulus leaves 53 bytes of 0xBB.
        int keyLength = wrapper.getKeyLength();
        // header, data, at least one padding byte, digest and trailer must fit below the modulus
        if (1 + data.length + 1 + digest.length + 1 > keyLength) {
            throw new CryptoException("Error no : 25 - Modulus too small for the PIN block");
        }
        paddedPin = new byte[keyLength];
        // The pre-fill supplies the padding. The header, data, digest and trailer then overwrite
        // their own slots.
        PinCipher.fillBytes(paddedPin, 0xBB);
        // SignedPinEncoder still rejects a block that is not below the modulus.
        paddedPin[0] = 0x6A;
        System.arraycopy(data, 0, paddedPin, 1, data.length);
        System.arraycopy(digest, 0, paddedPin, keyLength - 1 - digest.length, digest.length);
        paddedPin[keyLength - 1] = (byte) 0xBC;
    }

    private static String digestName(String algo) {
        // "SHA2-512" -> "SHA-512"
        return algo.toUpperCase().replace("SHA2-", "SHA-");
    }

    public String getPaddedPin() {
        return PinCipher.toHexString(paddedPin);
    }
}
