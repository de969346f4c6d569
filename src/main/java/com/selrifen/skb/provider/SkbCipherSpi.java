/*
 * Adapts the SKB library's Cipher and SecureData calls to the javax.crypto CipherSpi contract for
 * AES, DES, DESEDE, RSA, ECC ElGamal and AES key-wrap transformations, initialised only with
 * SkbSecureKey keys. The constructor fixes the algorithm and seeds mode and padding from default
 * tables, which engineSetMode and engineSetPadding may replace before init. Each engineInit
 * variant clears the IV, then init resolves an SKB algorithm, checks it against the operation
 * mode, creates an engine cipher for encrypt or decrypt, and generates an IV where one is missing.
 * engineDoFinal processes a whole message in one call, while engineWrap and engineUnwrap go
 * through SecureData rather than the cipher. All of this state lives in instance fields, so an
 * instance must be initialised before use.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.parameters.AesUnwrapParameters;
import com.selrifen.skb.parameters.AesWrapParameters;
import com.selrifen.skb.parameters.CipherParameters;
import com.selrifen.skb.parameters.WrappingParameters;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

/**
 * This class implements the Java Cipher SPI for the White-Cryption Secure SKB Library.
 */
public final class SkbCipherSpi extends CipherSpi {

  /**
   * Modes accepted by engineSetMode, matched by upper-casing the requested name.
   */
  public enum Mode {
    NONE,
    CBC,
    CTR,
    ECB,
    CMLA
  }

  /**
   * Paddings accepted by engineSetPadding, matched by upper-casing the requested name with
   * Locale.ROOT.
   */
  public enum Pad {
    NOPADDING,
    ISO10126PADDING,
    PKCS1PADDING,
    PKCS5PADDING,
    OAEPWITHMD5ANDMGF1PADDING,
    OAEPWITHSHA1ANDMGF1PADDING,
    OAEPWITHSHA224ANDMGF1PADDING,
    OAEPWITHSHA256ANDMGF1PADDING,
    OAEPWITHSHA384ANDMGF1PADDING,
    OAEPWITHSHA512ANDMGF1PADDING
  }

  /**
   * Algorithm names the constructor accepts after upper-casing.
   */
  public enum Algo {
    AES,
    DES,
    DESEDE,
    RSA,
    ECCELGAMAL,
    AESWRAP
  }

  /**
   * Mode and padding per algorithm until engineSetMode or engineSetPadding replaces them; filled
   * in the static block below.
   */
  public static final Map<Algo, Mode> DEFAULT_MODE_MAP;
  public static final Map<Algo, Pad> DEFAULT_PADDING_MAP;
  /**
   * Accepted AES key lengths in bits; setSkbAlgorithm compares them with the key's byte size times
   * eight.
   */
  public static final List<Integer> AES_KEY_SIZES;
  /**
   * Lookup from mode, then key bits, to the SKB AES algorithm; CTR then 192 gives AES_192_CTR.
   * Only ECB, CBC and CTR have entries, so containsKey on the mode also tells setSkbAlgorithm
   * whether a keyed AES mode was chosen.
   */
  public static final Map<Mode, Map<Integer, Cipher.CipherAlgorithm>> AES_SKB_ALGORITHM_MAP;
  /**
   * Together with MODES_WITH_IV this decides when an IV is read from init parameters and when
   * setRandomIv may generate one.
   */
  public static final Set<Algo> BLOCK_CIPHERS;
  public static final Set<Mode> MODES_WITH_IV;

  public final Algo algorithm;
  public Mode mode;
  public Pad padding;
  /**
   * One of the javax.crypto.Cipher mode constants, stored by init and switched on by initCipher,
   * verifyAlgorithmAndOpmode, setRandomIv and engineGetOutputSize.
   */
  public int opmode;
  public SkbSecureKey key;
  /**
   * Reset to null at the start of setSkbAlgorithm; still null at its end means the transformation
   * is unsupported.
   */
  public Cipher.CipherAlgorithm skbAlgorithm = null;
  /**
   * Replaced only by an SkbEcParameterSpec init; handed to createCipher and, for ECCELGAMAL
   * unwrapping, cast to WrappingParameters.
   */
  public CipherParameters skbParameters = null;
  /**
   * Set by setSkbAlgorithm to 16 for AES and 8 for DES and DESEDE, and left unchanged for the
   * others; used for random IV length and padded output size.
   */
  public int blockSize;
  public byte[] iv;
  public AlgorithmParameters params;
  /**
   * Created by initCipher only for ENCRYPT_MODE and DECRYPT_MODE; wrap and unwrap never use it.
   */
  public Cipher cipher;

  static {
    BLOCK_CIPHERS = new HashSet<Algo>(Arrays.asList(Algo.AES, Algo.DES, Algo.DESEDE));
    MODES_WITH_IV = new HashSet<Mode>(Arrays.asList(Mode.CBC, Mode.CTR));
    DEFAULT_MODE_MAP = new HashMap<Algo, Mode>();
    DEFAULT_PADDING_MAP = new HashMap<Algo, Pad>();
    DEFAULT_MODE_MAP.put(Algo.AES, Mode.ECB);
    DEFAULT_MODE_MAP.put(Algo.DES, Mode.ECB);
    DEFAULT_MODE_MAP.put(Algo.DESEDE, Mode.ECB);
    DEFAULT_MODE_MAP.put(Algo.ECCELGAMAL, Mode.NONE);
    DEFAULT_MODE_MAP.put(Algo.RSA, Mode.NONE);
    DEFAULT_MODE_MAP.put(Algo.AESWRAP, Mode.NONE);
    DEFAULT_PADDING_MAP.put(Algo.AES, Pad.PKCS5PADDING);
    DEFAULT_PADDING_MAP.put(Algo.DES, Pad.NOPADDING);
    DEFAULT_PADDING_MAP.put(Algo.DESEDE, Pad.NOPADDING);
    DEFAULT_PADDING_MAP.put(Algo.ECCELGAMAL, Pad.NOPADDING);
    DEFAULT_PADDING_MAP.put(Algo.RSA, Pad.PKCS1PADDING);
    DEFAULT_PADDING_MAP.put(Algo.AESWRAP, Pad.NOPADDING);
    AES_KEY_SIZES = Arrays.asList(128, 192, 256);
    AES_SKB_ALGORITHM_MAP = new HashMap<Mode, Map<Integer, Cipher.CipherAlgorithm>>();
    final Map<Integer, Cipher.CipherAlgorithm> ecbMap = new HashMap<Integer, Cipher.CipherAlgorithm>();
    ecbMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_ECB);
    ecbMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_ECB);
    ecbMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_ECB);
    final Map<Integer, Cipher.CipherAlgorithm> cbcMap = new HashMap<Integer, Cipher.CipherAlgorithm>();
    cbcMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CBC);
    cbcMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CBC);
    cbcMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CBC);
    final Map<Integer, Cipher.CipherAlgorithm> ctrMap = new HashMap<Integer, Cipher.CipherAlgorithm>();
    ctrMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CTR);
    ctrMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CTR);
    ctrMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CTR);
    AES_SKB_ALGORITHM_MAP.put(Mode.ECB, ecbMap);
    AES_SKB_ALGORITHM_MAP.put(Mode.CBC, cbcMap);
    AES_SKB_ALGORITHM_MAP.put(Mode.CTR, ctrMap);
  }

  public SkbCipherSpi(final String algorithm) {
    SkbIntegrity.selfIntegrityChecking();
    // toUpperCase uses the default locale; a name outside Algo makes valueOf throw
    // IllegalArgumentException.
    this.algorithm = Algo.valueOf(algorithm.toUpperCase());
    this.mode = DEFAULT_MODE_MAP.get(this.algorithm);
    this.padding = DEFAULT_PADDING_MAP.get(this.algorithm);
  }

  private String getTransformation() {
    // Produces text such as "AES/CBC/NOPADDING", used only in exception messages.
    return String.format("%s/%s/%s", this.algorithm, this.mode, this.padding);
  }

  @Override
  public void engineInit(final int opmode, final Key key, final AlgorithmParameters params,
      final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
    // The parameters are kept for engineGetParameters; an IV is taken from them only for AES, DES
    // or DESEDE in CBC or CTR mode and ignored otherwise. The SecureRandom argument is unused
    // because setRandomIv draws bytes from Engine.
    this.iv = null;
    this.params = params;
    if ((null != params) && SkbCipherSpi.BLOCK_CIPHERS.contains(this.algorithm)
        && SkbCipherSpi.MODES_WITH_IV.contains(this.mode)) {
      try {
        this.iv = params.getParameterSpec(IvParameterSpec.class).getIV();
      } catch (final InvalidParameterSpecException e) {
        throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
      }
    }
    init(opmode, key);
  }

  @Override
  public void engineInit(final int opmode, final Key key, final AlgorithmParameterSpec params,
      final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
    this.iv = null;
    this.params = null;
    // Any other spec type leaves skbParameters as set by an earlier init.
    if (params instanceof SkbEcParameterSpec) {
      this.skbParameters = ((SkbEcParameterSpec) params).getEccParameters();
    }
    // AlgorithmParameters kept from an earlier init are cleared above, so the IV is always taken
    // from this spec when one applies.
    if ((null != params) && SkbCipherSpi.BLOCK_CIPHERS.contains(this.algorithm)
        && SkbCipherSpi.MODES_WITH_IV.contains(this.mode)) {
      // When an IV applies, a spec of any other type is rejected rather than ignored.
      if (params instanceof IvParameterSpec) {
        this.iv = ((IvParameterSpec) params).getIV();
      } else {
        throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
      }
    }
    init(opmode, key);
  }

  @Override
  public void engineInit(final int opmode, final Key key, final SecureRandom random) throws InvalidKeyException {
    // With no parameters, any CBC or CTR IV must come from setRandomIv, which fails for
    // decryption.
    this.iv = null;
    this.params = null;
    init(opmode, key);
  }

  private void init(final int opmode, final Key key) throws InvalidKeyException {
    // The key class is checked before any field changes, so a rejected key leaves the previous key
    // and opmode in place.
    if (!(key instanceof SkbSecureKey)) {
      throw new InvalidKeyException("Unsupported key class: " + key.getClass());
    }
    this.key = (SkbSecureKey) key;
    this.opmode = opmode;
    // setSkbAlgorithm must run first: verifyAlgorithmAndOpmode tests skbAlgorithm for RSA_CMLA and
    // initCipher passes it on. Any failure here, including IllegalStateException for an unknown
    // opmode, surfaces as InvalidKeyException.
    try {
      setSkbAlgorithm();
      verifyAlgorithmAndOpmode();
      initCipher();
    } catch (Exception e) {
      throw new InvalidKeyException(e);
    }
    // Runs after setSkbAlgorithm because the generated IV length comes from blockSize.
    setRandomIv();
  }

  private void initCipher() throws Exception {
    SkbSecureKey cipherKey;
    Cipher.CipherAlgorithm alg;
    Cipher.CipherDirection dir;
    // Wrap and unwrap only check the key class and return without building a cipher; wrapping
    // rejects private keys, unwrapping rejects public keys.
    switch (this.opmode) {
      case javax.crypto.Cipher.WRAP_MODE:
        if (this.key instanceof PrivateKey) {
          throw new InvalidKeyException("Unsupported wrapping key class: " + this.key.getClass());
        }
        return;

      case javax.crypto.Cipher.UNWRAP_MODE:
        if (this.key instanceof PublicKey) {
          throw new InvalidKeyException("Unsupported unwrapping key class: " + this.key.getClass());
        }
        return;

      case javax.crypto.Cipher.ENCRYPT_MODE:
        if (this.key instanceof PrivateKey) {
          throw new InvalidKeyException("Unsupported encryption key class: " + this.key.getClass());
        }
        alg = this.skbAlgorithm;
        cipherKey = this.key;
        dir = Cipher.CipherDirection.SKB_CIPHER_DIRECTION_ENCRYPT;
        break;

      case javax.crypto.Cipher.DECRYPT_MODE:
        if (this.key instanceof PublicKey) {
          throw new InvalidKeyException("Unsupported decryption key class: " + this.key.getClass());
        }
        alg = this.skbAlgorithm;
        cipherKey = this.key;
        dir = Cipher.CipherDirection.SKB_CIPHER_DIRECTION_DECRYPT;
        break;

      // Not reached through init, since verifyAlgorithmAndOpmode already throws for any other
      // opmode.
      default:
        return;
    }
    // The flags argument is 0; skbParameters is passed even when it was set by an earlier init.
    this.cipher = Engine.createCipher(alg, dir, 0, this.skbParameters, cipherKey.getSecureData());
  }

  private void setRandomIv() throws InvalidKeyException {
    // Only when no IV was supplied and the mode is CBC or CTR. E.g. AES/CBC encryption without
    // parameters gets 16 random bytes; the same transformation for decryption fails.
    if ((null == this.iv) && SkbCipherSpi.MODES_WITH_IV.contains(this.mode)) {
      if ((javax.crypto.Cipher.DECRYPT_MODE == this.opmode) || !SkbCipherSpi.BLOCK_CIPHERS.contains(this.algorithm)) {
        throw new InvalidKeyException("No IV specified for decryption");
      }
      try {
        this.iv = Engine.getRandomBytes(this.blockSize);
      } catch (Exception e) {
        throw new RuntimeException("Failed to get Random Bytes from SKB library", e);
      }
    }
  }

  private void setSkbAlgorithm() throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException {
    this.skbAlgorithm = null;
    switch (this.algorithm) {
      case AES:
        // blockSize is set before the padding and key checks, so it changes even if this call then
        // throws.
        this.blockSize = 16;
        if (SkbCipherSpi.AES_SKB_ALGORITHM_MAP.containsKey(this.mode)) {
          // Padding must be NOPADDING, or ISO10126PADDING in CBC mode; AES/CTR/ISO10126PADDING
          // therefore throws NoSuchPaddingException.
          if ((this.padding != Pad.NOPADDING)
              && ((this.mode != Mode.CBC) || (this.padding != Pad.ISO10126PADDING))) {
            throw new NoSuchPaddingException("Unsupported padding for AES transformation: " + getTransformation());
          }
          // getSize is in bytes, so a 24-byte key gives 192 and selects the 192-bit entry for the
          // mode.
          final int keysize = key.getSize() * 8;
          if (!SkbCipherSpi.AES_KEY_SIZES.contains(keysize)) {
            throw new InvalidKeyException("Invalid AES key size: " + keysize);
          }
          this.skbAlgorithm = SkbCipherSpi.AES_SKB_ALGORITHM_MAP.get(this.mode).get(keysize);
        } else if ((this.mode == Mode.CMLA) && (this.padding == Pad.NOPADDING)) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_CMLA;
        }
        break;
      case DES:
        this.blockSize = 8;
        if ((this.mode == Mode.ECB) && (this.padding == Pad.NOPADDING)) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_DES_ECB;
        } else if ((this.mode == Mode.CBC) && (this.padding == Pad.NOPADDING)) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_DES_CBC;
        }
        break;
      case DESEDE:
        this.blockSize = 8;
        if ((this.mode == Mode.ECB) && (this.padding == Pad.NOPADDING)) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_TRIPLE_DES_ECB;
        } else if ((this.mode == Mode.CBC) && (this.padding == Pad.NOPADDING)) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_TRIPLE_DES_CBC;
        }
        break;
      case RSA:
        // RSA accepts CMLA with NOPADDING, or NONE or ECB with one of the listed paddings; any
        // other mode breaks out with skbAlgorithm still null.
        if ((this.mode == Mode.CMLA) && (this.padding == Pad.NOPADDING)) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_CMLA;
        } else if ((this.mode != Mode.NONE) && (this.mode != Mode.ECB)) {
          break;
        } else if (this.padding == Pad.NOPADDING) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA;
        } else if (this.padding == Pad.PKCS1PADDING) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_1_5;
        } else if (this.padding == Pad.OAEPWITHMD5ANDMGF1PADDING) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_MD5;
        } else if (this.padding == Pad.OAEPWITHSHA1ANDMGF1PADDING) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP;
        } else if (this.padding == Pad.OAEPWITHSHA224ANDMGF1PADDING) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA224;
        } else if (this.padding == Pad.OAEPWITHSHA256ANDMGF1PADDING) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA256;
        } else if (this.padding == Pad.OAEPWITHSHA384ANDMGF1PADDING) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA384;
        } else if (this.padding == Pad.OAEPWITHSHA512ANDMGF1PADDING) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA512;
        }
        break;
      case ECCELGAMAL:
        // ECC ElGamal and AES key wrap both require mode NONE and NOPADDING.
        if ((this.mode == Mode.NONE) && (this.padding == Pad.NOPADDING)) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_ECC_ELGAMAL;
        }

        break;
      case AESWRAP:
        if ((this.mode == Mode.NONE) && (this.padding == Pad.NOPADDING)) {
          this.skbAlgorithm = Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NIST_AES;
        }
        break;
    }
    // Also covers combinations no branch above handled, e.g. DES/CTR/NOPADDING.
    if (null == this.skbAlgorithm) {
      throw new NoSuchAlgorithmException("Unsupported cipher transformation: " + getTransformation());
    }
  }

  private void verifyAlgorithmAndOpmode() throws NoSuchAlgorithmException, InvalidKeyException,
      NoSuchPaddingException {
    // Permits per opmode: wrap needs AES with ISO10126PADDING; unwrap allows AES, RSA, ECCELGAMAL
    // or AESWRAP; encrypt allows DES, DESEDE or AES with NOPADDING; decrypt adds non-CMLA RSA,
    // ECCELGAMAL and AESWRAP but excludes AES CMLA.
    switch (this.opmode) {
      case javax.crypto.Cipher.WRAP_MODE:
        if (!((this.algorithm == Algo.AES) && (this.padding == Pad.ISO10126PADDING))) {
          throw new NoSuchAlgorithmException("Unsupported cipher transformation for WRAP_MODE: " + getTransformation());
        }
        break;

      case javax.crypto.Cipher.UNWRAP_MODE:
        if (!((this.algorithm == Algo.AES) || (this.algorithm == Algo.RSA)
              || (this.skbAlgorithm == Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_CMLA)
              || (this.algorithm == Algo.ECCELGAMAL)
              || (this.algorithm == Algo.AESWRAP))) {
          throw new NoSuchAlgorithmException("Unsupported cipher transformation for UNWRAP_MODE: " + getTransformation());
        }
        break;

      case javax.crypto.Cipher.ENCRYPT_MODE:
        if (!((this.algorithm == Algo.DES) || (this.algorithm == Algo.DESEDE)
              || ((this.algorithm == Algo.AES) && (this.padding == Pad.NOPADDING)))) {
          throw new NoSuchAlgorithmException("Unsupported cipher transformation for ENCRYPT_MODE: "
                                             + getTransformation());
        }
        break;

      case javax.crypto.Cipher.DECRYPT_MODE:
        if (!((this.algorithm == Algo.DES) || (this.algorithm == Algo.DESEDE)
              || ((this.algorithm == Algo.AES) && (this.mode != Mode.CMLA) && (this.padding == Pad.NOPADDING))
              || ((this.algorithm == Algo.RSA) && (this.mode != Mode.CMLA)) || (this.algorithm == Algo.ECCELGAMAL)
              || (this.algorithm == Algo.AESWRAP))) {
          throw new NoSuchAlgorithmException("Unsupported cipher transformation for DECRYPT_MODE: "
                                             + getTransformation());
        }
        break;

      default:
        throw new IllegalStateException("Invalid operation mode: " + this.opmode);
    }
    return;
  }


  private void verifyCipherType(final int opmode, final int wrappedKeyType) throws InvalidKeyException {
    // Throws unless the two constants are equal; engineUnwrap uses it to match the requested key
    // type to the wrapped algorithm.
    if (opmode != wrappedKeyType) {
      throw new InvalidKeyException("Invalid unwrap key type: " + wrappedKeyType);
    }
  }

  @Override
  public byte[] engineDoFinal(final byte[] input, final int offset, final int len) {
    // Sizes the buffer from engineGetOutputSize and trims it to the bytes written. For a 2048-bit
    // RSA key the buffer is 257 bytes; if 256 are written, a 256-byte copy is returned.
    final int outputSize = engineGetOutputSize(len);
    byte[] outputBuffer = new byte[outputSize];
    final int actualSize = engineDoFinal(input, offset, len, outputBuffer, 0);
    if (actualSize < outputSize) {
      byte[] actualBuffer = new byte[actualSize];
      System.arraycopy(outputBuffer, 0, actualBuffer, 0, actualSize);
      outputBuffer = actualBuffer;
    }
    return outputBuffer;
  }

  @Override
  public int engineGetBlockSize() {
    return this.blockSize;
  }

  @Override
  public int engineDoFinal(final byte[] input, final int inputOffset, final int inputLen,
      final byte[] output, final int outputOffset) {
    try {
      // The whole message is handled in this one call with the stored IV; checked exceptions from
      // the engine are rethrown unchecked.
      return cipher.processBuffer(input, inputOffset, inputLen, this.iv, output, outputOffset);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public byte[] engineGetIV() {
    return this.iv;
  }

  @Override
  public AlgorithmParameters engineGetParameters() {
    // Non-null only after the AlgorithmParameters variant of engineInit; the other two variants
    // set it to null.
    return this.params;
  }

  @Override
  public int engineGetOutputSize(final int inputLength) {
    try {
      switch (this.algorithm) {
        case RSA:
          // Bits rounded up to bytes plus one: an SkbSecureKey of 256 bytes gives 2048 bits, (2048
          // + 7) / 8 = 256, so 257.
          return ((engineGetKeySize(this.key) + 0x07) / 8) + 1;
        case ECCELGAMAL:
          // ECC ElGamal output is sized by the key's byte length, independent of the input length.
          return this.key.getSize();
        case AES:
        case DES:
        case DESEDE:
        case AESWRAP:
          // Decryption and unpadded modes keep the input length. Otherwise it rounds up to the
          // next whole block, adding a full block when already aligned: 20 bytes with block 16
          // gives 32, and 32 gives 48.
          if ((this.padding == Pad.NOPADDING) || (this.opmode == javax.crypto.Cipher.DECRYPT_MODE)) {
            return inputLength;
          } else {
            return (inputLength + this.blockSize) - (inputLength % this.blockSize);
          }
        default:
          throw new IllegalStateException("Invalid call to engineGetOutputSize(). Please report the issue. Opmode: "
                                          + this.opmode + ", transformation: " + getTransformation());
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public int engineGetKeySize(final Key key) throws InvalidKeyException {
    // RSA public keys report modulus bits, EC public keys the curve field size, and SkbSecureKey
    // its byte size times eight; a secure key of size 0 or less falls through to
    // InvalidKeyException.
    if (key instanceof RSAPublicKey) {
      return ((RSAPublicKey) key).getModulus().bitLength();
    } else if (key instanceof ECPublicKey) {
      ECParameterSpec ecParams = ((ECPublicKey) key).getParams();
      if (ecParams == null) {
        throw new RuntimeException("No implicitly CA ECC parameters specified in SkbProvider");
      }
      return ecParams.getCurve().getField().getFieldSize();
    } else if (key instanceof SkbSecureKey) {
      final int size = ((SkbSecureKey) key).getSize();
      if (size > 0) {
        return size * 8;
      }
    }
    throw new InvalidKeyException("Unsupported key class: " + key.getClass());
  }

  @Override
  public Key engineUnwrap(final byte[] wrappedKey, final String wrappedKeyAlgorithm, final int wrappedKeyType)
      throws InvalidKeyException, NoSuchAlgorithmException {
    final String algoStr;
    final SkbSlicing.Algo algo;
    final SecureData.DataType dataType;
    final SecureData.DataFormat dataFormat;
    WrappingParameters params = null;

    // valueOf is case-sensitive here, and an unknown name throws IllegalArgumentException before
    // the default branch is reached.
    algo = SkbSlicing.Algo.valueOf(wrappedKeyAlgorithm);
    switch (algo) {
      case AES:
      case AES128:
      case AES192:
      case AES256:
      case DES:
        verifyCipherType(wrappedKeyType, javax.crypto.Cipher.SECRET_KEY);
        dataType = SecureData.DataType.SKB_DATA_TYPE_BYTES;
        dataFormat = SecureData.DataFormat.SKB_DATA_FORMAT_RAW;
        break;
      case EC:
      case ECDSA:
      case ECDH:
        verifyCipherType(wrappedKeyType, javax.crypto.Cipher.PRIVATE_KEY);
        dataType = SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY;
        dataFormat = SecureData.DataFormat.SKB_DATA_FORMAT_ECC_BINARY;
        break;
      case RSA:
        verifyCipherType(wrappedKeyType, javax.crypto.Cipher.PRIVATE_KEY);
        dataType = SecureData.DataType.SKB_DATA_TYPE_RSA_PRIVATE_KEY;
        dataFormat = SecureData.DataFormat.SKB_DATA_FORMAT_PKCS8;
        break;
      default:
        throw new NoSuchAlgorithmException("Unsupported wrapped key algorithm: " + wrappedKeyAlgorithm);
    }

    // RSA wrapped keys get no parameters. AES in CBC mode selects XML-encryption padding for
    // ISO10126PADDING or no padding for NOPADDING; ECC ElGamal reuses the parameters from init.
    // Any other transformation passes null.
    if (algo != SkbSlicing.Algo.RSA) {
      if ((Algo.AES == this.algorithm) && (Mode.CBC == this.mode) && (Pad.ISO10126PADDING == this.padding)) {
        params = new AesUnwrapParameters(Cipher.CbcPadding.SKB_CBC_PADDING_TYPE_XMLENC);
      } else if ((Algo.AES == this.algorithm) && (Mode.CBC == this.mode) && (Pad.NOPADDING == this.padding)) {
        params = new AesUnwrapParameters(Cipher.CbcPadding.SKB_CBC_PADDING_TYPE_NONE);
      } else if (Algo.ECCELGAMAL == this.algorithm) {
        params = (WrappingParameters) this.skbParameters;
      }
    }
    SecureData data;
    try {
      // The unwrapping key's secure data and the algorithm chosen at init decode the bytes into
      // the data type and format picked above.
      data = Engine.createDataFromWrapped(wrappedKey, dataType, dataFormat,
        this.skbAlgorithm, params, this.key.getSecureData());
      // With NOPADDING and any algorithm but AESWRAP, the unwrapped data is adjusted by SkbSlicing
      // according to the wrapped key's algorithm.
      if (this.algorithm != Algo.AESWRAP && this.padding == Pad.NOPADDING) {
        data = SkbSlicing.adjustSecureData(algo, data);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    algoStr = SkbSlicing.getAlgoTypeStr(algo);
    // RSA and EC families yield SkbPrivateKey; the AES and DES names yield SkbSecretKey.
    if (algo == SkbSlicing.Algo.RSA || SkbSlicing.isEC(algo)) {
      return new SkbPrivateKey(algoStr, data);
    }
    return new SkbSecretKey(algoStr, data);
  }

  @Override
  public void engineSetMode(final String mode) throws NoSuchAlgorithmException {
    try {
      // Any failure, including a null name, is reported as NoSuchAlgorithmException; the new mode
      // takes effect at the next init.
      this.mode = SkbCipherSpi.Mode.valueOf(mode.toUpperCase());
    } catch (Exception e) {
      throw new NoSuchAlgorithmException("Unsupported cipher mode: " + mode);
    }
  }

  @Override
  public void engineSetPadding(final String padding) throws NoSuchPaddingException {
    try {
      // Any failure, including a null name, is reported as NoSuchPaddingException.
      this.padding = Pad.valueOf(padding.toUpperCase(Locale.ROOT));
    } catch (Exception e) {
      throw new NoSuchPaddingException("Unsupported cipher padding: " + padding);
    }
  }

  @Override
  public int engineUpdate(final byte[] input, final int inputOffset, final int inputLen,
      final byte[] output, final int outputOffset) throws ShortBufferException {
    // Both update variants refuse input, so data must go through engineDoFinal in one call.
    throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
  }

  @Override
  public byte[] engineUpdate(final byte[] input, final int inputOffset, final int inputLen) {
    throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
  }

  @Override
  public byte[] engineWrap(final Key key) throws InvalidKeyException {
    final byte[] wrappedKeyBytes;
    final AesWrapParameters params;
    final SkbSecureKey wrapperKey;
    final SkbSecureKey wrappedKey;

    // The wrapping key is the one from init; its algorithm name must upper-case to AES, otherwise
    // Algo.valueOf throws for unknown names and other known names are rejected.
    wrapperKey = this.key;
    if (!(key instanceof SkbSecureKey)) {
      throw new InvalidKeyException("Unsupported wrapping key class: " + key.getClass());
    }
    wrappedKey = (SkbSecureKey) key;
    if (Algo.AES != Algo.valueOf(wrapperKey.getAlgorithm().toUpperCase())) {
      throw new InvalidKeyException("Unsupported wrapping key algorithm: " + wrapperKey.getAlgorithm());
    }
    // The IV becomes wrap parameters unless absent or the mode is CTR. After a WRAP_MODE init of
    // AES/CBC/ISO10126PADDING without parameters, the random 16-byte IV from setRandomIv is used.
    if ((null != this.iv) && (this.mode != Mode.CTR)) {
      params = new AesWrapParameters(this.iv);
    } else {
      params = null;
    }
    try {
      // The key being wrapped performs the wrap with the SKB algorithm chosen at init and the
      // wrapping key's secure data; failures are rethrown unchecked.
      wrappedKeyBytes = wrappedKey.getSecureData().wrap(this.skbAlgorithm, params, wrapperKey.getSecureData());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return wrappedKeyBytes;
  }
}
