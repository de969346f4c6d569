/*
 * Receives display success, display errors as code strings, and size or visibility changes.
 */
package com.caldefen.android.secure.keyboard;

public interface OnVKSecureKeyboardListener {
    public void onKeyboardDisplayError(String errorCode);

    public void onKeyboardDisplaySuccess();

    public void onVKSecureKeyboardChanged(boolean visible, int width, int height);
}
