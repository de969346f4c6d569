package standin.vos;

import android.os.Debug;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vkey.android.vos.VosError;
import vkey.android.vos.VosWrapper;
import vkey.android.vos.VosWrapperBase;

/**
 * Stand-in for the native VOS engine (libvosWrapperEx.so) behind vkey.android.vos.VosWrapper, which
 * can't be had: a Robolectric shadow of the natives that a job reaches (registered in
 * src/test/resources/robolectric.properties). Crypto runs on the platform's providers with keys held
 * by alias in memory, one key store per VosWrapper object. The licence pack that startVOS checks is
 * always refused, so VOS never runs here.
 */
@Implements(VosWrapper.class)
public class ShadowVosWrapper {

    /**
     * What startVOS answers for every licence pack: -8, the first of the start codes that the caller
     * (com.caldefen.android.VosStartTask) turns into a VGException.
     */
    public static final int LICENCE_REFUSED = -8;

    /** The TID file that getTroubleshootingId keeps through VosWrapperBase's TID upcalls. */
    public static final String TID_FILE = "vos.tid";

    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"};

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, SecretKeySpec> secretKeys = new HashMap<>();
    private final Map<Integer, KeyPair> eccKeys = new HashMap<>();
    private int nextAlias = 1;
    private boolean locked;
    private VosWrapper.Callback callback;
    private byte[] troubleshootingId;

    @Implementation
    protected int startVOS(int startMode, int startFlags, byte[] licensePack, byte[] manifest,
                           int[] nextStartMode, int[] nextStartFlag, byte[][] outC0) {
        return LICENCE_REFUSED;
    }

    @Implementation
    protected int startVOS(byte[] licensePack, byte[] manifest, int[] nextStartMode,
                           int[] nextStartFlag, byte[][] outC0) {
        return LICENCE_REFUSED;
    }

    /** No VOS runs (every start is refused), so there is none to stop. */
    @Implementation
    protected int stopVOS() {
        return VosError.VM_ERR_INVALID_HANDLE;
    }

    /** Locks the engine: key operations are refused from then on. */
    @Implementation
    protected int lockVOS() {
        locked = true;
        return 0;
    }

    /** 0: the VOS crypto firmware never runs here (start is refused). */
    @Implementation
    protected int getCryptoMode() {
        return 0;
    }

    @Implementation
    protected int execute(Runnable runnable) {
        runnable.run();
        return 0;
    }

    @Implementation
    protected void registerCallback(VosWrapper.Callback cb) {
        callback = cb;
    }

    /**
     * Checks for an attached debugger and an su binary, reports each threat found to the registered
     * Callback and returns how many were found.
     */
    @Implementation
    protected int GetThreats() {
        int found = 0;
        if (Debug.isDebuggerConnected()) {
            found += notifyThreat(VosWrapper.Callback.DEBUGGER_CHECK_ID);
        }
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                found += notifyThreat(VosWrapper.Callback.ROOT_THREAT_ID);
                break;
            }
        }
        return found;
    }

    private int notifyThreat(int mitigationId) {
        if (callback != null) {
            callback.onNotified(mitigationId, 0);
        }
        return 1;
    }

    /** 16 random bytes as upper-case hex, made once and kept in the TID file. */
    @Implementation
    protected byte[] getTroubleshootingId() {
        if (troubleshootingId == null) {
            if (VosWrapperBase.checkIfTIDFileExist(TID_FILE) == 1) {
                troubleshootingId = VosWrapperBase.readFromTIDFile(TID_FILE);
            } else {
                byte[] id = new byte[16];
                random.nextBytes(id);
                troubleshootingId = new String(VosWrapperBase.encodeHex(id)).toUpperCase().getBytes();
                VosWrapperBase.writeToTIDFile(TID_FILE, troubleshootingId, 0);
            }
        }
        return troubleshootingId.clone();
    }

    /** SHA-256 over the device data that VosWrapperBase hands the engine. */
    @Implementation
    protected byte[] getDeviceFingerprint() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(VosWrapperBase.getAndroidId());
            digest.update(VosWrapperBase.getDeviceModel().getBytes());
            digest.update(VosWrapperBase.getAppId());
            return digest.digest();
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    @Implementation
    protected byte[] generateRandomBlock(int length, VosError returnCode) {
        if (length < 0) {
            return fail(returnCode, VosError.VM_ERR_BAD_ARGUMENTS);
        }
        byte[] block = new byte[length];
        random.nextBytes(block);
        return ok(returnCode, block);
    }

    @Implementation
    protected byte[] sha1(byte[] message, int dataLength, VosError returnCode) {
        return digest("SHA-1", message, dataLength, returnCode);
    }

    @Implementation
    protected byte[] sha256(byte[] message, int dataLength, VosError returnCode) {
        return digest("SHA-256", message, dataLength, returnCode);
    }

    @Implementation
    protected byte[] hmacSha1(byte[] message, byte[] hmacKey, int dataLength, VosError returnCode) {
        return hmac("HmacSHA1", message, hmacKey, dataLength, returnCode);
    }

    @Implementation
    protected byte[] hmacSha256(byte[] message, byte[] hmacKey, int dataLength, VosError returnCode) {
        return hmac("HmacSHA256", message, hmacKey, dataLength, returnCode);
    }

    @Implementation
    protected byte[] hmacSha1WithAlias(byte[] message, int aliasKey, int dataLength, VosError returnCode) {
        SecretKeySpec key = secretKey(aliasKey, VosWrapper.HMAC);
        return key == null ? fail(returnCode, keyError()) : hmac("HmacSHA1", message, key.getEncoded(), dataLength, returnCode);
    }

    @Implementation
    protected byte[] hmacSha256WithAlias(byte[] message, int aliasKey, int dataLength, VosError returnCode) {
        SecretKeySpec key = secretKey(aliasKey, VosWrapper.HMAC);
        return key == null ? fail(returnCode, keyError()) : hmac("HmacSHA256", message, key.getEncoded(), dataLength, returnCode);
    }

    /**
     * Keeps a secret key (aAlg AES, DES3 or HMAC) and returns the alias it is kept under; a 16-byte
     * DES3 key is two-key 3DES (K1 K2 K1).
     */
    @Implementation
    protected int setKeyWithAlias(byte[] aKey, int aLength, int aAlg, int aType) {
        if (aKey == null || aLength <= 0 || aLength > aKey.length) {
            return VosError.VM_ERR_BAD_ARGUMENTS;
        }
        byte[] key = Arrays.copyOf(aKey, aLength);
        String algorithm;
        if (aAlg == VosWrapper.AES && (aLength == 16 || aLength == 24 || aLength == 32)) {
            algorithm = "AES";
        } else if (aAlg == VosWrapper.DES3 && (aLength == 16 || aLength == 24)) {
            algorithm = "DESede";
            if (aLength == 16) {
                key = Arrays.copyOf(key, 24);
                System.arraycopy(key, 0, key, 16, 8);
            }
        } else if (aAlg == VosWrapper.HMAC) {
            algorithm = "HMAC";
        } else {
            return VosError.VM_ERR_UNSUPPORTED_CRYPTO_FUNC;
        }
        int alias = nextAlias++;
        secretKeys.put(alias, new SecretKeySpec(key, algorithm));
        return alias;
    }

    @Implementation
    protected byte[] aesEncryptWithAlias(byte[] messageChunk, int aliasKey, byte[] initialVector,
                                         int encryptionMode, int paddingMode, VosError returnCode) {
        SecretKeySpec key = secretKey(aliasKey, VosWrapper.AES);
        return key == null ? fail(returnCode, keyError())
                : aes(Cipher.ENCRYPT_MODE, key, initialVector, messageChunk, encryptionMode, paddingMode, returnCode);
    }

    @Implementation
    protected byte[] aesDecryptWithAlias(byte[] messageChunk, int aliasKey, byte[] initialVector,
                                         int encryptionMode, int paddingMode, VosError returnCode) {
        SecretKeySpec key = secretKey(aliasKey, VosWrapper.AES);
        return key == null ? fail(returnCode, keyError())
                : aes(Cipher.DECRYPT_MODE, key, initialVector, messageChunk, encryptionMode, paddingMode, returnCode);
    }

    @Implementation
    protected byte[] des3CBCEncryptWithAlias(byte[] messageChunk, int aliasKey, byte[] initialVector,
                                             int paddingMode, VosError returnCode) {
        SecretKeySpec key = secretKey(aliasKey, VosWrapper.DES3);
        return key == null ? fail(returnCode, keyError())
                : cipher(Cipher.ENCRYPT_MODE, "DESede/CBC/" + padding(paddingMode), key, initialVector, messageChunk, returnCode);
    }

    @Implementation
    protected byte[] des3CBCDecryptWithAlias(byte[] messageChunk, int aliasKey, byte[] initialVector,
                                             int paddingMode, VosError returnCode) {
        SecretKeySpec key = secretKey(aliasKey, VosWrapper.DES3);
        return key == null ? fail(returnCode, keyError())
                : cipher(Cipher.DECRYPT_MODE, "DESede/CBC/" + padding(paddingMode), key, initialVector, messageChunk, returnCode);
    }

    /** A P-256 key pair kept under aliasX; ktype (public / private mask) needs no separate keys here. */
    @Implementation
    protected int generateEccKeyWithAlias(int aliasX, int ktype) {
        if (locked) {
            return VosError.VM_ERR_INVALID_HANDLE;
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"), random);
            eccKeys.put(aliasX, generator.generateKeyPair());
            return 0;
        } catch (GeneralSecurityException e) {
            return VosError.VM_ERR_UNSUPPORTED_CRYPTO_FUNC;
        }
    }

    @Implementation
    protected byte[] eccSha1SignWithAlias(byte[] message, int eccKeyAliasX, VosError returnCode) {
        return eccSign("SHA1withECDSA", message, eccKeyAliasX, returnCode);
    }

    @Implementation
    protected byte[] eccSha256SignWithAlias(byte[] message, int eccKeyAliasX, VosError returnCode) {
        return eccSign("SHA256withECDSA", message, eccKeyAliasX, returnCode);
    }

    @Implementation
    protected int eccSha1VerifyWithAlias(byte[] expectedDigest, byte[] signature, int eccKeyAliasX) {
        return eccVerify("SHA1withECDSA", expectedDigest, signature, eccKeyAliasX);
    }

    @Implementation
    protected int eccSha256VerifyWithAlias(byte[] expectedDigest, byte[] signature, int eccKeyAliasX) {
        return eccVerify("SHA256withECDSA", expectedDigest, signature, eccKeyAliasX);
    }

    private byte[] eccSign(String algorithm, byte[] message, int alias, VosError returnCode) {
        KeyPair pair = locked ? null : eccKeys.get(alias);
        if (pair == null) {
            return fail(returnCode, keyError());
        }
        try {
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign(pair.getPrivate(), random);
            signature.update(message);
            return ok(returnCode, signature.sign());
        } catch (GeneralSecurityException e) {
            return fail(returnCode, VosError.VM_ERR_BAD_ARGUMENTS);
        }
    }

    /** 1 when the signature over the message verifies, 0 when it doesn't, else an error code. */
    private int eccVerify(String algorithm, byte[] message, byte[] signatureBytes, int alias) {
        KeyPair pair = locked ? null : eccKeys.get(alias);
        if (pair == null) {
            return keyError();
        }
        try {
            Signature signature = Signature.getInstance(algorithm);
            signature.initVerify(pair.getPublic());
            signature.update(message);
            return signature.verify(signatureBytes) ? 1 : 0;
        } catch (GeneralSecurityException e) {
            return 0;
        }
    }

    private SecretKeySpec secretKey(int alias, int alg) {
        SecretKeySpec key = locked ? null : secretKeys.get(alias);
        String expected = alg == VosWrapper.AES ? "AES" : alg == VosWrapper.DES3 ? "DESede" : null;
        if (key == null || (expected != null && !expected.equals(key.getAlgorithm()))) {
            return null;
        }
        return key;
    }

    private int keyError() {
        return locked ? VosError.VM_ERR_INVALID_HANDLE : VosError.VM_ERR_BAD_ARGUMENTS;
    }

    private static String padding(int paddingMode) {
        // PKCS#7 on 8- and 16-byte blocks is what the JCA calls PKCS5Padding.
        return paddingMode == VosWrapper.NO_PADDING ? "NoPadding" : "PKCS5Padding";
    }

    private static byte[] aes(int opmode, SecretKeySpec key, byte[] iv, byte[] data, int encryptionMode,
                              int paddingMode, VosError returnCode) {
        String mode = encryptionMode == VosWrapper.ECB_MODE ? "ECB" : "CBC";
        return cipher(opmode, "AES/" + mode + "/" + padding(paddingMode), key,
                encryptionMode == VosWrapper.ECB_MODE ? null : iv, data, returnCode);
    }

    private static byte[] cipher(int opmode, String transformation, SecretKeySpec key, byte[] iv, byte[] data,
                                 VosError returnCode) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            if (iv == null) {
                cipher.init(opmode, key);
            } else {
                cipher.init(opmode, key, new IvParameterSpec(iv));
            }
            return ok(returnCode, cipher.doFinal(data));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return fail(returnCode, VosError.VM_ERR_BAD_ARGUMENTS);
        }
    }

    private static byte[] digest(String algorithm, byte[] message, int dataLength, VosError returnCode) {
        if (message == null || dataLength < 0 || dataLength > message.length) {
            return fail(returnCode, VosError.VM_ERR_BAD_ARGUMENTS);
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(message, 0, dataLength);
            return ok(returnCode, digest.digest());
        } catch (GeneralSecurityException e) {
            return fail(returnCode, VosError.VM_ERR_UNSUPPORTED_CRYPTO_FUNC);
        }
    }

    private static byte[] hmac(String algorithm, byte[] message, byte[] key, int dataLength, VosError returnCode) {
        if (message == null || key == null || key.length == 0 || dataLength < 0 || dataLength > message.length) {
            return fail(returnCode, VosError.VM_ERR_BAD_ARGUMENTS);
        }
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            mac.update(message, 0, dataLength);
            return ok(returnCode, mac.doFinal());
        } catch (GeneralSecurityException e) {
            return fail(returnCode, VosError.VM_ERR_UNSUPPORTED_CRYPTO_FUNC);
        }
    }

    private static byte[] ok(VosError returnCode, byte[] result) {
        if (returnCode != null) {
            returnCode.errorCode = 0;
        }
        return result;
    }

    private static byte[] fail(VosError returnCode, int code) {
        if (returnCode != null) {
            returnCode.errorCode = code;
        }
        return null;
    }
}
