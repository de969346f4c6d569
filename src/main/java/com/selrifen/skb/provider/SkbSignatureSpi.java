/*
 * Produces RSA, RSA-PSS and ECDSA signatures by driving an Engine sign Transform; verification is
 * not provided. The constructor maps the algorithm name through static tables to an engine
 * signature algorithm and a digest. engineInitSign then builds the transform from an SkbPrivateKey
 * plus any PSS or curve extension, engineUpdate feeds bytes into it, and engineSign reads out the
 * result. EC parameters from engineSetParameter must arrive before engineInitSign, because only
 * init reads them. ECDSA output is re-encoded from raw r and s halves into a DER sequence.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.Transform;
import com.selrifen.skb.parameters.EccParameters;
import com.selrifen.skb.parameters.RsaPssParameters;
import com.selrifen.skb.parameters.SignExtendedParameters;
import com.selrifen.skb.parameters.SignTransformParametersEx;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SkbSignatureSpi extends SignatureSpi {

  public enum Algo {
    NONEWITHRSA, SHA1WITHRSA, SHA224WITHRSA, SHA256WITHRSA, SHA384WITHRSA, SHA512WITHRSA,
    MD5WITHRSA, SHA1WITHRSAANDMGF1, SHA224WITHRSAANDMGF1, SHA256WITHRSAANDMGF1, SHA384WITHRSAANDMGF1,
    SHA512WITHRSAANDMGF1, MD5WITHRSAANDMGF1, ECDSA, NONEWITHECDSA, SHA1WITHECDSA, SHA224WITHECDSA,
    SHA256WITHECDSA, SHA384WITHECDSA, SHA512WITHECDSA, MD5WITHECDSA
  }

  public enum DigestAlgo {
    NONE, SHA1, SHA224, SHA256, SHA384, SHA512, MD5
  }

  /**
   * Holds the six PSS names, which get RsaPssParameters at init.
   */
  public static final Set<Algo> RSA_PSS_ALGS = new HashSet<>();
  /**
   * Holds the eight ECDSA names, which get curve parameters at init and DER-encoded output.
   */
  public static final Set<Algo> EC_ALGS = new HashSet<>();
  /**
   * Covers all 21 names; plain ECDSA maps to the SHA-1 variant.
   */
  public static final Map<Algo, Transform.SignatureAlgorithm> SKB_ALGORITHM_MAP = new HashMap<>();
  /**
   * Also covers all 21 names, so digestAlgorithm is never null once the constructor succeeds.
   */
  public static final Map<Algo, DigestAlgo> DIGEST_ALGORITHM_MAP = new HashMap<>();
  /**
   * Gives digest sizes in bytes; NONE maps to 0.
   */
  public static final Map<DigestAlgo, Integer> DIGEST_LENGTH_MAP = new HashMap<>();
  public final Algo algorithm;

  public final DigestAlgo digestAlgorithm;
  /**
   * Replaced by each engineInitSign and null until the first one, so calling update or sign before
   * init ends in a SignatureException.
   */
  public Transform transform;
  /**
   * While null, engineInitSign derives the curve from the private key size.
   */
  public EccParameters ecParams;

  static {
    final Algo rsaPssSha1 = Algo.SHA1WITHRSAANDMGF1;
    RSA_PSS_ALGS.add(rsaPssSha1);
    final Algo rsaPssSha224 = Algo.SHA224WITHRSAANDMGF1;
    RSA_PSS_ALGS.add(rsaPssSha224);
    final Algo rsaPssSha256 = Algo.SHA256WITHRSAANDMGF1;
    RSA_PSS_ALGS.add(rsaPssSha256);
    final Algo rsaPssSha384 = Algo.SHA384WITHRSAANDMGF1;
    RSA_PSS_ALGS.add(rsaPssSha384);
    final Algo rsaPssSha512 = Algo.SHA512WITHRSAANDMGF1;
    RSA_PSS_ALGS.add(rsaPssSha512);
    final Algo rsaPssMd5 = Algo.MD5WITHRSAANDMGF1;
    RSA_PSS_ALGS.add(rsaPssMd5);
    final Algo ecdsa = Algo.ECDSA;
    EC_ALGS.add(ecdsa);
    final Algo noneWithEcdsa = Algo.NONEWITHECDSA;
    EC_ALGS.add(noneWithEcdsa);
    final Algo sha1WithEcdsa = Algo.SHA1WITHECDSA;
    EC_ALGS.add(sha1WithEcdsa);
    final Algo sha224WithEcdsa = Algo.SHA224WITHECDSA;
    EC_ALGS.add(sha224WithEcdsa);
    final Algo sha256WithEcdsa = Algo.SHA256WITHECDSA;
    EC_ALGS.add(sha256WithEcdsa);
    final Algo sha384WithEcdsa = Algo.SHA384WITHECDSA;
    EC_ALGS.add(sha384WithEcdsa);
    final Algo sha512WithEcdsa = Algo.SHA512WITHECDSA;
    EC_ALGS.add(sha512WithEcdsa);
    final Algo md5WithEcdsa = Algo.MD5WITHECDSA;
    EC_ALGS.add(md5WithEcdsa);
    SKB_ALGORITHM_MAP.put(rsaPssSha1, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA1);
    SKB_ALGORITHM_MAP.put(rsaPssSha224, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA224);
    SKB_ALGORITHM_MAP.put(rsaPssSha256, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA256);
    SKB_ALGORITHM_MAP.put(rsaPssSha384, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA384);
    SKB_ALGORITHM_MAP.put(rsaPssSha512, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA512);
    SKB_ALGORITHM_MAP.put(rsaPssMd5, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_PSS_MD5);
    final Algo noneWithRsa = Algo.NONEWITHRSA;
    SKB_ALGORITHM_MAP.put(noneWithRsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA);
    final Algo sha1WithRsa = Algo.SHA1WITHRSA;
    SKB_ALGORITHM_MAP.put(sha1WithRsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA1);
    final Algo sha224WithRsa = Algo.SHA224WITHRSA;
    SKB_ALGORITHM_MAP.put(sha224WithRsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA224);
    final Algo sha256WithRsa = Algo.SHA256WITHRSA;
    SKB_ALGORITHM_MAP.put(sha256WithRsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA256);
    final Algo sha384WithRsa = Algo.SHA384WITHRSA;
    SKB_ALGORITHM_MAP.put(sha384WithRsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA384);
    final Algo sha512WithRsa = Algo.SHA512WITHRSA;
    SKB_ALGORITHM_MAP.put(sha512WithRsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_SHA512);
    final Algo md5WithRsa = Algo.MD5WITHRSA;
    SKB_ALGORITHM_MAP.put(md5WithRsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_RSA_MD5);
    SKB_ALGORITHM_MAP.put(ecdsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA1);
    SKB_ALGORITHM_MAP.put(noneWithEcdsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA);
    SKB_ALGORITHM_MAP.put(sha1WithEcdsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA1);
    SKB_ALGORITHM_MAP.put(sha224WithEcdsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA224);
    SKB_ALGORITHM_MAP.put(sha256WithEcdsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA256);
    SKB_ALGORITHM_MAP.put(sha384WithEcdsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA384);
    SKB_ALGORITHM_MAP.put(sha512WithEcdsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_SHA512);
    SKB_ALGORITHM_MAP.put(md5WithEcdsa, Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_ECDSA_MD5);
    final DigestAlgo digestNone = DigestAlgo.NONE;
    DIGEST_ALGORITHM_MAP.put(noneWithRsa, digestNone);
    final DigestAlgo digestSha1 = DigestAlgo.SHA1;
    DIGEST_ALGORITHM_MAP.put(sha1WithRsa, digestSha1);
    final DigestAlgo digestSha224 = DigestAlgo.SHA224;
    DIGEST_ALGORITHM_MAP.put(sha224WithRsa, digestSha224);
    final DigestAlgo digestSha256 = DigestAlgo.SHA256;
    DIGEST_ALGORITHM_MAP.put(sha256WithRsa, digestSha256);
    final DigestAlgo digestSha384 = DigestAlgo.SHA384;
    DIGEST_ALGORITHM_MAP.put(sha384WithRsa, digestSha384);
    final DigestAlgo digestSha512 = DigestAlgo.SHA512;
    DIGEST_ALGORITHM_MAP.put(sha512WithRsa, digestSha512);
    final DigestAlgo digestMd5 = DigestAlgo.MD5;
    DIGEST_ALGORITHM_MAP.put(md5WithRsa, digestMd5);
    DIGEST_ALGORITHM_MAP.put(rsaPssSha1, digestSha1);
    DIGEST_ALGORITHM_MAP.put(rsaPssSha224, digestSha224);
    DIGEST_ALGORITHM_MAP.put(rsaPssSha256, digestSha256);
    DIGEST_ALGORITHM_MAP.put(rsaPssSha384, digestSha384);
    DIGEST_ALGORITHM_MAP.put(rsaPssSha512, digestSha512);
    DIGEST_ALGORITHM_MAP.put(rsaPssMd5, digestMd5);
    DIGEST_ALGORITHM_MAP.put(ecdsa, digestSha1);
    DIGEST_ALGORITHM_MAP.put(noneWithEcdsa, digestNone);
    DIGEST_ALGORITHM_MAP.put(sha1WithEcdsa, digestSha1);
    DIGEST_ALGORITHM_MAP.put(sha224WithEcdsa, digestSha224);
    DIGEST_ALGORITHM_MAP.put(sha256WithEcdsa, digestSha256);
    DIGEST_ALGORITHM_MAP.put(sha384WithEcdsa, digestSha384);
    DIGEST_ALGORITHM_MAP.put(sha512WithEcdsa, digestSha512);
    DIGEST_ALGORITHM_MAP.put(md5WithEcdsa, digestMd5);
    DIGEST_LENGTH_MAP.put(digestNone, 0);
    DIGEST_LENGTH_MAP.put(digestSha1, 20);
    DIGEST_LENGTH_MAP.put(digestSha224, 28);
    DIGEST_LENGTH_MAP.put(digestSha256, 32);
    DIGEST_LENGTH_MAP.put(digestSha384, 48);
    DIGEST_LENGTH_MAP.put(digestSha512, 64);
    DIGEST_LENGTH_MAP.put(digestMd5, 16);
  }

  public SkbSignatureSpi(String algorithm) {
    SkbIntegrity.selfIntegrityChecking();
    // Locale.ROOT keeps the upper-casing independent of the default locale; an unknown name makes
    // valueOf throw IllegalArgumentException.
    this.algorithm = Algo.valueOf(algorithm.toUpperCase(Locale.ROOT));
    this.digestAlgorithm = DIGEST_ALGORITHM_MAP.get(this.algorithm);
  }

  @Override
  public Object engineGetParameter(String param) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void engineInitSign(PrivateKey key) throws InvalidKeyException {

    if (!(key instanceof SkbPrivateKey)) {
      throw new InvalidKeyException("Unsupported private key class: " + key.getClass());
    }

    SkbSecureKey skbPrivateKey = (SkbPrivateKey) key;
    // Plain RSA algorithms add no extension, so these parameters are used exactly as built here.
    SignTransformParametersEx params = new SignTransformParametersEx(SKB_ALGORITHM_MAP.get(algorithm), skbPrivateKey.getSecureData(), null);

    SignExtendedParameters ext;
    if (RSA_PSS_ALGS.contains(algorithm)) {
      // The integer passed is the digest length in bytes, for example 32 for SHA256WITHRSAANDMGF1
      // and 16 for MD5WITHRSAANDMGF1.
      ext = new RsaPssParameters(DIGEST_LENGTH_MAP.get(digestAlgorithm), null);
      params.setExtension(ext);
    } else if (EC_ALGS.contains(algorithm)) {
      // Parameters given through engineSetParameter take precedence and are kept for later
      // inits, even with a key of a different size.
      EccParameters eccParams = ecParams;
      if (eccParams == null) {
        // The key size in bytes times eight gives the curve size: a 32-byte key yields 256 and a
        // 48-byte key yields 384.
        int curveSize = skbPrivateKey.getSize() * 8;
        if (curveSize == 0) {
          throw new InvalidKeyException("Failed to init signature: EC parameters not set");
        }
        if (curveSize == 528) {
          curveSize = 521; // a 521-bit key is stored in 66 bytes
        }
        eccParams = new SkbEcParameterSpec(curveSize).getEccParameters();
      }
      ext = eccParams;
      params.setExtension(ext);
    }

    try {
      // A creation failure surfaces as an unchecked RuntimeException rather than as
      // InvalidKeyException.
      transform = Engine.createTransform(Transform.TransformType.SKB_TRANSFORM_TYPE_SIGN, params);
    } catch (Exception e) {
      throw new RuntimeException("Failed to init signature", e);
    }
  }

  @Override
  public void engineInitVerify(PublicKey key) {
    throw new UnsupportedOperationException("Verification not supported");
  }

  @Override
  public void engineSetParameter(String param, Object value) {
    throw new UnsupportedOperationException();
  }

  public static final class DerEncoder {

    /**
     * Writes the DER length of a field at start and returns the index just after it. Below 128 the
     * short form takes one byte. Otherwise the first byte is 0x80 plus the count of the bytes that
     * follow, and those bytes hold the length big-endian. For 200, getLenDER gives 202, so pos is
     * start+2, ba[start] becomes 129 (0x81), the loop writes 200 at start+1, and start+2 is
     * returned.
     */
    public static int copyLenToDER(final byte[] ba, final int start, final int length) {
      if (length < 128) {
        ba[start] = (byte) length;
        return start + 1;
      }
      int pos = start + getLenDER(length) - length;
      ba[start] = (byte) (127 + pos - start);
      int len = length;
      // Fills the length bytes from the last one backwards, storing the low byte each time and
      // then shifting by one byte.
      while (--pos > start) {
        ba[pos] = (byte) len;
        len /= 256;
      }
      return start + getLenDER(length) - length;
    }

    /**
     * Reads the raw signature as r followed by s, each half the array long, and builds SEQUENCE {
     * INTEGER r, INTEGER s }. Signum 1 makes BigInteger read each half as unsigned, and
     * toByteArray gives the minimal form, adding one zero byte when the top bit is set. For a
     * 64-byte input with a 33-byte r and a 32-byte s, lenlen is 2 + 34 + 33 = 69 and the result is
     * 71 bytes.
     */
    public static byte[] encodeSignature(final byte[] signature) {
      final byte[] t  = new byte[signature.length / 2];
      System.arraycopy(signature, 0, t, 0, t.length);
      final BigInteger pr = new BigInteger (1, t);
      // t is reused for s, since r has already been read out of it into pr.
      System.arraycopy(signature, t.length, t, 0, t.length);
      final BigInteger ps = new BigInteger (1, t);
      final byte[] r  = pr.toByteArray();
      final byte[] s  = ps.toByteArray();
      final int lenlen = 2 + getLenDER(r.length) + getLenDER(s.length);
      final byte[] sequence = new byte[getLenDER(lenlen) + 1];
      // 48 is the SEQUENCE tag; the 2 written below for each integer is the INTEGER tag.
      sequence[0] = 48;
      int pos = copyLenToDER(sequence, 1, lenlen);
      sequence[pos++] = 2;
      pos = copyLenToDER(sequence, pos, r.length);
      System.arraycopy(r, 0, sequence, pos, r.length);
      pos += r.length;
      sequence[pos++] = 2;
      pos = copyLenToDER(sequence, pos, s.length);
      System.arraycopy(s, 0, sequence, pos, s.length);
      return sequence;
    }

    /**
     * Returns the field's content length plus the bytes its DER length takes, without the tag
     * byte: 100 gives 101, 200 gives 202 and 300 gives 303.
     */
    public static int getLenDER(int ilen) {
      int l = 1;
      if (ilen > 127) {
        int val = ilen;
        while (val > 0) {
          val /= 256;
          l++;
        }
      }
      return ilen + l;
    }
  }

  @Override
  public byte[] engineSign() throws SignatureException {
    try {
      // The return value of a call with a null buffer sets the array size, and the second call
      // fills that array.
      byte[] signature = new byte[transform.getOutput(null)];
      transform.getOutput(signature);
      if (EC_ALGS.contains(algorithm)) {
        // EC output is treated as raw r and s and DER-encoded; RSA output is returned unchanged.
        return DerEncoder.encodeSignature(signature);
      }
      return signature;
    } catch (Exception e) {
      throw new SignatureException("Failed to sign data", e);
    }
  }

  @Override
  public void engineUpdate(byte b) throws SignatureException {
    try {
      // Each single byte goes to the transform as its own one-element array.
      transform.addBytes(new byte[] {b});
    } catch (Exception e) {
      throw new SignatureException(e);
    }
  }

  @Override
  public boolean engineVerify(byte[] sigBytes) {
    throw new UnsupportedOperationException("Verification not supported");
  }

  @Override
  public void engineSetParameter(final AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
    // Only EC algorithms accept parameters, and only as SkbEcParameterSpec. They take effect at
    // the next engineInitSign, not on a transform that is already built.
    if (EC_ALGS.contains(algorithm) && params instanceof SkbEcParameterSpec) {
      ecParams = ((SkbEcParameterSpec)params).getEccParameters();
      return;
    }
    throw new InvalidAlgorithmParameterException("Parameters not supported for algorithm: " + algorithm);
  }

  @Override
  public void engineUpdate(byte[] b, int off, int len) throws SignatureException {
    try {
      // The bounds are passed on as given, and any error from the transform becomes a
      // SignatureException.
      transform.addBytes(b, off, len);
    } catch (Exception e) {
      throw new SignatureException(e);
    }
  }

}
