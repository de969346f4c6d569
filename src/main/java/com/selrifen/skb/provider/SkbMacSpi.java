/*
 * Computes HMAC inside the engine. engineInit accepts only a SkbSecretKey, builds a MAC transform
 * from its secure data and reads the MAC length. Updates feed bytes into the transform.
 * engineDoFinal reads the result, then builds a fresh transform so the same Mac can run again.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.Transform;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.MacSpi;

/**
 * HMAC keyed by a SkbSecretKey, computed inside the engine (the card SDK's Mac HmacSHA256).
 */
public final class SkbMacSpi extends MacSpi {
    public final String algorithm;
    /**
     * Null until engineInit, so engineReset does nothing before then.
     */
    public SkbSecretKey key;
    public Transform transform;
    public int macLength;

    public SkbMacSpi(String algorithm) {
        SkbIntegrity.selfIntegrityChecking();
        this.algorithm = algorithm;
    }

    @Override
    public int engineGetMacLength() {
        return this.macLength;
    }

    @Override
    public void engineInit(Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (!(key instanceof SkbSecretKey)) {
            throw new InvalidKeyException("Unsupported key class: " + (key == null ? null : key.getClass()));
        }
        if (params != null) {
            throw new InvalidAlgorithmParameterException("No parameters expected for " + algorithm);
        }
        this.key = (SkbSecretKey) key;
        try {
            // The transform must exist before its length can be read. getOutput with a null buffer
            // gives that length, which later sizes the array in engineDoFinal.
            engineReset();
            this.macLength = this.transform.getOutput(null);
        } catch (Exception e) {
            throw new InvalidKeyException(e);
        }
    }

    @Override
    public void engineUpdate(byte input) {
        this.transform.addBytes(new byte[] {input});
    }

    @Override
    public void engineUpdate(byte[] input, int offset, int len) {
        this.transform.addBytes(input, offset, len);
    }

    @Override
    public byte[] engineDoFinal() {
        try {
            byte[] mac = new byte[this.macLength];
            this.transform.getOutput(mac);
            // The finished transform is replaced, not reused, so the next message starts under the
            // same key with no earlier bytes.
            engineReset();
            return mac;
        } catch (Exception e) {
            throw new RuntimeException("Failed to compute MAC", e);
        }
    }

    @Override
    public void engineReset() {
        if (this.key == null) {
            return;
        }
        try {
            this.transform = Engine.createMacTransform(this.algorithm, this.key.getSecureData());
        } catch (Exception e) {
            throw new RuntimeException("Failed to reset MAC", e);
        }
    }
}
