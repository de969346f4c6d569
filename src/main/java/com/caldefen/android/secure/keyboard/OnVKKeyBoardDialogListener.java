/*
 * Notified when the keyboard dialog is shown or hidden, along with its height.
 */
package com.caldefen.android.secure.keyboard;

public interface OnVKKeyBoardDialogListener {
    public void onVKKeyBoardDialogChanged(boolean visible, int height);
}
