/*
 * Provides static Base64 and AES helpers plus a small settings object. encryptWithRandomIv puts a
 * fresh 16-byte IV in front of the AesCipher output, and decryptWithIv splits that same layout
 * apart again, so the two reverse each other when given the same key. Every static method is
 * synchronized on the class, so calls from different threads run one at a time. Instances only
 * carry settings: each setter returns this so calls can be chained, and open() passes the instance
 * to a CacheKey.
 */
package com.caldefen.android;

import android.content.Context;
import android.util.Base64;

import java.security.SecureRandom;

public class CryptoHelper {
    public final Context context;
    public String label;
    public boolean enabled;
    public int mode;
    public int level;
    public String suffix;

    public CryptoHelper(final Context context) {
        // enabled is not set here, so it starts false; both strings start empty rather than null.
        this.label = "";
        this.mode = 0;
        this.level = 0;
        this.suffix = "";
        this.context = context;
    }

    public static synchronized byte[] base64Decode(final byte[] array) {
        // Flag 0 is Base64.DEFAULT, which accepts line breaks in the input when decoding.
        return Base64.decode(array, 0);
    }

    public static synchronized String base64Encode(final byte[] array) {
        // The DEFAULT flag ends the output with a newline, which trim() removes; line breaks
        // inside long output stay; intern() makes equal results share one instance.
        return new String(Base64.encode(array, 0)).trim().intern();
    }

    // Encrypts with an all-zero IV
    public static synchronized byte[] encryptAes(final byte[] bytes, final byte[] key) {
        // A null input or key gives an empty array instead of an exception.
        byte[] result = new byte[0];
        if (bytes != null && key != null) {
            result = AesCipher.encrypt(bytes, key, new byte[16]);
        }
        return result;
    }

    // Output is the 16-byte IV followed by the ciphertext
    public static synchronized byte[] encryptWithRandomIv(final byte[] payload, final byte[] key) {
        byte[] result = new byte[0];
        if (payload != null && key != null) {
            final byte[] iv = generateIv();
            final byte[] encrypted = AesCipher.encrypt(payload, key, iv);
            // Example: a 20-byte ciphertext gives a 36-byte result, with the IV in bytes 0 to 15
            // and the ciphertext from byte 16.
            result = new byte[encrypted.length + 16];
            System.arraycopy(iv, 0, result, 0, 16);
            System.arraycopy(encrypted, 0, result, 16, encrypted.length);
        }
        return result;
    }

    public static synchronized byte[] generateIv() {
        EnvironmentCheck.init();
        // A new SecureRandom is made on each call; 16 bytes matches the AES block size.
        final SecureRandom random = new SecureRandom();
        final byte[] iv = new byte[16];
        random.nextBytes(iv);
        return iv;
    }

    // Expects the 16-byte IV followed by the ciphertext
    public static synchronized byte[] decryptWithIv(byte[] array, final byte[] key) {
        byte[] result = new byte[0];
        // The input must hold at least the 16 IV bytes; for example, a 36-byte array splits into a
        // 16-byte IV and a 20-byte payload.
        if (array != null && array.length > 0 && key != null) {
            final byte[] iv = new byte[16];
            final byte[] payload = new byte[array.length - 16];
            System.arraycopy(array, 0, iv, 0, 16);
            System.arraycopy(array, 16, payload, 0, payload.length);
            result = AesCipher.decrypt(payload, key, iv);
        }
        return result;
    }

    public CacheKey open() {
        return new CacheKey(this, (byte) 0);
    }

    public CryptoHelper setLabel(final String label) {
        this.label = label;
        return this;
    }

    public CryptoHelper setEnabled(final boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public CryptoHelper setMode(final int mode) {
        this.mode = mode;
        return this;
    }

    public CryptoHelper setLevel(final int level) {
        this.level = level;
        return this;
    }

    public CryptoHelper setSuffix(final String suffix) {
        this.suffix = suffix;
        return this;
    }
}
