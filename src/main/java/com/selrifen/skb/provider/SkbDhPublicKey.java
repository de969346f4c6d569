/*
 * Wraps a Diffie-Hellman public value from the engine as a DHPublicKey, with its group parameters
 * beside it.
 */
package com.selrifen.skb.provider;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

/**
 * DH public value given by the engine (big-endian y) with its group.
 */
public final class SkbDhPublicKey extends SkbPublicKey implements DHPublicKey {
    public static final long serialVersionUID = 1L;
    public final BigInteger y;
    public final transient DHParameterSpec params;

    public SkbDhPublicKey(String algorithm, byte[] y, DHParameterSpec params) {
        super(algorithm);
        // Signum 1 reads the bytes as unsigned big-endian, so {0x01, 0x00} gives 256 and a leading
        // 0x80 byte stays positive.
        this.y = new BigInteger(1, y);
        this.params = params;
    }

    @Override
    public BigInteger getY() {
        return this.y;
    }

    @Override
    public DHParameterSpec getParams() {
        return this.params;
    }
}
