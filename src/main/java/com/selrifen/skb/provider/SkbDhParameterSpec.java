/*
 * Wraps a JCA DHParameterSpec so that a DH key pair generator can receive it as an
 * AlgorithmParameterSpec. getPrimeDhParams builds a new PrimeDhParameters from p and g on every
 * call and leaves out the spec's private-value length.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.parameters.PrimeDhParameters;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.DHParameterSpec;

/**
 * Prime-field DH group for the DH key pair generator.
 */
public class SkbDhParameterSpec implements AlgorithmParameterSpec {
    public final DHParameterSpec dhParameterSpec;

    public SkbDhParameterSpec(DHParameterSpec dhParameterSpec) {
        this.dhParameterSpec = dhParameterSpec;
    }

    public DHParameterSpec getDHParameterSpec() {
        return this.dhParameterSpec;
    }

    public PrimeDhParameters getPrimeDhParams() {
        return new PrimeDhParameters(this.dhParameterSpec.getP(), this.dhParameterSpec.getG());
    }
}
