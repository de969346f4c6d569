/*
 * Names an EC curve by its size in bits and builds the matching EccParameters once, at
 * construction; SkbEcPublicKeySpec reads the curve through getEccParameters().
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.parameters.EccParameters;

import java.security.spec.AlgorithmParameterSpec;

/**
 * EC curve chosen by its size in bits (NIST prime curves: 192, 224, 256, 384, 521).
 */
public class SkbEcParameterSpec implements AlgorithmParameterSpec {
    public final int keySize;
    public final EccParameters eccParameters;

    public SkbEcParameterSpec(int keySize) {
        this.keySize = keySize;
        this.eccParameters = new EccParameters(keySize);
    }

    public EccParameters getEccParameters() {
        return this.eccParameters;
    }

    public int getKeySize() {
        return this.keySize;
    }
}
