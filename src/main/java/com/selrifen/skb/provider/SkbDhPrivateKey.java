/*
 * Presents a prime-field Diffie-Hellman key agreement, created by Engine, as a JCA PrivateKey. The
 * matching public key is built once, at construction, from the agreement's public value and the
 * spec's DHParameterSpec.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.KeyAgreement;

import java.security.PrivateKey;
import java.security.PublicKey;

public final class SkbDhPrivateKey extends SkbKey implements PrivateKey {
    public static final long serialVersionUID = 1;
    public final KeyAgreement keyAgreement;
    public final PublicKey publicKey;

    public SkbDhPrivateKey(String alg, SkbDhParameterSpec params) throws Exception {
        super(alg);
        this.keyAgreement = Engine.createKeyAgreement(KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_PRIME_DH, params.getPrimeDhParams());
        // Must come after the key agreement is created, because the public value comes from it;
        // the stored key is whatever tryGetInX509Format returns.
        this.publicKey = new SkbDhPublicKey(alg, this.keyAgreement.getPublicKey(), params.getDHParameterSpec()).tryGetInX509Format();
    }

    public KeyAgreement getKeyAgreement() {
        return this.keyAgreement;
    }

    public PublicKey getPublicKey() {
        return this.publicKey;
    }
}
