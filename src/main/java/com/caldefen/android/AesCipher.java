/*
 * Encrypts or decrypts a whole byte array in one call with a caller-supplied key and IV, using
 * javax.crypto.Cipher. The transformation name and key algorithm name are rebuilt at run time by
 * decode from the class's byte table. encrypt and decrypt have the same shape: get the cipher,
 * init it, then doFinal. On any exception both return an empty array rather than throwing, so
 * callers must treat a zero-length result as failure.
 */
package com.caldefen.android;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
  public static final byte[] key = {};
  /**
   * Read only in the catch blocks, where it is masked to build decode arguments, for example seed
   * & 0x1F.
   */
  public static int seed = 108;
  
  public static byte[] encrypt(final byte[] src, final byte[] key, final byte[] iv) {
    try {
      final Cipher cipher = Cipher.getInstance(decode(AesCipher.key[40], AesCipher.key[40] | 0x13, AesCipher.key[40]));
      // Mode 1 is Cipher.ENCRYPT_MODE; key here is the method parameter, which shadows the static
      // byte table of the same name.
      cipher.init(1, new SecretKeySpec(key, decode(-AesCipher.key[38], 28, AesCipher.key[40])), new IvParameterSpec(iv));
      return cipher.doFinal(src);
    }
    catch (Exception ex) {
      decode(seed & 0x1F, 26, AesCipher.key[31] - 1);
      decode(AesCipher.key[43], AesCipher.key[40], AesCipher.key[40] | 0x20);
      return new byte[0];
    }
  }
  
  public static byte[] decrypt(final byte[] src, final byte[] key, final byte[] iv) {
    try {
      final Cipher cipher = Cipher.getInstance(decode(AesCipher.key[40], AesCipher.key[40] | 0x13, AesCipher.key[40]));
      // Mode 2 is Cipher.DECRYPT_MODE; the cipher setup otherwise matches encrypt.
      cipher.init(2, new SecretKeySpec(key, decode(-AesCipher.key[38], 28, AesCipher.key[40])), new IvParameterSpec(iv));
      return cipher.doFinal(src);
    }
    catch (Exception ex) {
      decode(seed & 0x1F, 26, AesCipher.key[31] - 1);
      final int mask = seed & 0xBA;
      decode(AesCipher.key[43], mask, mask & 0xF0);
      return new byte[0];
    }
  }
  
  // Rebuilds a string from the byte table.
  public static String decode(final int length, final int offset, final int start) {
    byte[] table = AesCipher.key;
    int current = start + 65;
    int size = 20 - length;
    int index = 44 - offset;
    byte[] out = new byte[size];

    // Output length is 20 - length and the first byte is start + 65; each later byte is the
    // previous one minus the next table entry, read from index 44 - offset on. For example, length
    // 17 yields 3 bytes: out[0], out[0] - table[44 - offset], then minus table[45 - offset].
    int pos = 0;
    while (true) {
      out[pos] = (byte)current;
      if (pos + 1 == size) {
        break;
      }
      current -= table[index];
      ++index;
      ++pos;
    }

    // The String(byte[], int hibyte) constructor turns each byte into a char with high byte 0, and
    // intern() returns one shared instance for equal results.
    return new String(out, 0).intern();
  }
}
