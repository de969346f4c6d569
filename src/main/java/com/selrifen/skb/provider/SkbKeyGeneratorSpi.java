/*
 * Creates symmetric and HMAC keys as random byte data generated inside the SKB engine, wrapped in
 * an SkbSecretKey under this generator's algorithm name. The byte count lives in one
 * RawBytesParameters object. The constructor builds it from DEFAULT_KEY_SIZES, and engineInit(int)
 * changes it in place, so every later engineGenerateKey call uses the latest size. Only the
 * key-size form of init is supported.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.parameters.RawBytesParameters;

import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Class implementing {@link javax.crypto.KeyGeneratorSpi}.
 */
public final class SkbKeyGeneratorSpi extends KeyGeneratorSpi {
  public enum Algo {
    AES,
    DES,
    DESede,
    HMACSHA1,
    HMACSHA224,
    HMACSHA256,
    HMACSHA384,
    HMACSHA512,
    HMACMD5
  }

  /**
   * Default sizes in bits for each enum constant; the constructor unboxes the entry, so every
   * constant needs one.
   */
  public static final Map<Algo, Integer> DEFAULT_KEY_SIZES = new HashMap<>();

  static {
    DEFAULT_KEY_SIZES.put(Algo.AES, 128);
    DEFAULT_KEY_SIZES.put(Algo.DES, 64);
    DEFAULT_KEY_SIZES.put(Algo.DESede, 192);
    DEFAULT_KEY_SIZES.put(Algo.HMACSHA1, 160);
    DEFAULT_KEY_SIZES.put(Algo.HMACSHA224, 224);
    DEFAULT_KEY_SIZES.put(Algo.HMACSHA256, 256);
    DEFAULT_KEY_SIZES.put(Algo.HMACSHA384, 384);
    DEFAULT_KEY_SIZES.put(Algo.HMACSHA512, 512);
    DEFAULT_KEY_SIZES.put(Algo.HMACMD5, 128);
  }

  public final Algo algorithm;
  public final RawBytesParameters generateParameters;

  public SkbKeyGeneratorSpi(String algo) {
    SkbIntegrity.selfIntegrityChecking();
    // No case conversion here: the name must match a constant exactly, such as "DESede" or
    // "HMACSHA256".
    algorithm = Algo.valueOf(algo);
    int keySize = DEFAULT_KEY_SIZES.get(algorithm);
    // Bits are rounded up to whole bytes, so HMACSHA1 at 160 bits gives 20 bytes.
    generateParameters = new RawBytesParameters((keySize + 7) / 8);
  }

  @Override
  public SecretKey engineGenerateKey() {
    try {
      SecureData data =
          Engine.generateSecureData(SecureData.DataType.SKB_DATA_TYPE_BYTES, generateParameters);
      return new SkbSecretKey(algorithm.toString(), data);
    } catch (Exception err) {
      // Engine failures reach callers as an unchecked exception, because engineGenerateKey
      // declares no checked ones.
      throw new RuntimeException("Failed to generate key", err);
    }
  }

  @Override
  public void engineInit(SecureRandom random) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void engineInit(int keySize, SecureRandom random) {
    if (keySize <= 0 || keySize % 8 != 0) {
      throw new InvalidParameterException("Key size in bits must be a positive multiple of 8");
    }
    // keySize is already a multiple of 8, so this equals keySize / 8; for example 192 gives 24
    // bytes.
    generateParameters.setByteCount((keySize + 7) / 8);
  }

  @Override
  public void engineInit(AlgorithmParameterSpec paramSpec, SecureRandom random) {
    throw new UnsupportedOperationException();
  }
}
