/*
 * Engine-held secret key, built either from secure data or from an exported blob that SkbSecureKey
 * turns back into secure data.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.SecureData;

import javax.crypto.SecretKey;

public final class SkbSecretKey extends SkbSecureKey implements SecretKey {
    public static final long serialVersionUID = 1L;

    public SkbSecretKey(String algorithm, SecureData secureData) {
        super(algorithm, secureData);
    }

    public SkbSecretKey(String algorithm, byte[] exported) throws Exception {
        super(algorithm, exported);
    }
}
