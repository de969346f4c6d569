/*
 * Stand-in for the native key-box engine's cipher object (the engine itself can't be had): a
 * single-shot cipher over a secure key, done by the platform's JCA providers.
 */
package com.selrifen.skb;

import javax.crypto.spec.IvParameterSpec;

public final class Cipher {

    public enum CipherAlgorithm {
        SKB_CIPHER_ALGORITHM_NULL(null, 0),
        SKB_CIPHER_ALGORITHM_AES_128_ECB("AES/ECB/NoPadding", 16),
        SKB_CIPHER_ALGORITHM_AES_192_ECB("AES/ECB/NoPadding", 24),
        SKB_CIPHER_ALGORITHM_AES_256_ECB("AES/ECB/NoPadding", 32),
        SKB_CIPHER_ALGORITHM_AES_128_CBC("AES/CBC/NoPadding", 16),
        SKB_CIPHER_ALGORITHM_AES_192_CBC("AES/CBC/NoPadding", 24),
        SKB_CIPHER_ALGORITHM_AES_256_CBC("AES/CBC/NoPadding", 32),
        SKB_CIPHER_ALGORITHM_AES_128_CTR("AES/CTR/NoPadding", 16),
        SKB_CIPHER_ALGORITHM_AES_192_CTR("AES/CTR/NoPadding", 24),
        SKB_CIPHER_ALGORITHM_AES_256_CTR("AES/CTR/NoPadding", 32),
        SKB_CIPHER_ALGORITHM_AES_CMLA(null, 0),
        SKB_CIPHER_ALGORITHM_DES_ECB("DES/ECB/NoPadding", 8),
        SKB_CIPHER_ALGORITHM_DES_CBC("DES/CBC/NoPadding", 8),
        SKB_CIPHER_ALGORITHM_TRIPLE_DES_ECB("DESede/ECB/NoPadding", 24),
        SKB_CIPHER_ALGORITHM_TRIPLE_DES_CBC("DESede/CBC/NoPadding", 24),
        SKB_CIPHER_ALGORITHM_RSA("RSA/ECB/NoPadding", 0),
        SKB_CIPHER_ALGORITHM_RSA_1_5("RSA/ECB/PKCS1Padding", 0),
        SKB_CIPHER_ALGORITHM_RSA_OAEP("RSA/ECB/OAEPWithSHA-1AndMGF1Padding", 0),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_MD5("RSA/ECB/OAEPWithMD5AndMGF1Padding", 0),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA224("RSA/ECB/OAEPWithSHA-224AndMGF1Padding", 0),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA256("RSA/ECB/OAEPWithSHA-256AndMGF1Padding", 0),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA384("RSA/ECB/OAEPWithSHA-384AndMGF1Padding", 0),
        SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA512("RSA/ECB/OAEPWithSHA-512AndMGF1Padding", 0),
        SKB_CIPHER_ALGORITHM_RSA_CMLA(null, 0),
        SKB_CIPHER_ALGORITHM_ECC_ELGAMAL(null, 0),
        SKB_CIPHER_ALGORITHM_NIST_AES("AESWrap", 0);

        /** Platform transformation; null where the stand-in has none (CMLA, ElGamal). */
        final String transformation;
        /** Required key length in bytes, 0 when any length the platform takes is fine. */
        final int keyLength;

        CipherAlgorithm(String transformation, int keyLength) {
            this.transformation = transformation;
            this.keyLength = keyLength;
        }

        String keyAlgorithm() {
            return transformation.startsWith("AES") ? "AES" : transformation.split("/")[0];
        }

        boolean isRsa() {
            return transformation != null && transformation.startsWith("RSA");
        }

        String supported() {
            if (transformation == null) {
                throw new UnsupportedOperationException("Not available in the engine stand-in: " + this);
            }
            return transformation;
        }
    }

    public enum CipherDirection {
        SKB_CIPHER_DIRECTION_ENCRYPT,
        SKB_CIPHER_DIRECTION_DECRYPT
    }

    public enum CbcPadding {
        SKB_CBC_PADDING_TYPE_NONE,
        SKB_CBC_PADDING_TYPE_XMLENC
    }

    final CipherAlgorithm algorithm;
    final CipherDirection direction;
    final SecureData key;

    Cipher(CipherAlgorithm algorithm, CipherDirection direction, SecureData key) {
        algorithm.supported();
        this.algorithm = algorithm;
        this.direction = direction;
        this.key = key;
    }

    /** Processes all of the input in one go; iv is used by CBC and CTR. Returns the output length. */
    public int processBuffer(byte[] in, int inOffset, int inLength, byte[] iv, byte[] out, int outOffset) throws Exception {
        boolean encrypt = direction == CipherDirection.SKB_CIPHER_DIRECTION_ENCRYPT;
        byte[] result;
        if (algorithm == CipherAlgorithm.SKB_CIPHER_ALGORITHM_NIST_AES) {
            if (encrypt) {
                throw new UnsupportedOperationException("AES key wrap encrypts keys only");
            }
            byte[] wrapped = java.util.Arrays.copyOfRange(in, inOffset, inOffset + inLength);
            result = Engine.unwrap(algorithm, wrapped, null, key);
        } else {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance(algorithm.transformation);
            int mode = encrypt ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE;
            if (algorithm.isRsa()) {
                if (encrypt) {
                    throw new UnsupportedOperationException("RSA private keys decrypt only");
                }
                c.init(mode, key.rsaKey());
            } else if (iv != null && !algorithm.transformation.contains("/ECB/")) {
                c.init(mode, key.secretKey(algorithm), new IvParameterSpec(iv));
            } else {
                c.init(mode, key.secretKey(algorithm));
            }
            result = c.doFinal(in, inOffset, inLength);
        }
        System.arraycopy(result, 0, out, outOffset, result.length);
        return result.length;
    }
}
