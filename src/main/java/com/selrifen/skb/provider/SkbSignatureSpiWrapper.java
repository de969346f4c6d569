/*
 * Exposes SkbSignatureSpi through the java.security.Signature API. It forwards each engine method
 * to one inner instance built with the same algorithm name. Signature's public methods call these
 * engine methods, so state such as the transform and the EC parameters lives only in the inner
 * object.
 */
package com.selrifen.skb.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

public final class SkbSignatureSpiWrapper extends Signature {

  public final SkbSignatureSpi skbSignatureSpi;

  public SkbSignatureSpiWrapper(String algorithm) {
    // super records the name that getAlgorithm reports. The inner constructor runs
    // SkbIntegrity.selfIntegrityChecking and rejects unknown names.
    super(algorithm);
    this.skbSignatureSpi = new SkbSignatureSpi(algorithm);
  }

  @Override
  public Object engineGetParameter(String param) {
    return skbSignatureSpi.engineGetParameter(param);
  }

  @Override
  public void engineInitSign(PrivateKey key) throws InvalidKeyException {
    skbSignatureSpi.engineInitSign(key);
  }

  @Override
  public void engineInitVerify(PublicKey key) {
    // Verification and string parameters throw UnsupportedOperationException from the inner
    // object.
    skbSignatureSpi.engineInitVerify(key);
  }

  @Override
  public void engineSetParameter(String param, Object value) {
    skbSignatureSpi.engineSetParameter(param, value);
  }

  @Override
  public byte[] engineSign() throws SignatureException {
    return skbSignatureSpi.engineSign();
  }

  @Override
  public void engineUpdate(byte b) throws SignatureException {
    skbSignatureSpi.engineUpdate(b);
  }

  @Override
  public boolean engineVerify(byte[] sigBytes) {
    return skbSignatureSpi.engineVerify(sigBytes);
  }

  @Override
  public void engineSetParameter(final AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
    skbSignatureSpi.engineSetParameter(params);
  }

  @Override
  public void engineUpdate(byte[] b, int off, int len) throws SignatureException {
    skbSignatureSpi.engineUpdate(b, off, len);
  }

}
