/*
 * Engine-held private key, built either from secure data or from an exported blob that
 * SkbSecureKey turns back into secure data.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.SecureData;

import java.security.PrivateKey;

public final class SkbPrivateKey extends SkbSecureKey implements PrivateKey {
    public static final long serialVersionUID = 1L;

    public SkbPrivateKey(String algorithm, SecureData secureData) {
        super(algorithm, secureData);
    }

    public SkbPrivateKey(String algorithm, byte[] exported) throws Exception {
        super(algorithm, exported);
    }
}
