/*
 * Stores string preferences encrypted with AppContext.encryptionKey and Base64-encoded with flag 2
 * (NO_WRAP), in a SharedPreferences file named by the hex hash of PREFS_NAME. Every mutator
 * commits its change and then calls updateChecksum, which drops the checksum entry, hashes the
 * remaining map and stores that hash encrypted. On construction the decrypted stored checksum is
 * compared with a fresh hash of the other entries. getInstance is not synchronized and builds the
 * single instance from the first Context it receives.
 */
package com.caldefen.android.internal.vguard.secure.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.caldefen.android.CryptoHelper;
import com.caldefen.android.AppContext;
import com.caldefen.android.AppState;

public class SecurePreferences {
    public static SecurePreferences securePreferences;
    public static final byte[] STRING_TABLE = new byte[]{};
    public static final String PREFS_NAME = new String(new char[]{});
    public static final String CHECKSUM_KEY = new String(new char[]{});
    public SharedPreferences prefs;

    public SecurePreferences(Context context) throws SecurePreferencesException {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences(Integer.toHexString(PREFS_NAME.hashCode()), 0);
        String checksumKey = CHECKSUM_KEY;
        String storedChecksum = this.get(checksumKey);
        // get returns null only when the key is absent, so a null here means no checksum has been
        // stored yet and the comparison is skipped.
        if (storedChecksum != null) {
            // Taken out while the contents are hashed, then put back so that the next load checks it again
            String storedValue = this.prefs.getString(checksumKey, null);
            this.prefs.edit().remove(checksumKey).commit();
            // Stored checksum no longer matches the current contents
            if (!storedChecksum.equals(Integer.toHexString(this.prefs.getAll().hashCode()))) {
                byte[] table = STRING_TABLE;
                decode(table[19], table[7], table[12]).intern();
                decode(table[7], table[19], table[11]).intern();
            }
            // What is put back is the raw encrypted Base64 string read before removal, not the
            // decrypted checksum.
            this.prefs.edit().putString(checksumKey, storedValue).commit();
        }
    }

    // Decodes an obfuscated string from the byte table.
    public static String decode(int lengthSeed, int valueSeed, int offsetSeed) {
        int index = offsetSeed + 4;
        byte[] table = STRING_TABLE;
        int value = valueSeed * 21 + 83;
        int length = lengthSeed * 2 + 15;
        byte[] out = new byte[length];
        int pos = -1;
        int last = length - 1;
        while (true) {
            pos++;
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value + table[index] - 3;
        }
    }

    public static SecurePreferences getInstance(Context context) {
        if (securePreferences == null) {
            securePreferences = new SecurePreferences(context);
        }
        return securePreferences;
    }

    private void updateChecksum() {
        this.prefs.edit().remove(CHECKSUM_KEY).commit();
        // The hash covers the stored encrypted Base64 strings of every other entry. It has to be
        // taken after the checksum key is removed, which matches how the constructor checks it.
        byte[] checksum = Integer.toHexString(this.prefs.getAll().hashCode()).getBytes();
        byte[] data = new byte[]{};
        // With no key, here and in put, an empty byte array is encoded, so the entry is stored as
        // an empty string.
        if (AppContext.encryptionKey != null) {
            data = CryptoHelper.encryptWithRandomIv(checksum, AppContext.encryptionKey);
        }
        String encoded = Base64.encodeToString(data, 2);
        this.prefs.edit().putString(CHECKSUM_KEY, encoded).commit();
    }

    public synchronized void clear() {
        this.prefs.edit().clear().commit();
        this.updateChecksum();
    }

    public synchronized boolean containsKey(String key) {
        return this.prefs.contains(key);
    }

    public synchronized String get(String key) throws SecurePreferencesException {
        String value = null;
        if (this.prefs.contains(key)) {
            byte[] encrypted = Base64.decode(this.prefs.getString(key, ""), 2);
            byte[] decrypted = new byte[]{};
            byte[] encryptionKey = AppContext.encryptionKey;
            if (encryptionKey != null) {
                decrypted = CryptoHelper.decryptWithIv(encrypted, encryptionKey);
            }
            // Decoding uses the platform default charset. With no key the result is an empty
            // string rather than null.
            value = new String(decrypted);
        }
        return value;
    }

    public synchronized void put(String key, String value) {
        if (value == null) {
            this.prefs.edit().remove(key).commit();
        } else {
            byte[] encrypted = new byte[]{};
            encrypted = AppContext.encryptionKey != null ? CryptoHelper.encryptWithRandomIv(value.getBytes(), AppContext.encryptionKey) : encrypted;
            String encoded = Base64.encodeToString(encrypted, 2);
            this.prefs.edit().putString(key, encoded).commit();
        }
        this.updateChecksum();
    }

    public synchronized void remove(String key) {
        this.prefs.edit().remove(key).commit();
        this.updateChecksum();
    }

    public static final class SecurePreferencesException
    extends RuntimeException {
        public static final long serialVersionUID = 1L;
    }

}
