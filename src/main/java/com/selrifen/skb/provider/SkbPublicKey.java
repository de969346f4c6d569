package com.selrifen.skb.provider;

import java.security.KeyFactory;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

/**
 * Java wrapper for allocated public keys backed by [Secure] Key Box.
 */
public abstract class SkbPublicKey extends SkbKey implements PublicKey {
  public static final long serialVersionUID = 1L;

  /**
   * Constructor needs to be called from within the derived class.
   * @param algorithm Name of the algorithm associated with the key.
   */
  public SkbPublicKey(String algorithm) {
    super(algorithm);
  }

  /**
   * Tries to convert SkbPublicKey to X.509 format using the installed providers.
   * In case of failure returns the original SkbPublicKey.
   * @return New public key object in X.509 format or the original key.
   */
  public PublicKey tryGetInX509Format() {
    PublicKey newKey;
    // Providers are tried in preference order, and the first whose factory yields X.509 wins. Any
    // failure, including a null format, just moves on to the next provider.
    for (Provider provider : Security.getProviders()) {
      try {
        KeyFactory keyFactory = KeyFactory.getInstance(getAlgorithm(), provider);
        newKey = (PublicKey) keyFactory.translateKey(this);
        if (newKey.getFormat().equals("X.509")) {
          // Rebuilding from the encoding gives that provider's own key class.
          return keyFactory.generatePublic(new X509EncodedKeySpec(newKey.getEncoded()));
        }
      } catch (Exception err) { }
    }
    // If no provider could convert the key, it is returned unchanged.
    return this;
  }
}
