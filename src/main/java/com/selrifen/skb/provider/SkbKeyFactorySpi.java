/*
 * Imports private keys into the SKB engine as SkbPrivateKey objects and returns public keys or
 * exported forms. RSA keys arrive as unencrypted PKCS#8 bytes, EC keys as a scalar plus curve
 * parameters packed by encodeEcPrivateKey, and already-exported keys as SkbExportedKeySpec bytes.
 * The RSA and EC forms go through Engine.createDataFromWrapped with the null cipher.
 * engineGetKeySpec reverses the exported path, and engineTranslateKey sends other PKCS#8 private
 * keys back through engineGeneratePrivate. checkKeySpecAlgorithm ties each spec's algorithm name
 * to the one this factory was created for.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

/**
 * Class implementing {@link java.security.KeyFactorySpi}.
 */
public final class SkbKeyFactorySpi extends KeyFactorySpi {
  public enum Algo {
    RSA,
    EC,
  }

  public static final String PKCS8_KEY_FORMAT = "PKCS#8";

  public final Algo algorithm;

  public SkbKeyFactorySpi(String algo) {
    SkbIntegrity.selfIntegrityChecking();
    // Matching ignores case, so "ec" selects EC; unknown names throw IllegalArgumentException.
    algorithm = Algo.valueOf(algo.toUpperCase());
  }

  /**
   * Builds a buffer of 4 header bytes plus ceil(fieldSize / 8) key bytes: the header holds the
   * field size big-endian, and the key bytes are right-aligned after it. For a 256-bit field the
   * buffer is 36 bytes, the field size 256 becomes {0x01, 0x00} at offsets 2 and 3, and a 32-byte
   * key fills offsets 4 to 35.
   */
  public static byte[] encodeEcPrivateKey(byte[] key, ECParameterSpec ecParams) {
    BigInteger fieldSize = BigInteger.valueOf(ecParams.getCurve().getField().getFieldSize());
    byte[] keyBuffer = new byte[(fieldSize.intValue() + 7) / 8 + 4];
    Arrays.fill(keyBuffer, (byte) 0);

    // Copy the key to the end of the buffer
    System.arraycopy(key, 0, keyBuffer, keyBuffer.length - key.length, key.length);

    // NOTE: The field size is stored big-endian in the first 4 bytes, so it must fit into them.
    byte[] fieldSizeBytes = fieldSize.toByteArray();
    System.arraycopy(fieldSizeBytes, 0, keyBuffer, 4 - fieldSizeBytes.length, fieldSizeBytes.length);

    return keyBuffer;
  }

  public void checkKeySpecAlgorithm(String algo) throws InvalidKeySpecException {
    try {
      // A null or unknown name throws inside valueOf, and the empty catch turns that into the same
      // InvalidKeySpecException as a mismatch.
      if (algorithm == Algo.valueOf(algo.toUpperCase())) {
        return;
      }
    } catch (Exception err) {
    }
    throw new InvalidKeySpecException("Unsupported key algorithm: " + algo);
  }

  @Override
  public PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
    try {
      if (keySpec instanceof SkbExportedKeySpec) {
        SkbExportedKeySpec exportedKey = (SkbExportedKeySpec) keySpec;
        // The spec's own algorithm name must match this factory's, so an RSA factory rejects an
        // exported EC key.
        checkKeySpecAlgorithm(exportedKey.getAlgorithm());
        return new SkbPrivateKey(exportedKey.getAlgorithm(), exportedKey.getEncoded());

      } else if (algorithm == Algo.RSA && keySpec instanceof PKCS8EncodedKeySpec) {
        PKCS8EncodedKeySpec rsaKey = (PKCS8EncodedKeySpec) keySpec;
        SecureData wrappedKey =
            Engine.createDataFromWrapped(
                rsaKey.getEncoded(),
                SecureData.DataType.SKB_DATA_TYPE_RSA_PRIVATE_KEY,
                SecureData.DataFormat.SKB_DATA_FORMAT_PKCS8,
                Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL,  // Key is not encrypted
                null,
                null);
        return new SkbPrivateKey(algorithm.toString(), wrappedKey);

      } else if (algorithm == Algo.EC && keySpec instanceof ECPrivateKeySpec) {
        ECPrivateKeySpec eccKey = (ECPrivateKeySpec) keySpec;
        byte[] eccKeyData = encodeEcPrivateKey(eccKey.getS().toByteArray(), eccKey.getParams());
        SecureData wrappedKey =
            Engine.createDataFromWrapped(
                eccKeyData,
                SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY,
                SecureData.DataFormat.SKB_DATA_FORMAT_ECC_BINARY,
                Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL,  // Key is not encrypted
                null,
                null);
        return new SkbPrivateKey(algorithm.toString(), wrappedKey);
      }

    } catch (Exception err) {
      // Any failure inside the branches, including a mismatch from checkKeySpecAlgorithm, is
      // wrapped with this message, so callers reach the cause only through getCause.
      throw new InvalidKeySpecException("Failed to import key", err);
    }

    throw new InvalidKeySpecException(
        "Unsupported key spec class: " + keySpec.getClass());
  }

  @Override
  public PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
    if (algorithm == Algo.EC && keySpec instanceof SkbEcPublicKeySpec) {
      SkbEcPublicKeySpec publicSpec = (SkbEcPublicKeySpec) keySpec;
      checkKeySpecAlgorithm(publicSpec.getAlgorithm());
      // The spec supplies the public key itself; this method builds nothing more.
      return publicSpec.getPublicKey();
    } else {
      throw new InvalidKeySpecException(
          "Unsupported key specification format: " + keySpec.getClass());
    }
  }

  @Override
  public <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec)
      throws InvalidKeySpecException {
    // The only conversion offered is from an SkbPrivateKey to SkbExportedKeySpec, and the exported
    // bytes can be fed back to engineGeneratePrivate.
    if (SkbExportedKeySpec.class.equals(keySpec) && key instanceof SkbPrivateKey) {
      try {
        SkbPrivateKey skbKey = (SkbPrivateKey) key;
        return keySpec.cast(new SkbExportedKeySpec(key.getAlgorithm(), skbKey.exportKey()));
      } catch (Exception err) {
        throw new InvalidKeySpecException("Failed to export key", err);
      }
    }
    throw new InvalidKeySpecException(
        "Cannot convert key " + key.getClass() + " to key spec " + keySpec);
  }

  @Override
  public Key engineTranslateKey(Key key) throws InvalidKeyException {
    // Null and keys already from this provider pass through unchanged; public keys are not
    // PrivateKey and end in the last branch.
    if (key == null || key instanceof SkbPrivateKey) {
      return key;
    } else if (key instanceof PrivateKey) {
      PrivateKey privKey = (PrivateKey) key;
      // The format name is compared without regard to case. The re-import then succeeds only for
      // an RSA factory, because engineGeneratePrivate accepts PKCS#8 nowhere else.
      if (PKCS8_KEY_FORMAT.equalsIgnoreCase(privKey.getFormat())) {
        try {
          return engineGeneratePrivate(new PKCS8EncodedKeySpec(privKey.getEncoded()));
        } catch (InvalidKeySpecException err) {
          throw new InvalidKeyException("Failed to translate key", err);
        }
      } else {
        throw new InvalidKeyException("Unsupported key format: " + privKey.getFormat());
      }
    } else {
      throw new InvalidKeyException("Unsupported key class: " + key.getClass());
    }
  }
}
