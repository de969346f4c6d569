/*
 * Key and cipher helpers for the SDK's crypto. RSA public keys are registered once by name into a
 * shared static map, and rsaEncrypt later looks them up there; HMAC-SHA256 and Triple DES work
 * directly on hex-encoded keys. Inputs and outputs pass as hex strings through Base64Codec. The
 * cipher methods return null instead of throwing when the key is missing or the cipher fails.
 * registerPublicKey must run before rsaEncrypt for the same name.
 */
package com.quamera.nofsdk.core;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DekEncryptor {

    /**
     * Shared by every caller and keyed by the upper-cased key name, so lookups ignore case; it is
     * a plain HashMap with no locking.
     */
    public static Map<String, PublicKey> publicKeys = new HashMap<>();
    public static SecureRandom secureRandom = new SecureRandom();

    public static void registerPublicKey(String keyName, String modulus, String exponent){
        // The first registration of a name wins, and later calls with the same name in any case
        // are ignored even if the modulus differs.
        if(publicKeys.containsKey(keyName.toUpperCase())) return;
        // Modulus and exponent are parsed as hex outside the try block, so a non-hex string throws
        // NumberFormatException to the caller instead of being logged.
        BigInteger modulusBI = new BigInteger (modulus, 16);
        BigInteger exponentBI = new BigInteger (exponent, 16);
        RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulusBI, exponentBI);
        KeyFactory fact;

        // If key generation fails, the error is only logged and no entry is stored, so rsaEncrypt
        // for this name later returns null.
        try {
            fact = KeyFactory.getInstance ("RSA");
            PublicKey serverPublicKey = fact.generatePublic (rsaPublicKeySpec);
            publicKeys.put(keyName.toUpperCase(), serverPublicKey);
        } catch (Exception e) {
            Log.e(DekEncryptor.class.getName(), e.getMessage(), e);
        }
    }

    public static String hmacSha256(String data, String key) throws GeneralSecurityException {

        Logger.info(DekEncryptor.class.getName(), "data: " + data);
        SecretKeySpec signingKey = null;
        Mac mac = null;
        String toHexString = null;

        try {
            // The key is a hex string decoded to raw bytes, and the 32-byte SHA-256 MAC comes back
            // as 64 uppercase hex characters.
            signingKey = new SecretKeySpec(Base64Codec.fromHex(key), "HmacSHA256");
            mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            toHexString = Base64Codec.toHex(mac.doFinal(data.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            // Only the encoding failure is wrapped here; other GeneralSecurityExceptions from Mac
            // pass through unchanged.
            throw new GeneralSecurityException(e);
        }

        return toHexString;
    }

    public static String rsaEncrypt(String keyName, String data, String mode) {

        try {
            Cipher cipherKek = Cipher.getInstance (mode);
            // data is the hex of the plaintext bytes and the result is the hex of the ciphertext.
            // Null comes back when the name is unknown or when any of the caught cipher exceptions
            // occurs.
            PublicKey serverPublicKey = publicKeys.get(keyName.toUpperCase());
            if(serverPublicKey == null) return null;
            cipherKek.init (Cipher.ENCRYPT_MODE,serverPublicKey);
            byte[] encKey = cipherKek.doFinal(Base64Codec.fromHex(data));
            return Base64Codec.toHex(encKey);
        } catch (NoSuchAlgorithmException e) {} catch (NoSuchPaddingException e) {
        } catch (InvalidKeyException e) {
        } catch (IllegalBlockSizeException e) {
        } catch (BadPaddingException e) {}

        return null;
    }



    ///RSA/ECB/PKCS1Padding
    public static String rsaEncryptDefault(String keyName, String data) {
        return rsaEncrypt(keyName, data, "RSA/ECB/PKCS1Padding");
    }

    /**
     * A 32-hex-char (16-byte) key is extended with its first 16 hex chars to 48 chars (24 bytes),
     * the K1 K2 K1 form that DESede takes; keys of other lengths pass through unchanged.
     */
    public static String tripleDesEncrypt(String key, String data, boolean isHex) {
// 24 bytes key.

        if(key.length() == 32)
            key += key.substring(0, 16);
        return tripleDesCipher(key, data, Cipher.ENCRYPT_MODE, isHex, true);
    }

    public static String tripleDesCipher(String key, String data, int opMode, boolean isHex, boolean isPadding) {
        String pad = isPadding? "PKCS5Padding": "NoPadding";
        try
        {
            // DESedeKeySpec needs at least 24 key bytes; a shorter key throws InvalidKeyException,
            // which the catch below logs before returning null.
            DESedeKeySpec desEdeKeySpec = new DESedeKeySpec(Base64Codec.fromHex(key));
            SecretKey mDesEdeKEk = SecretKeyFactory.getInstance("DESede").generateSecret(desEdeKeySpec);
            final Cipher mDESEdeCipherKek = Cipher.getInstance("DESede/CBC/" + pad);

            // The IV is fixed, so decrypting needs only the key and the ciphertext.
            IvParameterSpec ivspec = new IvParameterSpec(new byte[8]);

            // Only encrypt and decrypt modes are accepted; any other opMode returns null without
            // touching the data.
            switch(opMode) {
                case Cipher.ENCRYPT_MODE:
                    mDESEdeCipherKek.init(Cipher.ENCRYPT_MODE, mDesEdeKEk, ivspec);
                    break;
                case Cipher.DECRYPT_MODE:
                    mDESEdeCipherKek.init(Cipher.DECRYPT_MODE, mDesEdeKEk, ivspec);
                    break;
                default:
                    return null;
            }
            // With isHex the data is decoded from hex; otherwise its bytes come from the platform
            // default charset. The output is always hex.
            return Base64Codec.toHex(mDESEdeCipherKek.doFinal(isHex?Base64Codec.fromHex(data):data.getBytes()));

        }
        catch (Exception e)
        {
            Log.e(DekEncryptor.class.getName(), e.getMessage(), e);
        }

        return null;
    }

    /**
     * Fills a new array from the shared SecureRandom; a len of 0 gives an empty array, and a
     * negative len throws NegativeArraySizeException.
     */
    public static byte[] randomBytes(int len) {
        byte[] seed = new byte[len];
        secureRandom.nextBytes(seed);
        return seed;
    }

}
