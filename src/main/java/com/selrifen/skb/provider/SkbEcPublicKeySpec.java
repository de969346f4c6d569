/*
 * Turns an engine EC public key, given as X followed by Y, into the platform's ECPublicKey on the
 * curve of a SkbEcParameterSpec, using the platform's "EC" KeyFactory. The second constructor
 * takes those bytes from the public half kept in a private key's secure data, then runs the same
 * path.
 */
package com.selrifen.skb.provider;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.KeySpec;
import java.util.Arrays;

/**
 * EC public key on a SkbEcParameterSpec curve, from the engine's X||Y bytes or from a private key
 * held by the engine. getPublicKey gives the platform's ECPublicKey.
 */
public class SkbEcPublicKeySpec implements KeySpec {
    public final String algorithm;
    public final PublicKey publicKey;

    public SkbEcPublicKeySpec(String algorithm, SkbEcParameterSpec params, byte[] publicKey) throws Exception {
        this.algorithm = algorithm;
        ECParameterSpec curve = params.getEccParameters().getCurve();
        // Each coordinate takes half the bytes. A 64-byte input on the 256-bit curve gives X from
        // bytes 0 to 31 and Y from bytes 32 to 63, each read as unsigned.
        int size = publicKey.length / 2;
        ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOfRange(publicKey, 0, size)),
                new BigInteger(1, Arrays.copyOfRange(publicKey, size, 2 * size)));
        this.publicKey = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, curve));
    }

    public SkbEcPublicKeySpec(String algorithm, SkbEcParameterSpec params, SkbPrivateKey privateKey) throws Exception {
        this(algorithm, params, privateKey.getSecureData().getPublicKey());
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public PublicKey getPublicKey() {
        return this.publicKey;
    }
}
