/*
 * Seals key store entries under a password. A fresh random salt feeds PBKDF2-HMAC-SHA256 to
 * stretch the password into an AES key for GCM. The salt and nonce are stored in front of the
 * ciphertext, so decryptArray can rebuild both from the blob alone. Each call draws a new salt and
 * nonce, so the same data never seals the same way twice.
 */
package com.selrifen.skb.provider;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password protection of key store entries: 16-byte salt, 12-byte nonce, then AES-GCM under a
 * PBKDF2-HMAC-SHA256 key from the password.
 */
public final class SkbKeyStoreCipher {
    public static final int ITERATIONS = 10000;

    private SkbKeyStoreCipher() {
    }

    public static byte[] encryptArray(byte[] data, char[] password) throws Exception {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[16];
        byte[] nonce = new byte[12];
        random.nextBytes(salt);
        random.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt), new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(data);
        // 28 is the 16-byte salt plus the 12-byte nonce. sealed already holds the 16-byte GCM tag,
        // so 32 bytes of data give 48 sealed bytes and 76 in all.
        return ByteBuffer.allocate(28 + sealed.length).put(salt).put(nonce).put(sealed).array();
    }

    public static byte[] decryptArray(byte[] data, char[] password) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A wrong password or an altered blob fails the GCM tag check in doFinal, which throws
        // instead of returning data.
        cipher.init(Cipher.DECRYPT_MODE, key(password, Arrays.copyOf(data, 16)), new GCMParameterSpec(128, data, 16, 12));
        return cipher.doFinal(data, 28, data.length - 28);
    }

    private static SecretKeySpec key(char[] password, byte[] salt) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        // 10000 iterations with a 128-bit output, so the key is AES-128.
        byte[] key = factory.generateSecret(new PBEKeySpec(password, salt, ITERATIONS, 128)).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
