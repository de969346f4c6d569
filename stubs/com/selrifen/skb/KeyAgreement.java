/*
 * Stand-in for the native key-box engine's key agreement (the engine itself can't be had): holds
 * its own ephemeral key pair (ECDH or prime-field DH, made by the platform) and computes the shared
 * secret into secure data.
 */
package com.selrifen.skb;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

public final class KeyAgreement {

    public enum KeyAgreementAlgorithm {
        SKB_KEY_AGREEMENT_ALGORITHM_ECDH,
        SKB_KEY_AGREEMENT_ALGORITHM_PRIME_DH
    }

    final AlgorithmParameterSpec group;
    final KeyPair keyPair;
    final int fieldBytes;

    KeyAgreement(AlgorithmParameterSpec group) throws Exception {
        boolean ec = group instanceof ECParameterSpec;
        KeyPairGenerator generator = KeyPairGenerator.getInstance(ec ? "EC" : "DH");
        generator.initialize(group, Engine.RANDOM);
        this.group = group;
        this.keyPair = generator.generateKeyPair();
        this.fieldBytes = ec ? (((ECParameterSpec) group).getCurve().getField().getFieldSize() + 7) / 8
                : (((DHParameterSpec) group).getP().bitLength() + 7) / 8;
    }

    /** ECDH: X||Y, each field-size bytes. DH: Y in prime-size bytes. */
    public byte[] getPublicKey() {
        if (group instanceof ECParameterSpec) {
            ECPoint w = ((ECPublicKey) keyPair.getPublic()).getW();
            return ByteBuffer.allocate(2 * fieldBytes)
                    .put(Engine.fixed(w.getAffineX(), fieldBytes)).put(Engine.fixed(w.getAffineY(), fieldBytes)).array();
        }
        return Engine.fixed(((DHPublicKey) keyPair.getPublic()).getY(), fieldBytes);
    }

    /** Shared secret with the peer's public value (same layout as getPublicKey); a secretLength
     * of 0 keeps the whole secret. */
    public SecureData computeSecret(byte[] peerPublicKey, int secretLength) throws Exception {
        PublicKey peer;
        javax.crypto.KeyAgreement agreement;
        if (group instanceof ECParameterSpec) {
            BigInteger x = new BigInteger(1, Arrays.copyOfRange(peerPublicKey, 0, fieldBytes));
            BigInteger y = new BigInteger(1, Arrays.copyOfRange(peerPublicKey, fieldBytes, 2 * fieldBytes));
            peer = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(new ECPoint(x, y), (ECParameterSpec) group));
            agreement = javax.crypto.KeyAgreement.getInstance("ECDH");
        } else {
            DHParameterSpec dh = (DHParameterSpec) group;
            peer = KeyFactory.getInstance("DH").generatePublic(new DHPublicKeySpec(new BigInteger(1, peerPublicKey), dh.getP(), dh.getG()));
            agreement = javax.crypto.KeyAgreement.getInstance("DH");
        }
        agreement.init(keyPair.getPrivate());
        agreement.doPhase(peer, true);
        byte[] secret = agreement.generateSecret();
        return new SecureData(SecureData.DataType.SKB_DATA_TYPE_BYTES,
                secretLength > 0 ? Arrays.copyOf(secret, secretLength) : secret);
    }
}
