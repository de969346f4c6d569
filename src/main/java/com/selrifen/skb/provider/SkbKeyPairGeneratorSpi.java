/*
 * Produces key pairs whose private half is held by the SKB engine, for plain EC, ECDH or DH.
 * initialize must run before generateKeyPair. The int form builds an SkbEcParameterSpec for EC and
 * ECDH, and the spec form stores a given SkbEcParameterSpec or SkbDhParameterSpec; DH can be set
 * up only the second way. For EC the engine generates the private key and SkbEcPublicKeySpec
 * derives the public key from it. For ECDH and DH, the SkbEcdhPrivateKey or SkbDhPrivateKey built
 * from the stored spec supplies both halves.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.parameters.EccParameters;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Class implementing {@link java.security.KeyPairGeneratorSpi}.
 */
public final class SkbKeyPairGeneratorSpi extends KeyPairGeneratorSpi {
  public enum Algo {
    EC,
    ECDH,
    DH
  }

  public final Algo algorithm;
  /**
   * Null until initialize sets it; with EC, generateKeyPair then fails at getEccParameters and
   * reports it as a wrapped RuntimeException.
   */
  public SkbEcParameterSpec ecParamSpec;
  public SkbDhParameterSpec dhParamSpec;

  public SkbKeyPairGeneratorSpi(String algo) {
    SkbIntegrity.selfIntegrityChecking();
    algorithm = Algo.valueOf(algo.toUpperCase());
    ecParamSpec = null;
    dhParamSpec = null;
  }

  @Override
  public KeyPair generateKeyPair() {
    try {
      String algorithmStr = algorithm.toString();
      if (algorithm == Algo.EC) {
        // Generate EC key and extract corresponding public part
        EccParameters eccParams = ecParamSpec.getEccParameters();
        SecureData wrappedKey =
            Engine.generateSecureData(SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY, eccParams);
        SkbPrivateKey skbPrivate = new SkbPrivateKey(algorithmStr, wrappedKey);
        // The public half is computed from the engine-held private key, so the two always belong
        // together.
        SkbEcPublicKeySpec skbPublic = new SkbEcPublicKeySpec(algorithmStr, ecParamSpec, skbPrivate);
        return new KeyPair(skbPublic.getPublicKey(), skbPrivate);
      } else if (algorithm == Algo.ECDH) {
        SkbEcdhPrivateKey skbPrivate = new SkbEcdhPrivateKey(algorithmStr, ecParamSpec);
        return new KeyPair(skbPrivate.getPublicKey(), skbPrivate);
      } else if (algorithm == Algo.DH) {
        SkbDhPrivateKey skbPrivate = new SkbDhPrivateKey(algorithmStr, dhParamSpec);
        return new KeyPair(skbPrivate.getPublicKey(), skbPrivate);
      } else {
        throw new RuntimeException("Operation not supported for algorithm: " + algorithmStr);
      }
    } catch (Exception err) {
      // Every failure, including the unsupported-algorithm exception above, leaves as a
      // RuntimeException with this message.
      throw new RuntimeException("Failed to generate key pair", err);
    }
  }

  @Override
  public void initialize(int keySize, SecureRandom random) {
    if (algorithm == Algo.EC || algorithm == Algo.ECDH) {
      // The bit size alone picks the curve parameters inside SkbEcParameterSpec.
      ecParamSpec = new SkbEcParameterSpec(keySize);
    } else {
      throw new RuntimeException("Operation not supported for algorithm: " + algorithm.toString());
    }
  }

  @Override
  public void initialize(AlgorithmParameterSpec paramSpec, SecureRandom random)
      throws InvalidAlgorithmParameterException {
    // The spec's class, not this generator's algorithm, decides which field is set;
    // generateKeyPair reads only the field for its own algorithm.
    if (paramSpec instanceof SkbDhParameterSpec) {
      dhParamSpec = (SkbDhParameterSpec) paramSpec;
    } else if (paramSpec instanceof SkbEcParameterSpec) {
      ecParamSpec = (SkbEcParameterSpec) paramSpec;
    } else {
      throw new InvalidAlgorithmParameterException(
          "Operation not supported for algorithm parameter class: " + paramSpec.getClass());
    }
  }
}
