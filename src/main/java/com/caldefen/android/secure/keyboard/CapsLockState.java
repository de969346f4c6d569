package com.caldefen.android.secure.keyboard;

/**
 * Shift state of the secure QWERTY keypad: lower case, one upper-case letter, caps lock.
 */
public enum CapsLockState {
    CAPS_LOCK_STATE_LOWER,
    /**
     * Shift for a single letter; UPPER_ALL stays on until it is changed.
     */
    CAPS_LOCK_STATE_UPPER,
    CAPS_LOCK_STATE_UPPER_ALL
}
