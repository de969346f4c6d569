package com.selrifen.skb.parameters;

import java.math.BigInteger;

/**
 * Prime-field Diffie-Hellman group (prime p, generator g) for an engine key agreement.
 */
public class PrimeDhParameters {
    public final BigInteger prime;
    public final BigInteger generator;

    /**
     * No checks: prime and generator are stored as given, nulls included.
     */
    public PrimeDhParameters(BigInteger prime, BigInteger generator) {
        this.prime = prime;
        this.generator = generator;
    }

    public BigInteger getPrime() {
        return this.prime;
    }

    public BigInteger getGenerator() {
        return this.generator;
    }
}
