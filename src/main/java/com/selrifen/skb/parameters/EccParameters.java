package com.selrifen.skb.parameters;

import java.security.AlgorithmParameters;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

/**
 * A NIST prime curve chosen by its size in bits (192, 224, 256, 384 or 521). Used for EC key
 * generation, ECDH, ECDSA and ElGamal unwrapping.
 */
public class EccParameters implements CipherParameters, WrappingParameters, SignExtendedParameters {
    public final int curveSize;
    public final ECParameterSpec curve;

    public EccParameters(int curveSize) {
        this.curveSize = curveSize;
        try {
            AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
            // The curve name comes from the size, e.g. 256 gives "secp256r1". A size the provider
            // lacks, such as 255, makes the constructor throw IllegalArgumentException.
            params.init(new ECGenParameterSpec("secp" + curveSize + "r1"));
            this.curve = params.getParameterSpec(ECParameterSpec.class);
        } catch (Exception e) {
            throw new IllegalArgumentException("Unsupported EC curve size: " + curveSize, e);
        }
    }

    public int getCurveSize() {
        return this.curveSize;
    }

    public ECParameterSpec getCurve() {
        return this.curve;
    }
}
