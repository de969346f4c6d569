/*
 * Runnable that shows the held VKSecureEditText's keyboard popup with the field's current
 * caps-lock state, which it reads at run time rather than when the task is created. Its static
 * decoder builds a string of seed-derived length byte by byte from the class's table.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class KeypadSyncTask implements Runnable {
    public VKSecureEditText editText;
    public static final byte[] EMPTY_BYTES = new byte[0];

    // Decodes an obfuscated string from the byte table.
    public static String decodeString(int lengthSeed, int indexSeed, int charSeed) {
        // Each byte after the first is the previous one plus the next table byte minus five, and
        // the loop stops once the byte at position length - 1 is written.
        int current = charSeed * 16 + 99;
        int index = 52 - indexSeed * 48;
        int length = 53 - lengthSeed * 4;
        byte[] data = EMPTY_BYTES;
        byte[] result = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            result[pos] = (byte) current;
            if (pos == last) {
                return new String(result, 0);
            }
            pos++;
            byte delta = data[index];
            index++;
            current = current + delta - 5;
        }
    }

    public KeypadSyncTask(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        byte[] data = EMPTY_BYTES;
        byte first = data[51];
        decodeString(first, first, data[18]).intern();

        byte second = data[18];
        decodeString(second, second, data[51]).intern();

        VKSecureEditText.accessShowKeyboardPopup(this.editText, VKSecureEditText.accessCapsLockState(this.editText));
    }
}
