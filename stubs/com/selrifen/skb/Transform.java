/*
 * Stand-in for the native key-box engine's transform (the engine itself can't be had): collects
 * the input and gives one output. Sign transforms do RSA (PKCS#1 v1.5, PSS) through the platform
 * and ECDSA over the key held in secure data, giving r||s.
 */
package com.selrifen.skb;

import com.selrifen.skb.parameters.EccParameters;
import com.selrifen.skb.parameters.RsaPssParameters;
import com.selrifen.skb.parameters.SignTransformParametersEx;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

public final class Transform {

    public enum TransformType {
        SKB_TRANSFORM_TYPE_SIGN
    }

    public enum SignatureAlgorithm {
        SKB_SIGNATURE_ALGORITHM_RSA(null),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA1("SHA-1"),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA224("SHA-224"),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA256("SHA-256"),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA384("SHA-384"),
        SKB_SIGNATURE_ALGORITHM_RSA_SHA512("SHA-512"),
        SKB_SIGNATURE_ALGORITHM_RSA_MD5("MD5"),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA1("SHA-1"),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA224("SHA-224"),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA256("SHA-256"),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA384("SHA-384"),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA512("SHA-512"),
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_MD5("MD5"),
        SKB_SIGNATURE_ALGORITHM_ECDSA(null),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA1("SHA-1"),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA224("SHA-224"),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA256("SHA-256"),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA384("SHA-384"),
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA512("SHA-512"),
        SKB_SIGNATURE_ALGORITHM_ECDSA_MD5("MD5");

        /** Digest applied to the input; null signs the input as given. */
        final String digest;

        SignatureAlgorithm(String digest) {
            this.digest = digest;
        }
    }

    interface Operation {
        byte[] run(byte[] data) throws Exception;
    }

    final int outputSize;
    final Operation operation;
    final ByteArrayOutputStream input = new ByteArrayOutputStream();
    byte[] output;

    Transform(int outputSize, Operation operation) {
        this.outputSize = outputSize;
        this.operation = operation;
    }

    public void addBytes(byte[] data) {
        addBytes(data, 0, data.length);
    }

    public void addBytes(byte[] data, int offset, int length) {
        if (output != null) {
            throw new IllegalStateException("Transform already finished");
        }
        input.write(data, offset, length);
    }

    /** With null gives the output size; else finishes (once) and copies the output into buffer. */
    public int getOutput(byte[] buffer) throws Exception {
        if (buffer == null) {
            return output != null ? output.length : outputSize;
        }
        if (output == null) {
            output = operation.run(input.toByteArray());
        }
        System.arraycopy(output, 0, buffer, 0, output.length);
        return output.length;
    }

    static Transform sign(SignTransformParametersEx parameters) throws Exception {
        final SignatureAlgorithm algorithm = parameters.getAlgorithm();
        final SecureData key = parameters.getKey();
        if (algorithm.name().contains("ECDSA")) {
            final ECParameterSpec curve = parameters.getExtension() instanceof EccParameters
                    ? ((EccParameters) parameters.getExtension()).getCurve() : key.curve();
            final int size = (curve.getOrder().bitLength() + 7) / 8;
            return new Transform(2 * size, new Operation() {
                @Override
                public byte[] run(byte[] data) throws Exception {
                    return ecdsa(curve, key.eccScalar(), algorithm.digest == null ? data
                            : MessageDigest.getInstance(algorithm.digest).digest(data), size);
                }
            });
        }
        final PrivateKey rsaKey = key.rsaKey();
        final Signature signature;
        if (algorithm.name().contains("_PSS_")) {
            RsaPssParameters pss = (RsaPssParameters) parameters.getExtension();
            String mgf = pss.getMgfDigest() != null ? pss.getMgfDigest() : algorithm.digest;
            signature = Signature.getInstance("RSASSA-PSS");
            signature.setParameter(new PSSParameterSpec(algorithm.digest, "MGF1", new MGF1ParameterSpec(mgf), pss.getSaltLength(), 1));
        } else {
            signature = Signature.getInstance(algorithm.digest == null ? "NONEwithRSA" : algorithm.digest.replace("-", "") + "withRSA");
        }
        signature.initSign(rsaKey, Engine.RANDOM);
        return new Transform((((RSAPrivateKey) rsaKey).getModulus().bitLength() + 7) / 8, new Operation() {
            @Override
            public byte[] run(byte[] data) throws Exception {
                signature.update(data);
                return signature.sign();
            }
        });
    }

    /** ECDSA over a digest: r||s, each size bytes. */
    static byte[] ecdsa(ECParameterSpec curve, BigInteger d, byte[] digest, int size) {
        BigInteger n = curve.getOrder();
        BigInteger e = new BigInteger(1, digest);
        if (digest.length * 8 > n.bitLength()) {
            e = e.shiftRight(digest.length * 8 - n.bitLength());
        }
        while (true) {
            BigInteger k = new BigInteger(n.bitLength(), Engine.RANDOM);
            if (k.signum() == 0 || k.compareTo(n) >= 0) {
                continue;
            }
            BigInteger r = Engine.multiply(curve, k, curve.getGenerator().getAffineX(), curve.getGenerator().getAffineY())[0].mod(n);
            BigInteger s = k.modInverse(n).multiply(e.add(r.multiply(d))).mod(n);
            if (r.signum() != 0 && s.signum() != 0) {
                byte[] out = new byte[2 * size];
                System.arraycopy(Engine.fixed(r, size), 0, out, 0, size);
                System.arraycopy(Engine.fixed(s, size), 0, out, size, size);
                return out;
            }
        }
    }
}
