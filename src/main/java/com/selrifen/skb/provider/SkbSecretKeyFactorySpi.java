/*
 * Turns key material into SkbSecretKey objects for one symmetric or HMAC algorithm, which is fixed
 * when the factory is built, and exports such keys back out. Raw bytes from SecretKeySpec,
 * DESKeySpec, DESedeKeySpec or a foreign RAW key first pass checkKeySpecAlgorithm and then
 * generateSecretKeyFromPlain, which hands them to Engine. An SkbExportedKeySpec instead rebuilds
 * the key directly from its encoded form. Every path rejects a key whose algorithm name differs
 * from the factory's, ignoring case.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class SkbSecretKeyFactorySpi extends SecretKeyFactorySpi {

  public enum Algo {
    AES, DES, DESEDE, HMACSHA1, HMACSHA224, HMACSHA256, HMACSHA384, HMACSHA512, HMACMD5
  }

  public static final String SECRET_KEY_FORMAT = "RAW";
  /**
   * Every incoming key's algorithm name is compared with this value by checkKeySpecAlgorithm.
   */
  public final Algo algorithm;

  public SkbSecretKeyFactorySpi(String algorithm) {
    SkbIntegrity.selfIntegrityChecking();
    // A name outside Algo, even after upper-casing, makes valueOf throw IllegalArgumentException,
    // so no factory is built.
    this.algorithm = Algo.valueOf(algorithm.toUpperCase());
  }

  @Override
  public SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
    // Exported specs are rebuilt from their encoded form and keep the spec's own algorithm name.
    // Any failure, including an algorithm mismatch, is rethrown as InvalidKeySpecException with
    // the cause kept.
    if (keySpec instanceof SkbExportedKeySpec) {
      try {
        SkbExportedKeySpec spec = (SkbExportedKeySpec) keySpec;
        checkKeySpecAlgorithm(spec.getAlgorithm());
        return new SkbSecretKey(spec.getAlgorithm(), spec.getEncoded());
      } catch (Exception e) {
        throw new InvalidKeySpecException("Failed to import secret key", e);
      }
    } else
    if (keySpec instanceof SecretKeySpec) {
      SecretKeySpec spec = (SecretKeySpec) keySpec;
      if (!SECRET_KEY_FORMAT.equals(spec.getFormat())) {
        throw new InvalidKeySpecException("Unsupported SecretKeySpec format: " + spec.getFormat());
      }
      checkKeySpecAlgorithm(spec.getAlgorithm());
      // The new key takes the factory's enum name, for example HMACSHA256, not the spec's spelling
      // such as HmacSHA256.
      return generateSecretKeyFromPlain(algorithm.toString(), spec.getEncoded());
    } else
    if (algorithm == Algo.DES && keySpec instanceof DESKeySpec) {
      return generateSecretKeyFromPlain(algorithm.toString(), ((DESKeySpec)keySpec).getKey());
    } else
    if (algorithm == Algo.DESEDE && keySpec instanceof DESedeKeySpec) {
      return generateSecretKeyFromPlain(algorithm.toString(), ((DESedeKeySpec)keySpec).getKey());
    }
    throw new InvalidKeySpecException("Unsupported keySpec: " + keySpec.getClass());
  }

  @Override
  public KeySpec engineGetKeySpec(SecretKey key, @SuppressWarnings("rawtypes") Class keySpec) throws InvalidKeySpecException {
    // Only the exported form of this provider's own keys can be produced; a request for a plain
    // spec such as SecretKeySpec is refused.
    if (SkbExportedKeySpec.class.equals(keySpec) && key instanceof SkbSecretKey) {
      checkKeySpecAlgorithm(key.getAlgorithm());
      try {
        return new SkbExportedKeySpec(key.getAlgorithm(), ((SkbSecretKey)key).exportKey());
      } catch (Exception e) {
        throw new InvalidKeySpecException("Failed to export key", e);
      }
    }
    throw new InvalidKeySpecException("Cannot convert key " + key.getClass() + " to key spec " + keySpec);
  }

  @Override
  public SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
    // A null key comes back as null, and a key that already belongs to this provider is returned
    // unchanged with no algorithm check.
    if (key == null || key instanceof SkbSecretKey) {
      return key;
    }
    if (!SECRET_KEY_FORMAT.equalsIgnoreCase(key.getFormat())) {
      throw new InvalidKeyException("Unsupported key format: " + key.getFormat());
    }
    byte[] encoded = key.getEncoded();
    if (encoded == null) {
      throw new InvalidKeyException("Key does not export encoding: " + key.getClass());
    }
    try {
      checkKeySpecAlgorithm(key.getAlgorithm());
      // Unlike engineGenerateSecret, the translated key keeps the source key's own algorithm
      // spelling.
      return generateSecretKeyFromPlain(key.getAlgorithm(), encoded);
    } catch (Exception e) {
      throw new InvalidKeyException(e);
    }
  }

  /**
   * Passes when the upper-cased name equals the factory's enum constant: on an AES factory, "aes"
   * and "AES" pass while "DES" fails. A null or unknown name makes valueOf throw; that exception
   * is swallowed so the name reaches the same rejection.
   */
  private void checkKeySpecAlgorithm(String keyAlgorithm) throws InvalidKeySpecException {
    try {
      if (algorithm == Algo.valueOf(keyAlgorithm.toUpperCase())) {
        return;
      }
    } catch (Exception e) {
      // unknown algorithm name, rejected below
    }
    throw new InvalidKeySpecException("Unsupported key algorithm: " + keyAlgorithm);
  }

  private SecretKey generateSecretKeyFromPlain(String algorithm, byte[] data) throws InvalidKeySpecException {
    try {
      // The bytes are typed as raw byte data and given with the null cipher algorithm and null for
      // both trailing arguments.
      SecureData key = Engine.createDataFromWrapped(data, SecureData.DataType.SKB_DATA_TYPE_BYTES, SecureData.DataFormat.SKB_DATA_FORMAT_RAW, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL, null, null);
      return new SkbSecretKey(algorithm, key);
    } catch (Exception e) {
      throw new InvalidKeySpecException("Failed to import secret key", e);
    }
  }

}
