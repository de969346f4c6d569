/*
 * Presents an ECDH key agreement, created by Engine from the spec's curve parameters, as a JCA
 * PrivateKey. The public key and the key size are fixed at construction, and the public key is
 * built from the agreement's public value.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.KeyAgreement;

import java.security.PrivateKey;
import java.security.PublicKey;

public final class SkbEcdhPrivateKey extends SkbKey implements PrivateKey {
    public static final long serialVersionUID = 1;
    public final KeyAgreement keyAgreement;
    public final int keySize;
    public final PublicKey publicKey;

    public SkbEcdhPrivateKey(String alg, SkbEcParameterSpec params) throws Exception {
        super(alg);
        this.keyAgreement = Engine.createKeyAgreement(KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_ECDH, params.getEccParameters());
        // The public key spec always uses the algorithm name "EC", whatever alg was given; it
        // needs the agreement created on the line above.
        this.publicKey = new SkbEcPublicKeySpec("EC", params, this.keyAgreement.getPublicKey()).getPublicKey();
        this.keySize = params.getKeySize();
    }

    public KeyAgreement getKeyAgreement() {
        return this.keyAgreement;
    }

    public int getKeySize() {
        return this.keySize;
    }

    public PublicKey getPublicKey() {
        return this.publicKey;
    }
}
