/*
 * Performs two-party ECDH or DH key agreement with a private key from this provider, and returns
 * the shared secret only as an SkbSecretKey. engineInit must come first: it takes the KeyAgreement
 * object from the private key, sets the EC coordinate size in bytes for ECDH, and clears any
 * stored peer key. engineDoPhase then turns the peer's public key into fixed-width big-endian
 * bytes in peerPublicKey. engineGenerateSecret(String) passes those bytes to computeSecret and
 * adjusts the result for the requested algorithm through SkbSlicing. Calls that would return raw
 * secret bytes or take parameter specs throw UnsupportedOperationException.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.KeyAgreement;
import com.selrifen.skb.SecureData;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECPoint;
import java.util.Arrays;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPublicKey;

/**
 * Class implementing {@link javax.crypto.KeyAgreementSpi} for secure key agreement.
 */
public final class SkbKeyAgreementSpi extends KeyAgreementSpi {
  public enum Algo {
    ECDH,
    DH
  }

  public final Algo algorithm;
  public KeyAgreement keyAgreement;
  public byte[] peerPublicKey;
  /**
   * Length in bytes of one EC coordinate, set only by engineInit for ECDH; engineDoPhase makes the
   * peer key twice this long.
   */
  public int ecKeySize;

  public SkbKeyAgreementSpi(String algo) {
    SkbIntegrity.selfIntegrityChecking();
    // Matching ignores case, so "ecdh" selects ECDH; any other name makes valueOf throw
    // IllegalArgumentException.
    algorithm = Algo.valueOf(algo.toUpperCase());
  }

  // Executes next phase of multi-party key agreement. Only 2-party agreement is supported here.
  @Override
  public Key engineDoPhase(Key key, boolean isLastPhase) throws InvalidKeyException {
    if (algorithm == Algo.ECDH && key instanceof ECPublicKey) {
      ECPublicKey ecKey = (ECPublicKey) key;
      ECPoint point = ecKey.getW();
      byte[] xCoord = point.getAffineX().toByteArray();
      byte[] yCoord = point.getAffineY().toByteArray();

      // Concatenate the big-endian coordinates, each left-padded with zeros to the key size.
      peerPublicKey = new byte[2 * ecKeySize];
      Arrays.fill(peerPublicKey, (byte) 0);
      int xLen = Math.min(ecKeySize, xCoord.length);
      // For a 256-bit key (ecKeySize 32), an x of 33 bytes whose first byte is the sign byte from
      // toByteArray gives xLen 32, and bytes 1 to 32 are copied to offset 0. An x of 31 bytes
      // gives xLen 31 and lands at offset 1, leaving one leading zero.
      System.arraycopy(xCoord, xCoord.length - xLen, peerPublicKey, 1 * ecKeySize - xLen, xLen);
      int yLen = Math.min(ecKeySize, yCoord.length);
      System.arraycopy(yCoord, yCoord.length - yLen, peerPublicKey, 2 * ecKeySize - yLen, yLen);

    } else if (algorithm == Algo.DH && key instanceof DHPublicKey) {
      DHPublicKey dhKey = (DHPublicKey) key;
      // toByteArray can be one byte longer than the field (a sign byte) or shorter (a small
      // value), so the array is resized below.
      peerPublicKey = dhKey.getY().toByteArray();

      // We make sure that it has the correct length.
      int fieldSize = dhKey.getParams().getP().bitLength() / 8;
      if (peerPublicKey.length != fieldSize) {
        byte[] keyCopy = new byte[fieldSize];
        int keyLen = Math.min(fieldSize, peerPublicKey.length);
        System.arraycopy(
            peerPublicKey, peerPublicKey.length - keyLen, keyCopy, fieldSize - keyLen, keyLen);
        peerPublicKey = keyCopy;
        Arrays.fill(peerPublicKey, 0, fieldSize - keyLen, (byte) 0);
      }

    } else {
      throw new InvalidKeyException("Unsupported key class: " + key.getClass());
    }

    // The peer key is stored before this check, so a non-final call still replaces peerPublicKey
    // before it throws.
    if (!isLastPhase) {
      throw new IllegalStateException("Intermediate secrets are not supported!");
    }
    return null;
  }

  // Returning the shared secret as a plain byte array is not supported.
  @Override
  public int engineGenerateSecret(byte[] sharedSecret, int offset) {
    throw new UnsupportedOperationException("Plain keys not supported");
  }

  // Initializes the algorithm.
  @Override
  public void engineInit(Key key, SecureRandom random) throws InvalidKeyException {
    if (algorithm == Algo.ECDH && key instanceof SkbEcdhPrivateKey) {
      SkbEcdhPrivateKey skbKey = (SkbEcdhPrivateKey) key;
      keyAgreement = skbKey.getKeyAgreement();
      ecKeySize = skbKey.getKeySize() / 8;
    } else if (algorithm == Algo.DH && key instanceof SkbDhPrivateKey) {
      SkbDhPrivateKey skbKey = (SkbDhPrivateKey) key;
      keyAgreement = skbKey.getKeyAgreement();
    } else {
      throw new InvalidKeyException("Unsupported key class: " + key.getClass());
    }
    // Clearing here means a re-initialised agreement cannot reuse the previous peer key.
    peerPublicKey = null;
  }

  // Generates the shared secret and return it as a secret key object.
  @Override
  public SecretKey engineGenerateSecret(String algo) {
    try {
      // Uses offset 0 and the bytes stored by engineDoPhase; any failure here or in the slicing
      // steps below surfaces as a RuntimeException that wraps the cause.
      SecureData sharedSecret = keyAgreement.computeSecret(peerPublicKey, 0);
      // algo must exactly match the name of an SkbSlicing.Algo constant; otherwise valueOf throws,
      // and that is wrapped like any other failure.
      SkbSlicing.Algo secretAlgo = SkbSlicing.Algo.valueOf(algo);
      sharedSecret = SkbSlicing.adjustSecureData(secretAlgo, sharedSecret);
      String algoType = SkbSlicing.getAlgoTypeStr(secretAlgo);
      return new SkbSecretKey(algoType, sharedSecret);
    } catch (Exception err) {
      throw new RuntimeException("Failed to generate secret", err);
    }
  }

  @Override
  public void engineInit(Key key, AlgorithmParameterSpec params, SecureRandom random) {
    throw new UnsupportedOperationException();
  }

  @Override
  public byte[] engineGenerateSecret() {
    throw new UnsupportedOperationException("Plain keys not supported");
  }
}
