/*
 * Runnable that shows the keypad popup again once a pending connection or a dialog state is seen.
 * When VKSecureEditText reports either flag, it clears the pending-connection flag and shows the
 * popup with the field's current caps-lock state. Otherwise it does nothing.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class KeypadDismissTask implements Runnable {
    public VKSecureEditText editText;
    public static final byte[] EMPTY_BYTES = new byte[0];

    // Decodes an obfuscated string from the byte table.
    public static String decodeString(int charSeed, int lengthSeed, int indexSeed) {
        // Each later byte is the previous one plus the next table byte with no extra offset, and
        // the read position advances after each read.
        int index = indexSeed * 48 + 4;
        int current = 115 - charSeed * 16;
        int length = lengthSeed * 7 + 49;
        byte[] data = EMPTY_BYTES;
        byte[] result = new byte[length];
        int pos = 0;
        while (true) {
            result[pos] = (byte) current;
            if (++pos == length) {
                return new String(result, 0);
            }
            byte delta = data[index];
            index++;
            current += delta;
        }
    }

    public KeypadDismissTask(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        if (VKSecureEditText.accessConnectionPending(this.editText) || VKSecureEditText.accessInDialog(this.editText)) {
            // Only the pending-connection flag is cleared; the in-dialog flag is left as it is, so
            // a later run while it is still set shows the popup again.
            VKSecureEditText.resetConnectionPending(this.editText, false);
            byte[] data = EMPTY_BYTES;
            decodeString(data[95], data[86], data[86]).intern();

            decodeString(data[86], data[95], data[95]).intern();

            VKSecureEditText.accessShowKeyboardPopup(this.editText, VKSecureEditText.accessCapsLockState(this.editText));
        }
    }
}
