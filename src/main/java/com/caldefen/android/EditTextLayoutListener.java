/*
 * Layout-change listener bound to one VKSecureEditText. On each layout change of the observed view
 * it asks VKSecureEditText whether the field's visible frame is reduced, and only then re-runs the
 * field's onLayout with the new bounds. The static decoder is a self-contained helper that builds
 * a string byte by byte from three integer seeds and the class's byte table.
 */
package com.caldefen.android;

import android.annotation.SuppressLint;
import android.view.View;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class EditTextLayoutListener implements View.OnLayoutChangeListener {
    public VKSecureEditText editText;
    public static final byte[] EMPTY_BYTES = new byte[0];

    // Decodes an obfuscated string from the byte table.
    public static String decodeString(int charSeed, int indexSeed, int lengthSeed) {
        byte[] data = EMPTY_BYTES;
        // The first output byte comes from charSeed, the read position from indexSeed and the
        // output length from lengthSeed; each later byte is the previous one plus the next table
        // byte minus one.
        int current = (charSeed * 33) + 78;
        int index = 4 + (indexSeed * 7);
        int length = 30 - (lengthSeed * 22);
        byte[] result = new byte[length];
        int pos = 0;
        while (true) {
            int next = pos + 1;
            result[pos] = (byte) current;
            if (next == length) {
                return new String(result, 0);
            }
            byte delta = data[index];
            index++;
            current = current + delta - 1;
            pos = next;
        }
    }

    public EditTextLayoutListener(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    @SuppressLint({"WrongCall"})
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        byte[] data = EMPTY_BYTES;
        decodeString(data[11], data[11], data[10]).intern();

        decodeString(data[10], data[10], data[11]).intern();

        VKSecureEditText.isVisibleFrameReduced(this.editText);
        // Passes changed=true with the listener's new left, top, right and bottom, so the field
        // lays out again against the changed bounds.
        if (VKSecureEditText.isVisibleFrameReduced(this.editText)) {
            this.editText.onLayout(true, left, top, right, bottom);
        }
    }
}
