/*
 * Abstract base for cryptographic operations that run through one named JCA provider. Subclasses
 * supply key storage through retrieve, store, export, importKeyBytes and initializeWBK, and the
 * concrete helpers build Cipher, Mac, MessageDigest and SecretKeyFactory instances on top of that.
 * Byte data passes through the string-based methods in the form produced by Base64Codec.toHex and
 * is turned back with fromHex before use. Most WBK helpers fetch the key stored under ALIAS_WBK
 * from retrieve on every call, so a subclass must have that key in place first. getAppSecret
 * chains these steps: a WBK decryption yields a DESede key, which then decrypts the stored app
 * secret.
 */
package com.quamera.nofsdk.core;

import com.zalnovex.netspay.api.NetspayService;

import java.io.FileInputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoProvider {

	public static final String LOGTAG = "com.quamera.nofsdk.o.s";

	public static final String KEY_KS_PWD = "KEY_KS_PWD";
	public static final String KEY_KS_FILE = "KEY_KS_FILE";
	public static final String KEY_DEVICE_BINDED = "KEY_DEVICE_BINDED";
	public static final String KEY_WBK_INITIALIZED = "KEY_WBK_INITIALIZED";
	public static final String WBK_EXPORTED = "WBK_EXPORTED";

	public static final String MODE_ECB = "ECB";
	public static final String MODE_CBC = "CBC";
	public static final String MODE_CTR = "CTR";

	public static final String PADDING_NO = "NoPadding";
	public static final String PADDING_PKCS5 = "PKCS5Padding";
	public static final String PADDING_ISO10126 = "ISO10126PADDING";

	public static final String ALGO_DESEDE = "DESede";

	public static final String ALIAS_WBK = "ALIAS_WBK";
	public static final String CONFIG_SKB_SERVICE = "CONFIG_SKB_SERVICE";

	public static final String WBK_ALGO = "WBK_ALGO";

	public static String KEY_AGREEMENT = "ECDH";

	/**
	 * Provider name used by every getInstance call here except getPublicKeyFromBytes, which falls
	 * back to the default provider search.
	 */
	public String provider;
	/**
	 * Shared by getRandom and getDek.
	 */
	public SecureRandom secureRandom;

    public CryptoProvider(String provider) {
		this.provider = provider;
		secureRandom = new SecureRandom();
	}

	/**
	 * Decodes src with Base64Codec.fromHex, runs a single doFinal and re-encodes the result with
	 * toHex; iv must not be null, because IvParameterSpec rejects null.
	 */
	public String decrypt(String src, String cipherSpec, Key key, byte[] iv) throws Exception {
		Logger.enter();
        IvParameterSpec vector = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(cipherSpec, this.provider);
        cipher.init(Cipher.DECRYPT_MODE, key, vector);

		String hexstring = Base64Codec.toHex(cipher.doFinal(Base64Codec.fromHex(src)));

		Logger.exit();
		return hexstring;
	}

	/**
	 * Inverse of encryptStringWithWBK: the decrypted bytes become a String in the platform default
	 * charset, so both sides must share that charset.
	 */
	public String decryptStringWithWBKWithPadding(String src, byte[] iv, String mode, String padding) throws Exception {
		Key wbk = this.retrieve(ALIAS_WBK);
        String hexString = this.decrypt(src, "AES/" + mode + "/" + padding, wbk, iv);
		String decrypted = new String(Base64Codec.fromHex(hexString));
		return decrypted;
	}

	/**
	 * Returns decrypt's output unchanged, still in toHex form, with no padding bytes removed.
	 */
	public String decryptWithWBKWithPadding(String src, byte[] iv, String mode, String padding) throws Exception {
		Logger.debug(LOGTAG, "going to retrieve WBK " + mode + "/" + padding);
        Key wbk = retrieve(ALIAS_WBK);
		Logger.debug(LOGTAG, "found wbk = " + (wbk != null));
		String decryptedWithStripCharacter = decrypt(src, "AES/" + mode + "/" + padding, wbk, iv);

		return decryptedWithStripCharacter;
	}

	/**
	 * With CBC and NoPadding, src must decode to a whole number of 16-byte AES blocks or doFinal
	 * fails.
	 */
	public String decryptWithWKB(String src, byte[] iv) throws Exception {
		String decrypted = this.decryptWithWBKWithPadding(src, iv, MODE_CBC, PADDING_NO);
		return decrypted;
	}

	/**
	 * A null iv initialises the cipher without parameters, which is how getKcvOfDek runs its ECB
	 * check; otherwise the IV is passed as given. src is decoded with fromHex before encryption,
	 * so plain text must be converted first, as encryptStringWithWBK does.
	 */
	public String encrypt(String src, String cipherSpec, Key key, byte[] iv) throws Exception {
		Logger.debug(LOGTAG, "provider is " + provider);
        Cipher cipher = Cipher.getInstance(cipherSpec, this.provider);
		if (iv != null) {
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		} else {
			cipher.init(Cipher.ENCRYPT_MODE, key);
		}

		String compiledEncyptedSrc = Base64Codec.toHex(cipher.doFinal(Base64Codec.fromHex(src)));

		return compiledEncyptedSrc;
	}

	/**
	 * Get the encrypted data when the data is ASCII
	 */
	public String encryptStringWithWBK(String src, byte[] iv, String mode, String padding) throws Exception {
		Key wbk = retrieve(ALIAS_WBK);
		// The text bytes, in the platform default charset, are put into toHex form because encrypt
		// decodes its input with fromHex.
		String encryptedSrc = Base64Codec.toHex(src.getBytes());
		String encryptedStr = encrypt(encryptedSrc, "AES/" + mode + "/" + padding, wbk, iv);
		return encryptedStr;
	}

	/**
	 * Unlike encryptStringWithWBK, src must already be in toHex form.
	 */
	public String encryptWithWBK(String src, byte[] iv, String mode, String padding) throws Exception {
		Key wbk = retrieve(ALIAS_WBK);
		String ret = encrypt(src, "AES/" + mode + "/" + padding, wbk, iv);
		return ret;
	}

	public abstract byte[] export(String alias, SecretKey key) throws Exception;

	/**
	 * Needs both KEY_WRAPPED_TK and KEY_APP_SECRET from NetspayService and throws if either is
	 * missing. The first is decrypted under the WBK to give the DESede key bytes; the second is
	 * decrypted under that key and returned in toHex form.
	 */
	public String getAppSecret() throws Exception {
		String wrappedTK = NetspayService.getInstance().get("KEY_WRAPPED_TK");
		if (wrappedTK == null) {
			throw new Exception("TK not found");
		}

		String encAppSecret = NetspayService.getInstance().get("KEY_APP_SECRET");
		if (encAppSecret == null) {
			throw new Exception("App Secret not found");
		}

		Logger.debug(LOGTAG, "Going to unwrap tk from " + wrappedTK);
		// A zero-filled IV the size of one AES block.
		byte[] iv = new byte[16];
		String tk = this.decryptWithWKB(wrappedTK, iv);
		Logger.debug(LOGTAG, "gotten tk");

		// A 16-byte result is expanded to a 24-byte DESede key by getSKBProtectedDESede.
		SecretKey tmpTK = getSKBProtectedDESede(Base64Codec.fromHex(tk));
		Logger.debug(LOGTAG, "tk key ok");

		// DESede blocks are 8 bytes, hence the 8-byte IV; with NoPadding the encrypted secret must
		// decode to a multiple of 8 bytes.
		byte[] appSecretIV = new byte[8];
		String decryptedAppSecret = this.decrypt(encAppSecret, "DESEDE/CBC/NoPadding", tmpTK, appSecretIV);

		return decryptedAppSecret;
	}

	/**
	 * Draws 16 random bytes and returns what HexCodec.encodeToBytes makes of them, not the raw
	 * bytes.
	 */
	public byte[] getDek() {
		byte[] randomBytes = new byte[16];
		secureRandom.nextBytes(randomBytes);
		return HexCodec.encodeToBytes(randomBytes);
	}

	/**
	 * The check value is the encryption of one all-zero 8-byte block under DESede ECB, cut to its
	 * first six encoded characters.
	 */
	public String getKcvOfDek(SecretKey dek) throws Exception {
		byte[] inputBytes = new byte[8];
		String input = Base64Codec.toHex(inputBytes);
		String algo = "DESede/ECB/NoPadding";
		String kcv = this.encrypt(input, algo, dek, null);

        // This CBC result is only logged, and its failure is caught, so the returned value depends
        // on the ECB result alone.
        try {
            String kcv2 = this.encrypt(input, "DESede/CBC/NoPadding", dek, null);
            Logger.debug(LOGTAG, "KCV2 : " + kcv2);
		} catch (Exception e) {
			Logger.logException(LOGTAG, e);
		}

		kcv = kcv.substring(0, 6);

		return kcv;
	}

	/**
	 * encoded must be an X.509 SubjectPublicKeyInfo structure; the lookup uses the default
	 * providers, not this.provider.
	 */
	public PublicKey getPublicKeyFromBytes(String algo, byte[] encoded) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(algo);
		return keyFactory.generatePublic(new X509EncodedKeySpec(encoded));
	}

	/**
	 * A negative count throws NegativeArraySizeException; zero gives an empty array.
	 */
	public byte[] getRandom(int bytes) {
		byte[] randomBytes = new byte[bytes];
		secureRandom.nextBytes(randomBytes);
		return randomBytes;
	}
    /**
     * isWBKExists treats both a null return and an exception from this method as an absent key.
     */
    public abstract Key retrieve(String alias) throws Exception;

	/**
	 * Wraps the raw bytes in a SecretKeySpec, then passes them through the provider's factory so
	 * the key object comes from that provider.
	 */
	public SecretKey getSKBProtectedAES(byte[] skbProtectedAES) throws Exception {
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("AES", this.provider);
        SecretKey aesKey = secretKeyFactory.generateSecret(new SecretKeySpec(skbProtectedAES, "AES"));
		return aesKey;
	}

	public SecretKey getSKBProtectedDESede(byte[] skbProtectedDESede) throws Exception {
		Logger.enter();
		// Always 24 bytes for DESedeKeySpec. For 16 input bytes K1K2 the result is K1K2K1: bytes 0
		// to 7 are copied to 16 to 23, then all 16 bytes to 0 to 15.
		byte[] skbProtectedDESede24 = new byte[24];
		// if skbProtectedDESede is only 128 bits (16 bytes)
		if (16 == skbProtectedDESede.length) {
			// repeat the first 8 bytes as the last 8 bytes
			System.arraycopy(skbProtectedDESede, 0, skbProtectedDESede24, 16, 8);
		}

		// 24 input bytes are copied unchanged; more than 24 make arraycopy throw, and other short
		// lengths leave the remaining bytes zero.
		System.arraycopy(skbProtectedDESede, 0, skbProtectedDESede24, 0, skbProtectedDESede.length);
        SecretKey desKey = SecretKeyFactory.getInstance(ALGO_DESEDE, provider).generateSecret(new DESedeKeySpec(skbProtectedDESede24));
		Logger.exit();
		return desKey;
	}

	/**
	 * Returns the HMAC-SHA256 of plainText in toHex form; theKey must be accepted by the
	 * provider's Mac.
	 */
	public String hmacSha256(Key theKey, byte[] plainText) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256", this.provider);
		mac.init(theKey);
		String stringMac = Base64Codec.toHex(mac.doFinal(plainText));
		return stringMac;
	}

	public abstract byte[] getA() throws Exception;
	public abstract SecretKey importKeyBytes(String alias, byte[] keydata) throws Exception;
	public abstract void initializeWBK(byte[] iWBK, String iWBKAlgo) throws Exception;
    /**
     * Final so subclasses keep this rule: any exception from retrieve counts as no WBK rather than
     * propagating.
     */
    public final boolean isWBKExists() {
        try {
            if (retrieve(ALIAS_WBK) == null) {
                return false;
            }
        } catch (Exception e) {
            // Error trying to retrieve key.
            return false;
        }
        return true;
    }

	/**
	 * src is decoded with fromHex before hashing, and the digest is returned in toHex form.
	 */
	public String messageDigest(String digestAlgo, String src) throws Exception {
		MessageDigest messageDigest = MessageDigest.getInstance(digestAlgo, this.provider);
		messageDigest.update(Base64Codec.fromHex(src));
		String digest = Base64Codec.toHex(messageDigest.digest());
		return digest;
	}

	/**
	 * Reads in 8 KB chunks until read signals end of stream. The stream is left open, positioned
	 * at its end, for the caller to close.
	 */
	public String messageDigestFileInputStream(String digestAlgo, FileInputStream iSrc) throws Exception {
		MessageDigest messageDigest = MessageDigest.getInstance(digestAlgo, this.provider);
		byte[] b = new byte[8 * 1024];
		int byteRead = 0;
		while ((byteRead = iSrc.read(b)) > 0) {
			messageDigest.update(b, 0, byteRead);
		}
		String digest = Base64Codec.toHex(messageDigest.digest());
		return digest;
	}
    public abstract void store(String alias, SecretKey key) throws Exception;

	/**
	 * The salt's toHex form is appended to data before messageDigest decodes the joined string, so
	 * data must be in the same form. The salt string is appended again after the digest so it can
	 * be taken back off the end.
	 */
	public String saltDigest(String digestAlgo, String data, byte[] salt) throws Exception {
		String str_salt = Base64Codec.toHex(salt);
		String digest = messageDigest(digestAlgo, data + str_salt) + str_salt;
		return digest;
	}
	public String sha256(byte[] data) throws Exception {
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256", this.provider);
		String sha256 = Base64Codec.toHex(messageDigest.digest(data));
		return sha256;
	}

	/**
	 * Must mirror wrap, with the same AES/CBC/ISO10126Padding spec and zero IV, or unwrapping
	 * fails; algo names the algorithm of the recovered key.
	 */
	public SecretKey unwrap(String data, String algo) throws Exception {
		Key wbk = retrieve(ALIAS_WBK);
		byte[] iv = new byte[16];
		IvParameterSpec vector = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding", provider);
		cipher.init(Cipher.UNWRAP_MODE, wbk, vector);
        byte[] key = Base64Codec.fromHex(data);
		return (SecretKey) cipher.unwrap(key, algo, Cipher.SECRET_KEY);
	}

	/**
	 * Encrypts the key's encoding under the WBK and returns it in toHex form, ready for unwrap.
	 */
	public String wrap(Key key) throws Exception {
		Key wbk = retrieve(ALIAS_WBK);

		byte[] iv = new byte[16];
		IvParameterSpec vector = new IvParameterSpec(iv);
		String algo = "AES/CBC/ISO10126Padding";
		Cipher cipher = Cipher.getInstance(algo, this.provider);
		cipher.init(Cipher.WRAP_MODE, wbk, vector);

		byte[] wrapped = cipher.wrap(key);
        String encoded = Base64Codec.toHex(wrapped);
		return encoded;
	}
}
