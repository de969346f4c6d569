/*
 * Runnable that shows the held field's keyboard popup through VKSecureEditText, using the field's
 * caps-lock state as it stands when the task runs.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class KeypadRefreshTask implements Runnable {
    public VKSecureEditText editText;

    public KeypadRefreshTask(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        VKSecureEditText.accessShowKeyboardPopup(this.editText, VKSecureEditText.accessCapsLockState(this.editText));
    }
}
