/*
 * Stand-in for the native key-box engine's secure data object (the engine itself can't be had).
 * It holds key material inside the object; the only ways out are wrap (under another key) and
 * export (AES-GCM under a key bound to the device id set with Engine.setDeviceId).
 * Material layout: raw bytes; ECC private key as 4-byte big-endian field size followed by the
 * scalar; RSA private key as PKCS#8.
 */
package com.selrifen.skb;

import com.selrifen.skb.parameters.AesWrapParameters;
import com.selrifen.skb.parameters.EccParameters;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecureData {

    public enum DataType {
        SKB_DATA_TYPE_BYTES,
        SKB_DATA_TYPE_ECC_PRIVATE_KEY,
        SKB_DATA_TYPE_RSA_PRIVATE_KEY
    }

    public enum DataFormat {
        SKB_DATA_FORMAT_RAW,
        SKB_DATA_FORMAT_ECC_BINARY,
        SKB_DATA_FORMAT_PKCS8
    }

    final DataType type;
    final byte[] material;

    SecureData(DataType type, byte[] material) {
        this.type = type;
        this.material = material;
    }

    /** Key size in bytes: secret length, curve field bytes or RSA modulus bytes. */
    public int getSize() {
        switch (type) {
            case SKB_DATA_TYPE_ECC_PRIVATE_KEY:
                return material.length - 4;
            case SKB_DATA_TYPE_RSA_PRIVATE_KEY:
                try {
                    return (((RSAPrivateKey) rsaKey()).getModulus().bitLength() + 7) / 8;
                } catch (Exception e) {
                    throw new IllegalStateException("Damaged RSA key", e);
                }
            default:
                return material.length;
        }
    }

    /** Wraps this data with AES-CBC under wrappingKey: IV followed by the ciphertext of the
     * material with XML-Encryption (ISO 10126) padding. */
    public byte[] wrap(Cipher.CipherAlgorithm algorithm, AesWrapParameters params, SecureData wrappingKey) throws Exception {
        if (algorithm == null || !algorithm.name().endsWith("_CBC") || !algorithm.name().contains("AES")) {
            throw new UnsupportedOperationException("Unsupported wrapping algorithm: " + algorithm);
        }
        byte[] iv = (params != null && params.getIv() != null) ? params.getIv() : Engine.getRandomBytes(16);
        int padLength = 16 - (material.length % 16);
        byte[] padded = Arrays.copyOf(material, material.length + padLength);
        System.arraycopy(Engine.getRandomBytes(padLength), 0, padded, material.length, padLength - 1);
        padded[padded.length - 1] = (byte) padLength;
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, wrappingKey.secretKey(algorithm), new IvParameterSpec(iv));
        byte[] encrypted = c.doFinal(padded);
        byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return out;
    }

    /** Export blob: 12-byte nonce, then AES-GCM of the type byte and the material under the device export key. */
    public byte[] export() throws Exception {
        byte[] nonce = Engine.getRandomBytes(12);
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, Engine.exportKey(), new GCMParameterSpec(128, nonce));
        byte[] plain = ByteBuffer.allocate(1 + material.length).put((byte) type.ordinal()).put(material).array();
        byte[] sealed = c.doFinal(plain);
        return ByteBuffer.allocate(12 + sealed.length).put(nonce).put(sealed).array();
    }

    /** Public point X||Y (each field-size bytes) of an ECC private key. */
    public byte[] getPublicKey() {
        if (type != DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY) {
            throw new UnsupportedOperationException("Not an ECC private key: " + type);
        }
        ECParameterSpec curve = curve();
        BigInteger[] w = Engine.multiply(curve, eccScalar(), curve.getGenerator().getAffineX(), curve.getGenerator().getAffineY());
        int size = material.length - 4;
        return ByteBuffer.allocate(2 * size).put(Engine.fixed(w[0], size)).put(Engine.fixed(w[1], size)).array();
    }

    /** New secure data holding length bytes of this data from offset. */
    public SecureData slice(int offset, int length) {
        if (type != DataType.SKB_DATA_TYPE_BYTES || offset < 0 || offset + length > material.length) {
            throw new IllegalArgumentException("Cannot slice " + length + " bytes at " + offset + " of " + type);
        }
        return new SecureData(type, Arrays.copyOfRange(material, offset, offset + length));
    }

    SecretKeySpec secretKey(Cipher.CipherAlgorithm algorithm) {
        if (type != DataType.SKB_DATA_TYPE_BYTES) {
            throw new IllegalArgumentException("Not a secret key: " + type);
        }
        if (algorithm.keyLength != 0 && algorithm.keyLength != material.length) {
            throw new IllegalArgumentException("Key of " + material.length + " bytes for " + algorithm);
        }
        return new SecretKeySpec(material, algorithm.keyAlgorithm());
    }

    PrivateKey rsaKey() throws Exception {
        if (type != DataType.SKB_DATA_TYPE_RSA_PRIVATE_KEY) {
            throw new IllegalArgumentException("Not an RSA private key: " + type);
        }
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(material));
    }

    ECParameterSpec curve() {
        return new EccParameters(ByteBuffer.wrap(material).getInt()).getCurve();
    }

    BigInteger eccScalar() {
        return new BigInteger(1, Arrays.copyOfRange(material, 4, material.length));
    }
}
