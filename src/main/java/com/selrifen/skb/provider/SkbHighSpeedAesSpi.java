/*
 * Implements a JCA CipherSpi for one-shot AES in ECB, CBC or CTR mode on top of an Engine cipher.
 * Mode and padding must be set before any engineInit. Each engineInit clears the IV, takes a new
 * one from the spec or parameters in an IV mode, and then calls init, which chooses the algorithm,
 * creates the cipher and, when encrypting without an IV, makes a random one. Only engineDoFinal
 * processes data, and only NoPadding gets past init.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.parameters.CipherParameters;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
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

public final class SkbHighSpeedAesSpi extends CipherSpi {
    /**
     * Key sizes in bits; a key's size is its byte count times 8.
     */
    public static final List<Integer> AES_KEY_SIZES = Arrays.asList(new Integer[]{128, 192, 256});
    /**
     * Maps mode to key bits to Engine algorithm, filled in the static block. NONE has no entry, so
     * initializing in that mode gives a NullPointerException, which init turns into an
     * InvalidKeyException.
     */
    public static final Map<Mode, Map<Integer, Cipher.CipherAlgorithm>> AES_SKB_ALGORITHM_MAP = new HashMap<>();
    /**
     * Only these modes read or generate an IV; for ECB the IV stays null.
     */
    public static final Set<Mode> MODES_WITH_IV = new HashSet<>(Arrays.asList(new Mode[]{Mode.CBC, Mode.CTR}));
    public Cipher cipher = null;
    /**
     * The AES block length in bytes, also used as the length of a random IV.
     */
    public final int blockSize = 16;
    public byte[] iv = null;
    public SkbSecretKey key;
    public Mode mode = Mode.ECB;
    public int opmode;
    public AlgorithmParameters params;
    /**
     * The PKCS5 default is rejected by setSkbAlgorithm, so callers must select NoPadding before
     * init.
     */
    public Pad padding = Pad.PKCS5PADDING;
    public Cipher.CipherAlgorithm skbAlgorithm = null;
    /**
     * Always null; it is passed unchanged to every createCipher call.
     */
    public final CipherParameters skbParameters = null;

    public enum Algo {
        AES
    }

    public enum Mode {
        NONE,
        CBC,
        CTR,
        ECB
    }

    public enum Pad {
        NOPADDING,
        ISO10126PADDING,
        PKCS5PADDING
    }

    static {
        Map<Integer, Cipher.CipherAlgorithm> ecbMap = new HashMap<>();
        ecbMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_ECB);
        ecbMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_ECB);
        ecbMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_ECB);
        Map<Integer, Cipher.CipherAlgorithm> cbcMap = new HashMap<>();
        cbcMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CBC);
        cbcMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CBC);
        cbcMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CBC);
        Map<Integer, Cipher.CipherAlgorithm> ctrMap = new HashMap<>();
        ctrMap.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CTR);
        ctrMap.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CTR);
        ctrMap.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CTR);
        AES_SKB_ALGORITHM_MAP.put(Mode.ECB, ecbMap);
        AES_SKB_ALGORITHM_MAP.put(Mode.CBC, cbcMap);
        AES_SKB_ALGORITHM_MAP.put(Mode.CTR, ctrMap);
    }

    public SkbHighSpeedAesSpi() {
        SkbIntegrity.selfIntegrityChecking();
    }

    private String getTransformation() {
        // Produces text such as "AES/CBC/NOPADDING" from the enum names, used only in error
        // messages.
        return String.format("%s/%s/%s", new Object[]{Algo.AES, this.mode, this.padding});
    }

    /**
     * Steps run in order: the algorithm must be chosen before the cipher is created, and the IV
     * step runs last. The key and opmode are stored before validation, so a failed init leaves
     * them changed.
     */
    private void init(int opmode, Key key) throws InvalidKeyException {
        if (key instanceof SkbSecretKey) {
            this.key = (SkbSecretKey) key;
            this.opmode = opmode;
            try {
                setSkbAlgorithm();
                initCipher();
            } catch (Exception e) {
                throw new InvalidKeyException(e);
            }
            setRandomIv();
            return;
        }
        throw new InvalidKeyException("Unsupported key class: " + key.getClass());
    }

    private void initCipher() throws Exception {
        Cipher.CipherDirection direction;
        switch (this.opmode) {
            // Cases 1 and 2 match Cipher.ENCRYPT_MODE and DECRYPT_MODE; wrap and unwrap modes fall
            // through to the default and are rejected.
            case 1:
            case 2:
                if (this.padding != Pad.NOPADDING) {
                    throw new NoSuchAlgorithmException("Unsupported cipher transformation: " + getTransformation());
                }
                if (this.opmode == 1) {
                    direction = Cipher.CipherDirection.SKB_CIPHER_DIRECTION_ENCRYPT;
                } else {
                    direction = Cipher.CipherDirection.SKB_CIPHER_DIRECTION_DECRYPT;
                }
                this.cipher = Engine.createCipher(this.skbAlgorithm, direction, 1, this.skbParameters, this.key.getSecureData());
                return;
            default:
                throw new IllegalStateException("Invalid operation mode: " + this.opmode);
        }
    }

    private void setRandomIv() throws InvalidKeyException {
        // Returns early when an IV was supplied or when the mode uses none.
        if (this.iv != null || !MODES_WITH_IV.contains(this.mode)) {
            return;
        }
        // Decryption in CBC or CTR needs the IV that was used to encrypt, so one is never
        // generated for it.
        if (this.opmode == 2) {
            throw new InvalidKeyException("No IV specified for decryption");
        }
        try {
            // Uses Engine's random source rather than the SecureRandom given to engineInit; the
            // caller reads the result through engineGetIV.
            this.iv = Engine.getRandomBytes(this.blockSize);
        } catch (Exception e) {
            throw new RuntimeException("Failed to get Random Bytes from SKB library", e);
        }
    }

    private void setSkbAlgorithm() throws InvalidKeyException, NoSuchPaddingException {
        if (this.padding != Pad.NOPADDING) {
            throw new NoSuchPaddingException("Unsupported padding for AES transformation: " + getTransformation());
        }
        // Example: a 16-byte key gives 128 bits and the mode's 128-bit algorithm, while a 20-byte
        // key gives 160 bits and is rejected.
        int keySize = this.key.getSize() * 8;
        if (AES_KEY_SIZES.contains(Integer.valueOf(keySize))) {
            this.skbAlgorithm = AES_SKB_ALGORITHM_MAP.get(this.mode).get(Integer.valueOf(keySize));
            return;
        }
        throw new InvalidKeyException("Invalid AES key size: " + keySize);
    }

    @Override
    public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) {
        // The buffer is sized to the input length, because without padding the output never grows.
        byte[] output = new byte[engineGetOutputSize(inputLen)];
        int length = engineDoFinal(input, inputOffset, inputLen, output, 0);
        // If processBuffer filled the whole buffer, it is returned directly; otherwise it is
        // trimmed, so a 32-byte input that yields 16 bytes returns 16 bytes.
        if (length >= output.length) {
            return output;
        }
        byte[] result = new byte[length];
        System.arraycopy(output, 0, result, 0, length);
        return result;
    }

    @Override
    public int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
        try {
            // The stored IV is passed on every call, so repeated doFinal calls without a new init
            // reuse it; in ECB it is null.
            return this.cipher.processBuffer(input, inputOffset, inputLen, this.iv, output, outputOffset);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int engineGetBlockSize() {
        return this.blockSize;
    }

    @Override
    public byte[] engineGetIV() {
        // Returns the stored array itself, which is null in ECB or before init.
        return this.iv;
    }

    @Override
    public int engineGetKeySize(Key key) throws InvalidKeyException {
        if (key instanceof SkbSecretKey) {
            return ((SkbSecretKey) key).getSize() * 8;
        }
        throw new InvalidKeyException("Unsupported key class: " + key.getClass());
    }

    @Override
    public int engineGetOutputSize(int inputLen) {
        return inputLen;
    }

    @Override
    public AlgorithmParameters engineGetParameters() {
        // Set only by the AlgorithmParameters form of engineInit; a generated IV is not reflected
        // here.
        return this.params;
    }

    @Override
    public void engineInit(int opmode, Key key, SecureRandom sr) throws InvalidKeyException {
        // The SecureRandom argument is ignored; a needed IV comes from Engine.
        this.iv = null;
        this.params = null;
        init(opmode, key);
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameterSpec paramSpec, SecureRandom sr) throws InvalidKeyException, InvalidAlgorithmParameterException {
        this.iv = null;
        this.params = null;
        // A spec is ignored for ECB.
        if (paramSpec != null && MODES_WITH_IV.contains(this.mode)) {
            if (paramSpec instanceof IvParameterSpec) {
                this.iv = ((IvParameterSpec) paramSpec).getIV();
            } else {
                throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
            }
        }
        init(opmode, key);
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom sr) throws InvalidKeyException, InvalidAlgorithmParameterException {
        this.iv = null;
        this.params = params;
        // Parameters that cannot yield an IvParameterSpec are rejected only in IV modes; in ECB
        // they are stored without being examined.
        if (params != null && MODES_WITH_IV.contains(this.mode)) {
            try {
                this.iv = params.getParameterSpec(IvParameterSpec.class).getIV();
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
            }
        }
        init(opmode, key);
    }

    @Override
    public void engineSetMode(String modeName) throws NoSuchAlgorithmException {
        try {
            // Uppercases with the default locale, unlike engineSetPadding. "NONE" is accepted here
            // but has no algorithm and fails later at init.
            this.mode = Mode.valueOf(modeName.toUpperCase());
        } catch (Exception e) {
            throw new NoSuchAlgorithmException("Unsupported cipher mode: " + modeName);
        }
    }

    @Override
    public void engineSetPadding(String paddingName) throws NoSuchPaddingException {
        try {
            this.padding = Pad.valueOf(paddingName.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            throw new NoSuchPaddingException("Unsupported cipher padding: " + paddingName);
        }
    }

    /**
     * Both update forms throw, so all data must go through a single engineDoFinal call.
     */
    @Override
    public int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
        throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
    }

    @Override
    public byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
    }
}
