/*
 * One-shot layout listener that repositions the field's keyboard popup after the anchor view is
 * laid out. On its first callback it unregisters itself from the anchor. Then, if the popup exists
 * and is showing, it computes y as the usable screen height minus the root view's top minus 220dp.
 * It takes x from accessVerticalOffset and the width from accessVisibleWidth, and applies all
 * three through the popup's update, passing -1 for the height.
 */
package com.caldefen.android;

import android.view.View;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class PopupRepositionListener implements View.OnLayoutChangeListener {
    public View anchorView;
    public VKSecureEditText editText;
    public static final byte[] EMPTY_BYTES = new byte[0];

    // Decodes an obfuscated string from the byte table.
    public static String decodeString(int charSeed, int lengthSeed, int indexSeed) {
        byte[] data = EMPTY_BYTES;
        int index = indexSeed + 4;
        int length = 63 - lengthSeed * 2;
        int current = 115 - charSeed * 16;
        byte[] result = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            // index is advanced before the read, so the first delta comes from indexSeed + 5; each
            // later byte is the previous one minus that delta.
            index++;
            result[pos] = (byte) current;
            int next = pos + 1;
            if (pos == last) {
                return new String(result, 0);
            }
            current -= data[index];
            pos = next;
        }
    }

    public PopupRepositionListener(VKSecureEditText editText, View view) {
        this.editText = editText;
        this.anchorView = view;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing the listener first makes it fire once per registration, even when the popup is
        // missing or hidden and the method returns early.
        this.anchorView.removeOnLayoutChangeListener(this);
        if (VKSecureEditText.accessKeyboardPopup(this.editText) == null || !VKSecureEditText.accessKeyboardPopup(this.editText).isShowing()) {
            return;
        }
        int[] rootLocation = new int[2];
        this.editText.getRootView().getLocationOnScreen(rootLocation);

        // Example: a usable height of 2000 px, a root top of 80 and convertDpToPixel(220)
        // returning 660 give y = 2000 - 80 - 660 = 1260, which places the popup's top 220dp above
        // the usable bottom.
        int popupY = this.editText.getAppUsableScreenSize().y - rootLocation[1] - VKSecureEditText.convertDpToPixel(220.0f);
        byte[] data = EMPTY_BYTES;
        decodeString(data[157], data[75], data[81]).intern();

        decodeString(data[93], data[157], data[157] | 96).intern();

        int popupX = VKSecureEditText.accessVerticalOffset(this.editText, this.anchorView);
        decodeString(data[157], data[75], data[81]).intern();

        decodeString(data[93], data[93], data[93] | 157).intern();

        int popupWidth = VKSecureEditText.accessVisibleWidth(this.editText, this.anchorView);
        decodeString(data[157], data[75], data[81]).intern();

        decodeString(data[93], data[9], data[9] | 41).intern();

        // x, y and width come from the three steps above, computed in that order against the same
        // anchor view.
        VKSecureEditText.accessKeyboardPopup(this.editText).update(popupX, popupY, popupWidth, -1);
    }
}
