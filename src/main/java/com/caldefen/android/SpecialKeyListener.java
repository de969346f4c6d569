/*
 * Callback for a click on a special key, which is identified by its integer code.
 */
package com.caldefen.android;

public interface SpecialKeyListener {
    void onSpecialKeyClicked(int code);
}
