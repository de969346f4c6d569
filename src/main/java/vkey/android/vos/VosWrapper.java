package vkey.android.vos;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Java side of VOS: static hex and padding helpers, asset copying, file cleanup, and native entry
 * points. Most natives are synchronized on the one shared instance, so their calls run one at a
 * time.
 */
public class VosWrapper extends VosWrapperBase {

    /**
     * Callback invoked by the native VOS layer when a threat is detected.
     *
     * <p>
     * The constants below are the threat identifiers that VOS may report.
     * </p>
     */
    public interface Callback {

        /** Debugger threat detected. (0x01000000) */
        static final int DEBUGGER_CHECK_ID = 0x01 << 24;

        /** Time tampering detected. (0x05000000) */
        static final int TIME_HOOKED_ID = 0x05 << 24;

        /** Application signer threat detected. (0x02000000) */
        static final int APP_SIGNER_CHECK_ID = 0x02 << 24;

        /** Runtime tampering threat detected. (0x06000000) */
        static final int RUNTIME_TAMPERING_ID = 0x06 << 24;

        /** Root/jailbreak threat detected. (0x09000000) */
        static final int ROOT_THREAT_ID = 0x09 << 24;

        /** Jailbroken device detected. (0x03000000) */
        static final int JAIL_BROKEN_ID = 0x03 << 24;

        /** Code injection threat detected. (0x10000000) */
        static final int CODE_INJECTION_CHECK_ID = 0x10 << 24;

        /** Device fingerprint hooking detected. (0x04000000) */
        static final int DFP_HOOKED_ID = 0x04 << 24;

        /** Silent mode threat detected. (0x20000000) */
        static final int SILENT_MODE_THREAT_ID = 0x1 << 29;

        /**
         * Invoked by VOS when a threat is detected.
         *
         * @param mitigationId   Identifier of the detected threat.
         * @param callbackNumber Mitigation option number associated with the
         *                       callback.
         * @return {@code true} if the callback processed the notification
         * successfully; {@code false} otherwise.
         */
        boolean onNotified(int mitigationId, int callbackNumber);
    }

    // Response modes for threat handling.
    public static final int RESPONSE_MODE_LOCAL = 0x02;

    /**
     * Values 0..2 select the response mode. They overlap numerically with the cipher, padding and
     * key-type constants, so they must not be mixed up.
     */
    public static final int RESPONSE_MODE_REMOTE = 0x01;

    public static final int RESPONSE_MODE_SILENT = 0x00;

    // Symmetric cipher mode identifiers.
    public static final int CBC_MODE = 0x00;

    /**
     * CBC_MODE and ECB_MODE fill the encryptionMode argument of the AES methods. They share values
     * with ENCRYPTION and DECRYPTION but are a separate set.
     */
    public static final int ECB_MODE = 0x01;

    // Padding schemes used by block cipher operations.
    public static final int PKCS7 = 0x01;

    /**
     * NO_PADDING and PKCS7 match the 0/1 paddingType that paddingWithType, unpaddingWithType and
     * paddingData accept.
     */
    public static final int NO_PADDING = 0x00;

    // Public Key Algorithm.
    public static final int RSA = 0x258;

    /**
     * Algorithm ids are spaced apart: DES3 is 0x190 (400), AES 0x1F4 (500), RSA 0x258 (600), HMAC
     * 0x2BC (700) and ECC 0x320 (800).
     */
    public static final int ECC = 0x320;

    // Symmetric Key Algorithm.
    public static final int DES3 = 0x190;

    public static final int AES = 0x1F4;

    public static final int HMAC = 0x2BC;

    /**
     * SECRET 1, PUBLIC 2 and PRIVATE 0 are the key-type mask values listed for
     * generateEccKeyWithAlias and setKeyWithAlias.
     */
    public static final int SECRET = 0x01;

    public static final int ENCRYPTION = 0x00;

    /**
     * ENCRYPTION and DECRYPTION are 0 and 1, the same as CBC_MODE and ECB_MODE, so the name used
     * must match the parameter it is passed to.
     */
    public static final int DECRYPTION = 0x01;

    public static final int PRIVATE = 0x00;

    public static final int PUBLIC = 0x02;

    /**
     * Public and writable. Assigning it from outside changes what getInstance returns and whether
     * native setup runs again.
     */
    public static VosWrapper instance;

    /**
     * Converts a byte array into its hexadecimal string representation.
     *
     * @param pByte Byte array to convert.
     * @return Hexadecimal string representation of the input bytes, or
     * {@code null} if {@code pByte} is {@code null}.
     */
    public static String BytesToHex(byte[] pByte) {
        // null input gives null, not an empty string.
        if (pByte == null) {
            return null;
        }
        int len = pByte.length;
        String result = "";

        for (int i = 0; i < len; i++) {
            // Values below 16 get a leading "0" so every byte is exactly two lowercase hex digits.
            // {0x0A, (byte) 0xFF} gives "0aff". An empty array gives "".
            if ((pByte[i] & 0xFF) < 16) {
                result = result + "0" + Integer.toHexString(pByte[i] & 0xFF);
            } else {
                result = result + Integer.toHexString(pByte[i] & 0xFF);
            }
        }

        return result;
    }


    /**
     * Converts a hexadecimal string into a byte array.
     *
     * @param s Hexadecimal string to convert. The string must contain an even
     *          number of characters representing valid hexadecimal values.
     * @return Byte array represented by the hexadecimal string.
     */
    public static byte[] HexToByte(String s) {
        int len = s.length();
        // One byte per two characters. An odd-length string throws StringIndexOutOfBoundsException
        // when charAt(i + 1) reads past the end.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Character.digit returns -1 for a non-hex character, which yields a wrong byte with
            // no exception. "0aff" gives {0x0A, (byte) 0xFF}.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Copies required VOS asset files to the application's internal storage.
     *
     * <p>
     * This ensures VOS assets (such as the "vkeylicensepack" and
     * "manifest.json") are available on the device filesystem for runtime use.
     * </p>
     */
    public static void copyAssets() {
        // The license pack is copied before the manifest. Each copy runs on its own, so a failure
        // on one does not stop the other.
        copyAssetsFile("vkeylicensepack");
        copyAssetsFile("manifest.json");
    }

    /**
     * Copies a single VOS asset file from the application's bundled assets
     * directory into the application's internal files directory so that it
     * can be accessed by VOS at runtime.
     *
     * <p>
     * If the asset file already exists at the target location, it will be
     * deleted and replaced with a fresh copy.
     * </p>
     *
     * <p><b>Example:</b></p>
     * <pre>{@code
     * copyAssetsFile("vkeylicensepack");
     * }</pre>
     *
     * @param fileName Name of the asset file to be copied from the application's assets directory to accessible storage.
     */
    public static void copyAssetsFile(String fileName) {
        // Get file to be saved to storage.
        AssetManager assetManager = ctx.getResources().getAssets();
        // The delete path is built from dataDir plus "/files/", while the write uses
        // getFilesDir(). Both must name the same directory for the delete to act on the file that
        // is rewritten.
        String applicationDataDirectory = ctx.getApplicationInfo().dataDir + "/files/";
        File savedFile = new File(applicationDataDirectory + fileName);

        // If file exists, it will be deleted and replaced even if identical.
        if (savedFile.exists()) {
            // The result of delete is ignored. The FileOutputStream below truncates an existing
            // file anyway.
            savedFile.delete();
        }

        InputStream in = null;
        OutputStream out = null;

        // If the asset is missing or reading fails, the exception is swallowed. The old copy is
        // already deleted, so no file or a partial file may remain and the caller is not told.
        try {
            // Open file
            in = assetManager.open(fileName);

            // Create output stream to write to
            out = new FileOutputStream(new File(ctx.getFilesDir(), fileName));

            // Copies in 1024-byte chunks, so asset size is not limited by memory.
            byte buffer[] = new byte[1024];
            int read;

            // Copy data from assets to internal storage
            while ((read = in.read(buffer)) != -1) {
                // Writes only the bytes actually read, since the final chunk is usually shorter
                // than the buffer.
                out.write(buffer, 0, read);
            }
        } catch (IOException ignored) {
        } finally {
            // Each stream is closed in its own try, so a failed close of the input still lets the
            // output close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the VosWrapper encryption Instance.
     *
     * @param context VosWrapper access from this environment.
     * @return VosWrapper Instance.
     */
    public static VosWrapper getInstance(Context context) {
        // The native layer is set up only once per process, on the first call. Later calls reuse
        // the same object and never call initVOSJNI again.
        if (instance == null) {
            instance = new VosWrapper();
            // initVOSJNI always gets null here, whatever context the caller passed.
            instance.initVOSJNI(null);
        }
        // ctx is replaced on every call, even when the instance already exists. copyAssetsFile and
        // clearVOS then use the context from the most recent getInstance call.
        ctx = context;
        return instance;
    }

    /**
     * Applies padding to the data according to the padding type.
     *
     * @param data        Data to pad.
     * @param paddingType {@link #PKCS7} for PKCS#7 padding to a 16-byte block, otherwise no padding.
     * @return The padded data, or the input unchanged if no padding applies.
     */
    public static byte[] paddingWithType(byte[] data, int paddingType) {
        if (paddingType == PKCS7) {
            int len = data.length;
            // The pad value is always 1..16, never 0, so even block-aligned input grows. Length 5
            // gets 11 bytes of 0x0B (total 16). Length 16 gets a full block of sixteen 0x10 bytes
            // (total 32).
            byte padValue = (byte) (16 - len % 16);
            // padValue is at most 16, so adding the byte to len never goes negative.
            int paddedLen = len + padValue;
            byte[] padded = new byte[paddedLen];
            System.arraycopy(data, 0, padded, 0, len);
            for (int i = len; i < paddedLen; i++) {
                padded[i] = padValue;
            }
            return padded;
        }
        // Any paddingType other than PKCS7 returns the same array object, not a copy.
        return data;
    }

    /**
     * Removes padding from the data according to the padding type.
     *
     * @param data        Padded data.
     * @param paddingType {@link #PKCS7} for PKCS#7 padding, otherwise no padding.
     * @return The data without padding, or the input unchanged if the padding is not valid.
     */
    public static byte[] unpaddingWithType(byte[] data, int paddingType) {
        if (paddingType == PKCS7) {
            int len = data.length;
            // The last byte holds the pad length. A zero-length array throws
            // ArrayIndexOutOfBoundsException here.
            byte padValue = data[len - 1];
            // Masking with 0xFF reads the byte as unsigned, so values like 0xF0 become 240 rather
            // than negative and then fail the range check.
            int padLen = padValue & 0xFF;
            // Stripping needs a whole number of 16-byte blocks and a pad length of 1..16 that fits
            // in the data. Otherwise the input is returned untouched.
            if (len % 16 == 0 && padLen <= 16 && padLen != 0 && len >= padLen) {
                int dataLen = len - padLen;
                for (int i = dataLen; i < len; i++) {
                    // Every pad byte must equal the last byte. One mismatch returns the original
                    // array, so a caller sees failure only as an unchanged length.
                    if (data[i] != padValue) {
                        return data;
                    }
                }
                // Example: 32 bytes ending in sixteen 0x10 bytes give dataLen 16, and a new
                // 16-byte array is returned.
                byte[] result = new byte[dataLen];
                System.arraycopy(data, 0, result, 0, dataLen);
                return result;
            }
        }
        // Unknown padding types and rejected padding both return the same input object.
        return data;
    }

    /**
     * Verifies a JWS token with CEL.
     *
     * @param sJws Compact JWS token string to verify.
     * @return The verification result code from VOS.
     */
    public int celJwsVerify(String sJws) {
        // Passes the string straight to native. The meaning of the result code is defined there.
        return celJwsVerifyNative(sJws);
    }

    /**
     * Verifies a JWS token with CFO.
     *
     * @param sJws Compact JWS token string to verify.
     * @return The verification result code from VOS.
     */
    public int cfoJwsVerify(String sJws) {
        // Passes the string straight to native, the same way as celJwsVerify.
        return cfoJwsVerifyNative(sJws);
    }

    /**
     * Deletes all VOS-related files from the application's private storage.
     *
     * <p>
     * This method removes the following types of files:
     * <ul>
     *     <li>Predefined VOS files: {@code trust.vos}, {@code trust.key},
     *         {@code talk.vos}, {@code vos_39fc}, {@code IRK.enc}</li>
     *     <li>Files matching the pattern: {@code talk_*.vos}</li>
     * </ul>
     * </p>
     *
     * <p>
     * Files that do not exist are ignored. If any existing file cannot
     * be deleted, the operation fails.
     * </p>
     *
     * @return {@code true} if all target files were successfully deleted
     * or did not exist; {@code false} if any deletion failed or the
     * files directory could not be resolved.
     */
    public boolean clearVOS() {
        String fileDirPath;
        String fileDirWithSeparator;

        try {
            // Any failure resolving the files directory makes the whole call return false before
            // anything is deleted.
            fileDirPath = ctx.getFilesDir().getAbsolutePath();
            String fileSeparator = File.separator;

            fileDirWithSeparator = fileDirPath + fileSeparator;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // These fixed names are deleted first. "talk.vos" has no underscore, so the talk_ pattern
        // below would not match it.
        String[] vosOtherFile = {"trust.vos", "trust.key", "talk.vos", "vos_39fc", "IRK.enc"};

        for (String fileName : vosOtherFile) {
            File file = new File(fileDirWithSeparator + fileName);
            try {
                // A failed delete returns false at once, and later names in the list and the talk_
                // files are left in place.
                if (file.exists() && !file.delete()) {
                    return false;
                }
            } catch (Exception e) {
                // An exception here is only logged and the loop goes on. It does not make the
                // method return false.
                e.printStackTrace();
            }
        }

        File files[] = new File(fileDirPath).listFiles();
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            // Matches talk_xxxx.vos, where 'xxxx' can be any characters.
            if (!(fileName.startsWith("talk_") && fileName.endsWith(".vos"))) {
                continue;
            }
            // The path is rebuilt from the directory and name, which refers to the same file as
            // files[i].
            File file = new File(fileDirWithSeparator + fileName);
            try {
                if (file.exists() && !file.delete()) {
                    return false;
                }
            } catch (Exception e) {
                // Exceptions are logged and skipped here as well, just as in the fixed-name loop.
                e.printStackTrace();
            }
        }

        // Also returns true when none of the files existed.
        return true;
    }

    /**
     * Retrieves the hash of the CEL JWS.
     *
     * @return The JWS hash, or an empty string if no hash is available.
     */
    public String getCelJwsHash() {
        String result = getCelJwsHashNative();
        // A null from native becomes "", so callers cannot tell "no hash" from an empty hash.
        return (result != null ? result : "");
    }

    /**
     * Retrieves the CEL payload.
     *
     * @return The CEL payload, or an empty string if no payload is available.
     */
    public String getCelPayload() {
        String result = getCelPayloadNative();
        // Same null-to-empty rule as getCelJwsHash.
        return (result != null ? result : "");
    }

    /**
     * Retrieves the MTLS certificate.
     *
     * @return The MTLS certificate as a byte array.
     */
    public byte[] getMtlsCertificate() {
        // Returned as native produces it, with no empty fallback.
        return getMtlsCertificateNative();
    }

    /**
     * Retrieves the MTLS password.
     *
     * @return The MTLS password.
     */
    public String getMtlsPassword() {
        // Returned as native produces it, with no empty fallback.
        return getMtlsPasswordNative();
    }

    /**
     * Initializes VOS JNI mappings.
     *
     * @param context Object passed to the native layer.
     */
    private native void initVOSJNI(Object context);

    /**
     * Configure the local lock period.
     *
     * @param pPeriod Period that the device should be locked after receiving the callback.
     */
    public native void ConfigLocalLockPeriod(int pPeriod);

    /**
     * Executes a runnable task within the VOS native context.
     *
     * @param runnable The task to execute.
     * @return The result code from the native execution.
     */
    public synchronized native int execute(Runnable runnable);

    /**
     * Registers a new callback for VOS threat detection.
     * The callback will be invoked when a security threat is detected.
     *
     * @param cb The callback to register.
     */
    public synchronized native void registerCallback(Callback cb);

    /**
     * Gets the current threat detection flags.
     *
     * @return A bitmask of detected threat flags.
     */
    public synchronized native int GetThreats();

    /**
     * Tests the VOS module integrity.
     *
     * @return The integrity check result from VOS.
     */
    public synchronized native int testModuleIntegrity();

    /**
     * Performs a self-test of VOS.
     *
     * @return The self-test result from VOS.
     */
    public synchronized native int selfTestVOS();

    /**
     * Checks the status of the power-up self-test.
     *
     * @return The power-up self-test result from VOS.
     */
    public synchronized native int powerupTestStatus();

    /**
     * Gets the trusted time from VOS.
     *
     * @return The trusted time.
     */
    public synchronized native int getTrustedTime();

    /**
     * Sets the trusted time server URL.
     *
     * @param pServerUrl The URL of the trusted time server to be used
     * @return Error code from VOS
     */
    public synchronized native int setTrustedTimeServerUrl(String pServerUrl);

    /**
     * Locks VOS.
     *
     * @return The status from VOS.
     */
    public synchronized native int lockVOS();

    /**
     * Returns the processor version of VOS.
     *
     * @return The processor version of VOS.
     */
    public native String getProcessorVersion();

    /**
     * Returns the firmware version of VOS.
     *
     * @return The firmware version of VOS.
     */
    public native String getFirmwareVersion();

    /**
     * Starts VOS with the specified mode and flags.
     *
     * @param startMode    Start mode
     * @param startFlags   Start flags
     * @param licensePack  VOS license pack as a byte array
     * @param manifest     VOS manifest file as a byte array
     * @param nextStartMode Output parameter for the next start mode
     * @param nextStartFlag Output parameter for the next start flags
     * @param outC0        Optional output data
     * @return Status code from VOS
     */
    public native int startVOS(int startMode, int startFlags, byte[] licensePack, byte[] manifest,
                               int[] nextStartMode, int[] nextStartFlag, byte[][] outC0);

    /**
     * Overloaded method to start VOS with default mode and flags.
     *
     * @param licensePack VOS license pack as a byte array
     * @param manifest    VOS manifest file as a byte array
     * @param nextStartMode Output parameter for the next start mode
     * @param nextStartFlag Output parameter for the next start flags
     * @param outC0       Optional output data
     * @return Status code from VOS
     */
    public native int startVOS(byte[] licensePack, byte[] manifest, int[] nextStartMode,
                               int[] nextStartFlag, byte[][] outC0);

    /**
     * Stops VOS and cleans up resources.
     *
     * @return Status code from VOS
     */
    public native int stopVOS();

    /**
     * Gets the VOS handle that can be used for native operations.
     * This handle should be released with {@link #releaseVmHandle()}.
     *
     * @return The VOS handle.
     */
    public native long getVmHandle();

    /**
     * Releases the VOS handle.
     */
    public native void releaseVmHandle();

    /**
     * Gets the native handle for the current VOS instance.
     *
     * @return The native handle.
     */
    public native long getNativeHandle();

    /**
     * Checks if PIN has been set.
     *
     * @return              the PIN status from VOS
     */
    public synchronized native int checkPin(int length);

    /**
     * Generates a random block.
     *
     * @param length block length in byte
     * @param returnCode return code so that the application knows whether the method is called successfully
     * @return random block
     */
    public synchronized native byte[] generateRandomBlock(int length, VosError returnCode);

    /**
     * Generate a block of random data from a given seed, key and personalization string.
     *
     * @param  seed
     * @param  sKey
     * @param  ps
     * @return random block
     */
    public synchronized native byte[] generateRandomBlockForFIPSTesting(byte[] seed, byte[] sKey, byte[] ps, VosError returnCode);

    /**
     * Generate blocks of random data for Monte Carlo testing.
     *
     * @param  seed
     * @param  sKey
     * @param  length
     * @return array of generated data
     */
    public synchronized native Object[] generateRandomBlockForFIPSMCTTesting(byte[] seed, byte[] sKey, byte[] length, VosError returnCode);

    /**
     * Hashes the input message once and outputs a hashed message using SHA1.
     *
     * @param message       the input message
     * @param dataLength    the length of the input message
     * @param returnCode    return code so that the application knows whether the method is called successfully
     * @return              the resultant hashed message
     */
    public synchronized native byte[] sha1(byte[] message, int dataLength, VosError returnCode);

    /**
     * Hashes the input message in chunks that will be concatenated.
     * Outputs a single hashed message using SHA1.
     *
     * @param dataChunks       the input messages
     * @param returnCode    return code so that the application knows whether the method is called successfully
     * @return              the resultant hashed message
     */
    public synchronized native byte[] sha1WithChunkedInputs(byte[][] dataChunks, VosError returnCode);

    /**
     * Hashes the input message once and outputs a hashed message using SHA256.
     *
     * @param message       the input message
     * @param dataLength    the length of the input message
     * @param returnCode    return code so that the application knows whether the method is called successfully
     * @return              the resultant hashed message
     */
    public synchronized native byte[] sha256(byte[] message, int dataLength, VosError returnCode);

    /**
     * Hashes the input message in chunks that will be concatenated.
     * Outputs a single hashed message using SHA256.
     *
     * @param dataChunks       the input messages
     * @param returnCode    return code so that the application knows whether the method is called successfully
     * @return              the resultant hashed message
     */
    public synchronized native byte[] sha256WithChunkedInputs(byte[][] dataChunks, VosError returnCode);

    /**
     * Computes the HMAC of the input message using SHA1.
     *
     * @param message       the input message
     * @param hmacKey       the hmac key used for hmac operation
     * @param dataLength    the length of the input message
     * @param returnCode    return code so that the application knows whether the method is called successfully
     * @return              the hmac of the input message
     */
    public synchronized native byte[] hmacSha1(byte[] message, byte[] hmacKey, int dataLength, VosError returnCode);

    /**
     * Computes the HMAC of the input message using SHA1.
     *
     * @param message       The input message.
     * @param aliasKey      Key alias for key stored in VOS.
     * @param dataLength    The length of the input message.
     * @param returnCode    The return code.
     * @return              The hmac of the input message.
     */
    public synchronized native byte[] hmacSha1WithAlias(byte[] message, int aliasKey, int dataLength, VosError returnCode);

    /**
     * Computes the HMAC of the input message using SHA256.
     *
     * @param message       the input message
     * @param hmacKey       the hmac key used for hmac operation
     * @param dataLength    the length of the input message
     * @param returnCode    return code so that the application knows whether the method is called successfully
     * @return              the hmac of the input message
     */
    public synchronized native byte[] hmacSha256(byte[] message, byte[] hmacKey, int dataLength, VosError returnCode);

    /**
     * Computes the HMAC of the input message using SHA256.
     *
     * @param message       The input message.
     * @param aliasKey      Key alias for key stored in VOS.
     * @param dataLength    The length of the input message.
     * @param returnCode    The return code.
     * @return              The hmac of the input message.
     */
    public synchronized native byte[] hmacSha256WithAlias(byte[] message, int aliasKey, int dataLength, VosError returnCode);

    /**
     * Generates an ECC key-pair stored internally by VOS.
     * The stored keys can be later used with {@link #eccSha1VerifyWithAlias(byte[],byte[],int)} or {@link #generateCsrInCertstore(byte[], byte[], int, int, VosError)}
     *
     * @param aliasX        Key alias for the new ECC key
     * @param ktype         Mask of key type (eg. Public 0x0002, Private 0x0000, Secret 0x0001)
     * @return              Error code from VOS
     */
    public synchronized native int generateEccKeyWithAlias(int aliasX, int ktype);

    /**
     * Signs the input message with ECC using SHA1.
     *
     * @param message       the input message
     * @param eccKeyAliasX  alias key of the ECC private key to use for signing operation
     * @param returnCode    return code so that the application knows whether the method is called successfully
     * @return              the signed message
     */
    public synchronized native byte[] eccSha1SignWithAlias(byte[] message, int eccKeyAliasX, VosError returnCode);

    /**
     * Verifies signature of the message with the public key of the ECC key alias, using SHA1.
     *
     * @param expectedDigest the input message
     * @param signature the signed message
     * @param eccKeyAliasX  alias key of the ECC public key to use for verifying signature
     * @return              the verification result from VOS
     */
    public synchronized native int eccSha1VerifyWithAlias(byte[] expectedDigest, byte[] signature, int eccKeyAliasX);

    /**
     * Signs the input message with ECC using SHA256.
     *
     * @param message       the input message
     * @param eccKeyAliasX  alias key of the ECC private key to use for signing operation
     * @param returnCode    return code so that the application knows whether the method is called successfully
     * @return              the signed message
     */
    public synchronized native byte[] eccSha256SignWithAlias(byte[] message, int eccKeyAliasX, VosError returnCode);

    /**
     * Verifies signature of the message with the public key of the ECC key alias, using SHA256.
     *
     * @param expectedDigest the input message
     * @param signature the signed message
     * @param eccKeyAliasX  alias key of the ECC public key to use for verifying signature
     * @return              the verification result from VOS
     */
    public synchronized native int eccSha256VerifyWithAlias(byte[] expectedDigest, byte[] signature, int eccKeyAliasX);

    /**
     * Generates a CSR from the key referenced by alias and stores it in the keystore.
     *
     * @param aNameSubject  subject name to be used in the CSR.
     * @param pSANExtn      X509 subject alternate name extension.
     * @param aliasSrcX     source key alias representing the public key from which the cert will be created.
     * @param aliasDstX     destination key alias representing key in the keystore where this function will store the certificate.
     * @param retCode       return code of this function.
     * @return              return the generated csr data.
     */
    public synchronized native byte[] generateCsrInCertstore(byte[] aNameSubject, byte[] pSANExtn, int aliasSrcX, int aliasDstX, VosError retCode);

    /**
     * Performs AES encryption using the input key alias and initial vector.
     *
     * @param messageChunk          input chunk of message to be used for AES operations.
     * @param aliasKey              alias of the symmetric key stored in VOS for AES operation.
     * @param initialVector         initial vector used for AES operation.
     * @param encryptionMode        encryption mode (CBC/ECB).
     * @param paddingMode           padding mode (NoPadding/PKCS#7).
     * @param returnCode            return code so that the application knows whether the method is called successfully.
     * @return                      returns the resultant cipher-text.
     */
    public synchronized native byte[] aesEncryptWithAlias(byte[] messageChunk, int aliasKey, byte[] initialVector,
                                                          int encryptionMode, int paddingMode, VosError returnCode);

    /**
     * Initializes the AES context for chunked operations using the input key.
     *
     * @param key                   AES key.
     * @param initialVector         initial vector used for AES operation.
     * @param isEncrypt             true for enciphering data otherwise for deciphering.
     * @return                      returns the status from VOS.
     */
    public synchronized native int aesInit(byte[] key, byte[] initialVector, boolean isEncrypt);

    /**
     * Initializes the AES context for chunked operations using the input key alias.
     *
     * @param aliasKey              alias of the symmetric key stored in VOS for AES operation.
     * @param initialVector         initial vector used for AES operation.
     * @param isEncrypt             true for enciphering data otherwise for deciphering.
     * @return                      returns the status from VOS.
     */
    public synchronized native int aesInitWithAlias(int aliasKey, byte[] initialVector, boolean isEncrypt);

    /**
     * Performs AES encryption for chunks of input data.
     *
     * @param messageChunk          input chunk of message to be used for AES operations.
     * @param messageLength         the length of the input message to be used for AES operations.
     * @param returnCode            return code so that the application knows whether the method is called successfully.
     * @return                      returns the resultant cipher-text.
     */
    public synchronized native byte[] aesEncryptUpdate(byte[] messageChunk, int messageLength, VosError returnCode);

	/**
	 * Performs AES decryption for chunks of input data.
	 *
	 * @param messageChunk          input chunk of message to be used for AES operations.
	 * @param messageLength         the length of the input message to be used for AES operations.
	 * @param returnCode            return code so that the application knows whether the method is called successfully.
	 * @return                      returns the resultant plain-text.
	 */
	public synchronized native byte[] aesDecryptUpdate(byte[] messageChunk, int messageLength, VosError returnCode);

    /**
     * Performs AES decryption using the input key alias and initial vector.
     *
     * @param messageChunk          input chunk of message to be used for AES operations.
     * @param aliasKey              alias of the symmetric key stored in VOS for AES operation.
     * @param initialVector         initial vector used for AES operation.
     * @param encryptionMode        encryption mode (CBC/ECB).
     * @param paddingMode           0 for no padding else with padding.
     * @param returnCode            return code so that the application knows whether the method is called successfully.
     * @return                      returns the resultant plain-text.
     */
    public synchronized native byte[] aesDecryptWithAlias(byte[] messageChunk, int aliasKey,
                                                          byte[] initialVector, int encryptionMode, int paddingMode, VosError returnCode);

    /**
     * Performs AES encryption using the input key and initial vector.
     *
     * @param key                   AES key.
     * @param initialVector         initial vector used for AES operation.
     * @param messageChunk          input chunk of message to be used for AES operations.
     * @param encryptionMode        encryption mode (CBC/ECB).
     * @param paddingMode           0 for no padding else with padding.
     * @param returnCode            return code so that the application knows whether the method is called successfully.
     * @return                      returns the resultant cipher-text.
     */
    public synchronized native byte[] aesEncrypt(byte[] key, byte[] initialVector, byte[] messageChunk,
                                                 int encryptionMode, int paddingMode, VosError returnCode);

    /**
     * Performs AES decryption using the input key and initial vector.
     *
     * @param key                   AES key.
     * @param initialVector         initial vector used for AES operation.
     * @param messageChunk          input chunk of message to be used for AES operations.
     * @param encryptionMode        encryption mode (CBC/ECB).
     * @param paddingMode           0 for no padding else with padding.
     * @param returnCode            return code so that the application knows whether the method is called successfully.
     * @return                      returns the resultant plain-text.
     */
    public synchronized native byte[] aesDecrypt(byte[] key, byte[] initialVector, byte[] messageChunk,
                                                 int encryptionMode, int paddingMode, VosError returnCode);

    /**
     * Performs Triple DES encryption in CBC mode using the input key alias and initial vector.
     *
     * @param messageChunk          input chunk of message to be used for Triple DES operations.
     * @param aliasKey              alias of the Triple DES symmetric key stored in VOS.
     * @param initialVector         initial vector used for Triple DES operation.
     * @param paddingMode           0 for no padding else with padding.
     * @param returnCode            return code so that the application knows whether the method is called successfully.
     * @return                      returns the resultant cipher-text.
     */
    public synchronized native byte[] des3CBCEncryptWithAlias(byte[] messageChunk,
                                                              int aliasKey, byte[] initialVector, int paddingMode, VosError returnCode);

    /**
     * Performs Triple DES decryption in CBC mode using the input key alias and initial vector.
     *
     * @param messageChunk          input chunk of message to be used for Triple DES operations.
     * @param aliasKey              alias of the Triple DES symmetric key stored in VOS.
     * @param initialVector         initial vector used for Triple DES operation.
     * @param paddingMode           0 for no padding else with padding.
     * @param returnCode            return code so that the application knows whether the method is called successfully.
     * @return                      returns the resultant plain-text.
     */
    public synchronized native byte[] des3CBCDecryptWithAlias(byte[] messageChunk,
                                                              int aliasKey, byte[] initialVector, int paddingMode, VosError returnCode);

    /**
     * Performs Triple DES encryption in CBC mode using the input key and initial vector.
     *
     * @param messageChunk          input chunk of message to be used for Triple DES operations.
     * @param key                   Triple DES key.
     * @param initialVector         initial vector used for Triple DES operation.
     * @param encryptionMode        mode value passed to VOS.
     * @param returnCode            return code so that the application knows whether the method is called successfully.
     * @return                      returns the resultant cipher-text.
     */
    public synchronized native byte[] des3CBCEncrypt(byte[] messageChunk,
                                                     byte[] key, byte[] initialVector, int encryptionMode, VosError returnCode);

    /**
     * Performs Triple DES decryption in CBC mode using the input key and initial vector.
     */
    public synchronized native byte[] des3CBCDecrypt(byte[] messageChunk,
                                                     byte[] key, byte[] initialVector, int encryptionMode, VosError returnCode);

    /**
     * Sets up a key in VOS.
     *
     * @param aKey                  key value to be used
     * @param aLength               length of key
     * @param aAlg                  algorithm of key
     * @param aType                 type of key (SECRET, PUBLIC, PRIVATE)
     * @return                      status from VOS
     */
    public synchronized native int setKeyWithAlias(byte[] aKey, int aLength, int aAlg, int aType);

    /**
     * Generate a symmetric key inside VOS.
     * The new key is stored internally by VOS.
     *
     * @param keyLength the length of the key
     * @param keyType the algo type of the key
     * @param aliasX Key alias for the new secret key
     * @return Error code from VOS
     */
    public synchronized native int generateSymmetricKeyInStore(int keyLength, int keyType, int aliasX);

    /**
     * Sets up a RSA private key in VOS.
     *
     * @param aModulus         Modulus of key
     * @param aExponent        Public exponent of key
     * @param aPrivateExponent Private exponent of key
     * @param aPrime1          First prime
     * @param aPrime2          Second prime
     * @param aExponent1       First CRT exponent
     * @param aExponent2       Second CRT exponent
     * @param aCoefficient     CRT coefficient
     * @param aliasKey         alias key for key stored in VOS
     * @return                      status from VOS
     */

    public synchronized native int setRSAPrivKey(byte[] aModulus, byte[] aExponent, byte[] aPrivateExponent, byte[] aPrime1, byte[] aPrime2,
                                                 byte[] aExponent1, byte[] aExponent2, byte[] aCoefficient, int aliasKey);

    /**
     * Sets up a RSA public key in VOS.
     *
     * @param aModulus         Modulus of key
     * @param aExponent        Public exponent of key
     * @param aliasKey         alias key for key stored in VOS
     * @return                      status from VOS
     */

    public synchronized native int setRSAPubKey(byte[] aModulus, byte[] aExponent, int aliasKey);

    /**
     * Signs the message with RSA using SHA1.
     *
     * @param messageChunk          the input message
     * @param aliasKey         alias key of the RSA private key
     * @param returnCode            return code so that the application knows whether the method is called successfully
     * @return                      the signed message
     */
    public synchronized native byte[] rsaSha1SignWithAlias(byte[] messageChunk, int aliasKey, VosError returnCode);

    /**
     * Verifies signature of the message with the public key of the RSA key alias, using SHA1.
     *
     * @param expectedDigest the input message
     * @param signature the input signature
     * @param aliasKey      alias of the RSA public key
     * @return              the verification result from VOS
     */
    public synchronized native int rsaSha1VerifyWithAlias(byte[] expectedDigest, byte[] signature, int aliasKey);

    /**
     * Signs the message with RSA using SHA256.
     *
     * @param messageChunk          the input message
     * @param aliasKey         alias key of the RSA private key
     * @param returnCode            return code so that the application knows whether the method is called successfully
     * @return                      the signed message
     */
    public synchronized native byte[] rsaSha256SignWithAlias(byte[] messageChunk, int aliasKey, VosError returnCode);

    /**
     * Verifies signature of the message with the public key of the RSA key alias, using SHA256.
     *
     * @param expectedDigest the input message
     * @param signature the input signature
     * @param aliasKey      alias of the RSA public key
     * @return              the verification result from VOS
     */
    public synchronized native int rsaSha256VerifyWithAlias(byte[] expectedDigest, byte[] signature, int aliasKey);

    /**
     * Encrypts the message with RSA OAEP scheme.
     *
     * @param messageChunk          the input message
     * @param aliasKey         alias key of the RSA Public key
     * @param label                 a blob of arbitrary bytes
     * @param hashingScheme         the hashing scheme to use
     * @return                      the encrypted message
     */
    public synchronized native byte[] rsaOAEPEncryptWithAlias(byte[] messageChunk, int aliasKey,
                                                              byte[] label, int hashingScheme, VosError returnCode);

    /**
     * Decrypts a RSA OAEP message with the private key.
     *
     * @param messageChunk          the input ciphered message
     * @param aliasKey         alias of the RSA private key
     * @param label                 a blob of arbitrary bytes
     * @param hashingScheme         the hashing scheme to use
     * @return                      the decrypted message
     */
    public synchronized native byte[] rsaOAEPDecryptWithAlias(byte[] messageChunk, int aliasKey,
                                                              byte[] label, int hashingScheme, VosError returnCode);

    /**
     * Encipher the message using the RSA public key.
     *
     * @param messageChunk          the input message
     * @param aliasKey         alias key of the RSA Public key
     * @return                      the encrypted message
     */
    public synchronized native byte[] rsaPubKeyEncryptWithAlias(byte[] messageChunk, int aliasKey, VosError returnCode);

    /**
     * Decipher the message using the RSA private key.
     *
     * @param messageChunk          the input message
     * @param aliasKey         alias key of the RSA Private key
     * @return                      the decrypted message
     */
    public synchronized native byte[] rsaPrivKeyDecryptWithAlias(byte[] messageChunk, int aliasKey, VosError returnCode);

    /**
     * Derives an OTP from the client shared secret using the OCRA specification.
     *
     * @param challengeQuestion question to use to generate OTP
     * @return                      the result from VOS
     */
    public synchronized native int oathOcra(byte[] challengeQuestion);

    /**
     * Derives a TOTP from the client shared secret.
     *
     * @param nLengthOfOTP Length of the OTP to be retrieved.
     * @return                      the result from VOS
     */
    public synchronized native int oathTotp(int nLengthOfOTP);

    /**
     * Retrieves the TOTP generated from the client shared secret.
     *
     * @return                      the result from VOS
     */
    public synchronized native int oathTotpGet();

    /**
     * Add padding data according to the last parameter
     *
     * @param messageChunk           input data
     * @param paddingType          1 -> PKCS7 padding, 0 -> No padding
     * @return data after padding
     */
    public native byte[] paddingData(byte[] messageChunk, int paddingType);

    /**
     * Remove padding data according to the last parameter
     *
     * @param messageChunk           padded input data
     * @param paddingType          1 -> PKCS7 padding, 0 -> No padding
     * @return data after un-padding
     */
    public native byte[] unpaddingData(byte[] messageChunk, int paddingType);

    /**
     * Sets up secure file access in VOS.
     *
     * @return                           An error code from VOS.
     */
    public synchronized native int setupSecureFileIO();

    /**
     * Gets the VOS default file path according to the specified type.
     *
     * @param aType type of file path
     * @param returnCode specified error code
     * @return file path
     */
    public native String getVADefaultPath(int aType, VosError returnCode);

    /**
     * Sets the VOS default file path according to the specified type.
     *
     * @param aType type of file path
     * @param returnCode specified error code
     * @param aNewPath new path of VADefaultPath
     */
    public native void setVADefaultPath(int aType, String aNewPath, VosError returnCode);

    /**
     * Gets the VOS Cryptographic wrapper status mode.
     *
     * @return the status mode from VOS
     */
    public synchronized native int getCryptoMode();

    /**
     * Gets the device fingerprint data collected by VOS.
     *
     * @return byte array of the device fingerprint data.
     */
    public synchronized native byte[] getDeviceFingerprint();

    /**
     * Gets the device fingerprint hash.
     *
     * @return byte array of the device fingerprint hash data.
     */
    public synchronized native byte[] getDeviceFingerprintHash();

    /**
     * Gets the device fingerprint hash.
     *
     * @return byte array of the device fingerprint hash data.
     */
    public synchronized native byte[] getDeviceFingerprintHashWithError();

    /**
     * Gets the device fingerprint hash.
     *
     * @return byte array of the device fingerprint hash data.
     */
    public synchronized native byte[] getDeviceFingerprintHashV2();

    /**
     * Generate key for Encrypted FileStore.
     *
     * @param seed seed for the key
     * @return byte array of the encryption key
     */
    public synchronized native byte[] getfileEncryptionKey(byte[] seed, VosError returnCode);

    /**
     * Generate key for Encrypted FileStore.
     *
     * @param seedLB seed for the key.
     * @return byte array of the encryption key.
     */
    public synchronized native byte[] getfileEncryptionKey2(byte[] seedLB, VosError returnCode);

    /**
     * Load the Keystore storage from binary data
     *
     * @param privateKey KeyStore data in binary format
     * @return success / fail load from binary data
     */
    public synchronized native int loadKeyStore(byte[] privateKey, String pwd);

    /**
     * Returns a binary data of the Keystore storage
     *
     * @return KeyStore data in binary format
     */
    public synchronized native byte[] saveKeyStore(String pwd, VosError returnCode);

    /**
     * Get RSA private key components.
     *
     * @param aIdx          id of the private RSA key
     * @param returnCode    return code so that the application knows whether the method is called successfully
     * @return array of key components
     */
    public synchronized native Object[] getRSAPrivKeyWithAlias(int aIdx, VosError returnCode);

    /**
     * Get RSA prime numbers of a key.
     *
     * @param aIdx          id of the private RSA key
     * @param returnCode    return code so that the application knows whether the method is called successfully
     * @return array of the key primes
     */
    public synchronized native Object[] getRSAPrimeNumWithAlias(int aIdx, VosError returnCode);

    /**
     * Retrieves a troubleshooting ID.
     *
     * @return   Troubleshooting ID data as an array of bytes.
     */
    public synchronized native byte[] getTroubleshootingId();

    /**
     * Load the secure store from binary data
     *
     * @param privateKey secure store data in binary format
     * @return success / fail load from binary data
     */
    public synchronized native int loadSecureStore(byte[] privateKey);

    /**
     * Returns a binary data of the secure store
     *
     * @return secure store data in binary format
     */
    public synchronized native byte[] saveSecureStore();

    /**
     * Return the current saved key Store count stored in VOS
     *
     * @return key store count
     */
    public synchronized native int keyStoreCount();

    /**
     * Delete a key from a key store stored in VOS
     *
     * @param aKeyIndex Index of key to be deleted in the store
     * @return return the delete from store success / fail
     */
    public synchronized native int delKey(int aKeyIndex);

    /**
     * Delete all keys from key store
     *
     * @return return the clear key store success / fail
     */
    public synchronized native int clearKeyStore();

    /**
     * Check if a key is in the key store
     *
     * @param aKeyIndex Index of key to check
     * @return return if the key is in the store or not
     */
    public synchronized native int isKeyInKeyStore(int aKeyIndex);

    /**
     * Key derivation for HMAC generation
     *
     * @param pKey the input key
     * @param aSalt salt given
     * @param pIters number of iterations
     * @param pLength length of output
     * @param returnCode the code for success integration
     * @return the derived hmac key
     */
    public synchronized native byte[] kdfHmac(byte[] pKey, byte[] aSalt, int pIters, int pLength, VosError returnCode);

    /**
     * Key derivation for HMAC generation
     *
     * @param aKeyIdx the key index of the key in VOS
     * @param aSalt salt given
     * @param pIters number of iterations
     * @param pLength length of output
     * @param returnCode the code for success integration
     * @return the derived hmac key
     */
    public synchronized native byte[] kdfHmacWithAlias(int aKeyIdx, byte[] aSalt, int pIters, int pLength,
                                                       VosError returnCode);

    /**
     * Key derivation
     *
     * @param pPassword the password given
     * @param aSalt salt given
     * @param pIters number of iterations
     * @param pLength length of output
     * @param returnCode the code for success integration
     * @return the derived key
     */
    public synchronized native byte[] pbkdf2(byte[] pPassword, byte[] aSalt, int pIters, int pLength, VosError returnCode);

    /**
     * Key derivation
     *
     * @param pPassword the password given
     * @param aSalt salt given
     * @param pIters number of iterations
     * @param pLength length of output
     * @param returnCode the code for success integration
     * @return the derived key
     */
    public synchronized native byte[] pbkdf2_sha256(byte[] pPassword, byte[] aSalt, int pIters, int pLength, VosError returnCode);

    /**
     * Set and verify PIN.
     *
     * @param   pin                 PIN of the application
     * @return                      the status from VOS
     */
    public synchronized native int setPin(int pin);
}
