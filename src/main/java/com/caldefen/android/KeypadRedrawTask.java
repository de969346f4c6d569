package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class KeypadRedrawTask implements Runnable {
    public VKSecureEditText editText;

    public KeypadRedrawTask(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        VKSecureEditText.showSecureKeyboard(this.editText, VKSecureEditText.getSecureKeyboard(this.editText));
    }
}
