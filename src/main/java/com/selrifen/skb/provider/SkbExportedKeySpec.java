package com.selrifen.skb.provider;

import java.security.spec.KeySpec;

/**
 * A key exported by the engine (protected blob) with its algorithm name.
 */
public class SkbExportedKeySpec implements KeySpec {
    public final String algorithm;
    public final byte[] encoded;

    /**
     * Copied in and out, so changing the caller's array or a returned one never alters the stored
     * blob.
     */
    public SkbExportedKeySpec(String algorithm, byte[] encoded) {
        this.algorithm = algorithm;
        this.encoded = encoded.clone();
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public byte[] getEncoded() {
        return this.encoded.clone();
    }
}
