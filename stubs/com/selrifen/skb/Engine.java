/*
 * Stand-in for the native key-box engine (a native white-box library that can't be had). Same
 * entry points as the SPIs call; the cryptography is done by the platform's JCA providers and
 * key material stays inside SecureData objects.
 */
package com.selrifen.skb;

import com.selrifen.skb.parameters.AesUnwrapParameters;
import com.selrifen.skb.parameters.CipherParameters;
import com.selrifen.skb.parameters.EccParameters;
import com.selrifen.skb.parameters.PrimeDhParameters;
import com.selrifen.skb.parameters.RawBytesParameters;
import com.selrifen.skb.parameters.SignTransformParametersEx;
import com.selrifen.skb.parameters.WrappingParameters;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Engine {
    static final SecureRandom RANDOM = new SecureRandom();
    static byte[] deviceId = new byte[0];

    private Engine() {
    }

    /** Binds exported keys to this device: exports made under another id don't import. */
    public static synchronized void setDeviceId(byte[] id) {
        deviceId = id.clone();
    }

    public static byte[] getRandomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static Cipher createCipher(Cipher.CipherAlgorithm algorithm, Cipher.CipherDirection direction, int flags,
            CipherParameters parameters, SecureData key) {
        return new Cipher(algorithm, direction, key);
    }

    public static SecureData generateSecureData(SecureData.DataType type, RawBytesParameters parameters) {
        if (type != SecureData.DataType.SKB_DATA_TYPE_BYTES) {
            throw new IllegalArgumentException("Raw bytes parameters for " + type);
        }
        return new SecureData(type, getRandomBytes(parameters.getByteCount()));
    }

    public static SecureData generateSecureData(SecureData.DataType type, EccParameters parameters) throws Exception {
        if (type != SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY) {
            throw new IllegalArgumentException("ECC parameters for " + type);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(parameters.getCurve(), RANDOM);
        BigInteger s = ((ECPrivateKey) generator.generateKeyPair().getPrivate()).getS();
        return new SecureData(type, eccBinary(parameters.getCurve(), s));
    }

    /**
     * Unwraps wrapped into secure data of the given type. NULL takes the bytes as they are; AES
     * ECB/CBC/CTR decrypt under unwrappingKey (CBC/CTR data starts with the IV); NIST_AES is RFC 3394
     * key unwrap; RSA algorithms decrypt with an RSA private key.
     */
    public static SecureData createDataFromWrapped(byte[] wrapped, SecureData.DataType type, SecureData.DataFormat format,
            Cipher.CipherAlgorithm algorithm, WrappingParameters parameters, SecureData unwrappingKey) throws Exception {
        if (type.ordinal() != format.ordinal()) {
            throw new IllegalArgumentException("Format " + format + " does not hold " + type);
        }
        byte[] material = algorithm == Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL
                ? wrapped.clone() : unwrap(algorithm, wrapped, parameters, unwrappingKey);
        if (type == SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY) {
            new SecureData(type, material).curve();
        }
        return new SecureData(type, material);
    }

    /** Imports a blob made by SecureData.export on a device with the same id. */
    public static SecureData createDataFromExported(byte[] exported) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        c.init(javax.crypto.Cipher.DECRYPT_MODE, exportKey(), new javax.crypto.spec.GCMParameterSpec(128, exported, 0, 12));
        byte[] plain = c.doFinal(exported, 12, exported.length - 12);
        return new SecureData(SecureData.DataType.values()[plain[0]], Arrays.copyOfRange(plain, 1, plain.length));
    }

    public static KeyAgreement createKeyAgreement(KeyAgreement.KeyAgreementAlgorithm algorithm, EccParameters parameters) throws Exception {
        if (algorithm != KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_ECDH) {
            throw new IllegalArgumentException("ECC parameters for " + algorithm);
        }
        return new KeyAgreement(parameters.getCurve());
    }

    public static KeyAgreement createKeyAgreement(KeyAgreement.KeyAgreementAlgorithm algorithm, PrimeDhParameters parameters) throws Exception {
        if (algorithm != KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_PRIME_DH) {
            throw new IllegalArgumentException("DH parameters for " + algorithm);
        }
        return new KeyAgreement(new javax.crypto.spec.DHParameterSpec(parameters.getPrime(), parameters.getGenerator()));
    }

    public static Transform createTransform(Transform.TransformType type, SignTransformParametersEx parameters) throws Exception {
        return Transform.sign(parameters);
    }

    /** MAC (HmacSHA1 ... HmacSHA512, HmacMD5) keyed by secure data. */
    public static Transform createMacTransform(String algorithm, SecureData key) throws Exception {
        if (key.type != SecureData.DataType.SKB_DATA_TYPE_BYTES) {
            throw new IllegalArgumentException("Not a secret key: " + key.type);
        }
        final Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key.material, algorithm));
        return new Transform(mac.getMacLength(), new Transform.Operation() {
            @Override
            public byte[] run(byte[] data) {
                return mac.doFinal(data);
            }
        });
    }

    static byte[] unwrap(Cipher.CipherAlgorithm algorithm, byte[] wrapped, WrappingParameters parameters, SecureData key) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance(algorithm.supported());
        if (algorithm.isRsa()) {
            c.init(javax.crypto.Cipher.DECRYPT_MODE, key.rsaKey());
            return c.doFinal(wrapped);
        }
        if (algorithm == Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NIST_AES) {
            c.init(javax.crypto.Cipher.UNWRAP_MODE, key.secretKey(algorithm));
            return c.unwrap(wrapped, "AES", javax.crypto.Cipher.SECRET_KEY).getEncoded();
        }
        if (!algorithm.keyAlgorithm().equals("AES")) {
            throw new UnsupportedOperationException("Unsupported unwrapping algorithm: " + algorithm);
        }
        byte[] plain;
        if (algorithm.transformation.contains("/ECB/")) {
            c.init(javax.crypto.Cipher.DECRYPT_MODE, key.secretKey(algorithm));
            plain = c.doFinal(wrapped);
        } else {
            c.init(javax.crypto.Cipher.DECRYPT_MODE, key.secretKey(algorithm), new IvParameterSpec(wrapped, 0, 16));
            plain = c.doFinal(wrapped, 16, wrapped.length - 16);
        }
        if (parameters instanceof AesUnwrapParameters
                && ((AesUnwrapParameters) parameters).getPadding() == Cipher.CbcPadding.SKB_CBC_PADDING_TYPE_XMLENC) {
            int padLength = plain.length == 0 ? 0 : plain[plain.length - 1] & 0xff;
            if (padLength < 1 || padLength > 16 || padLength > plain.length) {
                throw new BadPaddingException("Bad padding length: " + padLength);
            }
            plain = Arrays.copyOf(plain, plain.length - padLength);
        }
        return plain;
    }

    static synchronized SecretKeySpec exportKey() throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update("SKB export".getBytes("UTF-8"));
        return new SecretKeySpec(digest.digest(deviceId), 0, 16, "AES");
    }

    static byte[] eccBinary(ECParameterSpec curve, BigInteger s) {
        int fieldSize = curve.getCurve().getField().getFieldSize();
        return ByteBuffer.allocate(4 + (fieldSize + 7) / 8).putInt(fieldSize).put(fixed(s, (fieldSize + 7) / 8)).array();
    }

    /** Unsigned big-endian value in exactly size bytes. */
    static byte[] fixed(BigInteger value, int size) {
        byte[] bytes = value.toByteArray();
        byte[] out = new byte[size];
        int length = Math.min(size, bytes.length);
        System.arraycopy(bytes, bytes.length - length, out, size - length, length);
        return out;
    }

    /** k * (x, y) on a prime curve, affine double-and-add; null is the point at infinity. */
    static BigInteger[] multiply(ECParameterSpec curve, BigInteger k, BigInteger x, BigInteger y) {
        BigInteger p = ((ECFieldFp) curve.getCurve().getField()).getP();
        BigInteger a = curve.getCurve().getA();
        BigInteger[] point = {x, y};
        BigInteger[] result = null;
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            result = add(result, result, p, a);
            if (k.testBit(i)) {
                result = add(result, point, p, a);
            }
        }
        return result;
    }

    static BigInteger[] add(BigInteger[] s, BigInteger[] t, BigInteger p, BigInteger a) {
        if (s == null) {
            return t;
        }
        if (t == null) {
            return s;
        }
        BigInteger slope;
        if (s[0].equals(t[0])) {
            if (!s[1].equals(t[1]) || s[1].signum() == 0) {
                return null;
            }
            slope = s[0].pow(2).multiply(BigInteger.valueOf(3)).add(a).multiply(s[1].shiftLeft(1).modInverse(p)).mod(p);
        } else {
            slope = t[1].subtract(s[1]).multiply(t[0].subtract(s[0]).modInverse(p)).mod(p);
        }
        BigInteger x = slope.pow(2).subtract(s[0]).subtract(t[0]).mod(p);
        return new BigInteger[] {x, slope.multiply(s[0].subtract(x)).subtract(s[1]).mod(p)};
    }
}
