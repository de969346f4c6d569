/*
 * Runnable that, when run, asks VKSecureEditText to show the keyboard popup for the held field,
 * passing the caps-lock state read at that moment.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class KeypadRedrawTask implements Runnable {
    public VKSecureEditText editText;

    public KeypadRedrawTask(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        VKSecureEditText.accessShowKeyboardPopup(this.editText, VKSecureEditText.accessCapsLockState(this.editText));
    }
}
