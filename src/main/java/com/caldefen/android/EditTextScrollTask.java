/*
 * Runnable that moves a VKSecureEditText upward when its bottom edge would sit below the top of
 * its keyboard view. It compares the on-screen y positions of the field and the keyboard view,
 * which it gets through VKSecureEditText's accessors. It translates the field up by the overlap
 * through accessTranslateView. It returns without moving anything when there is no keyboard view
 * or the keyboard's screen y is 0.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class EditTextScrollTask implements Runnable {
    public VKSecureEditText editText;
    public static final byte[] EMPTY_BYTES = new byte[0];

    // Decodes an obfuscated string from the byte table.
    public static String decodeString(int indexSeed, int lengthSeed, int charSeed) {
        byte[] data = EMPTY_BYTES;
        // Each output byte after the first is the previous one minus the next table byte minus
        // one; index is advanced before it is read, so the first delta sits one past the
        // seed-derived offset.
        int current = 115 - charSeed * 16;
        int length = 53 - lengthSeed * 2;
        int index = 103 - indexSeed * 4;
        byte[] result = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            result[pos] = (byte) current;
            index++;
            int next = pos + 1;
            if (pos == last) {
                return new String(result, 0);
            }
            current = current - data[index] - 1;
            pos = next;
        }
    }

    public EditTextScrollTask(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        byte[] data = EMPTY_BYTES;
        decodeString(data[12], data[11], data[9]).intern();

        int firstIndex = data[9] - 1;
        byte firstSeed = data[61];
        decodeString(firstIndex, firstSeed, firstSeed - 5).intern();

        // getLocationOnScreen below needs a keyboard view, so with none attached there is nothing
        // to compare against.
        if (VKSecureEditText.accessKeyboardView(this.editText) == null) {
            return;
        }
        int[] editLocation = new int[2];
        this.editText.getLocationOnScreen(editLocation);
        int[] keyboardLocation = new int[2];
        VKSecureEditText.accessKeyboardView(this.editText).getLocationOnScreen(keyboardLocation);
        int editY = editLocation[1];
        int keyboardY = keyboardLocation[1];
        // A keyboard y of 0 is taken as not yet placed on screen, so no offset is applied.
        if (keyboardY == 0) {
            return;
        }
        // Amount by which the bottom of the field reaches below the top of the keyboard
        int overlap = editY - (keyboardY - this.editText.getHeight());
        decodeString(data[12], data[11], data[9]).intern();

        byte secondSeed = data[13];
        int secondIndex = data[9] - 1;
        decodeString(secondSeed, secondIndex, secondIndex).intern();

        // Example: field y 900, height 100 and keyboard top 950 give 900 - (950 - 100) = 50, so
        // the field moves up 50 px; a field at y 700 gives -150 and stays put.
        if (overlap > 0) {
            VKSecureEditText.accessTranslateView(this.editText, -overlap);
        }
    }
}
