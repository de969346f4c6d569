package com.selrifen.skb.provider;

import java.security.Key;

/**
 * Base of the provider's keys. The key material stays inside the engine, so no encoding is
 * given out; keys leave the engine only wrapped or exported.
 */
public abstract class SkbKey implements Key {
    public static final long serialVersionUID = 1L;
    public final String algorithm;

    public SkbKey(String algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public String getAlgorithm() {
        return this.algorithm;
    }

    /**
     * A null format and encoding tell JCA callers there is no encoding; exportKey gives a blob
     * instead.
     */
    @Override
    public String getFormat() {
        return null;
    }

    @Override
    public byte[] getEncoded() {
        return null;
    }
}
