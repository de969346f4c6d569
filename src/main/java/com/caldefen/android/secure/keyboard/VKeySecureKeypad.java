/*
 * Holds static keyboard configuration: error codes, layout and attribute resource IDs, and one
 * shared listener. setEnableKeyboard writes the global AppContext flag rather than any state in
 * this class.
 */
package com.caldefen.android.secure.keyboard;

import com.caldefen.android.AppContext;
import com.caldefen.android.AppState;

public class VKeySecureKeypad {
    /**
     * The codes run from 20090 to 20096 as strings, which fits the String errorCode parameter of
     * onKeyboardDisplayError.
     */
    public static final String ACCESS_DATA_FROM_CLIPBOARD_ERROR = "20095";
    public static final String ADD_TEXT_ERROR = "20091";
    public static final String DECRYPTED_DATA_ERROR = "20096";
    public static final byte[] STRING_TABLE = new byte[]{};
    public static final String MISSING_DECLARE_VK_LAYOUT_ERROR = "20094";
    public static final String MISSING_VK_STYLE_ERROR = "20093";
    public static final String UN_SUPPORT_APP_CONTEXT_ERROR = "20090";
    /**
     * These static ints stay 0 until something assigns them, and they are shared process-wide.
     */
    public static int[] VKSecureEditTextAttrs;
    public static int VKSecureEditTextAdjustModeIdx;
    public static int VKSecureEditTextInDialogIdx;
    public static int VKSecureEditTextRandomizedIdx;
    public static int VKSecureKeyboardLayout;
    public static final String VK_SECURE_KEYBOARD_NOT_SHOWN_ERROR = "20092";
    public static int numbersLayout;
    public static int numbersLayoutHorizontal;
    public static int numbersSymbolsLayout;
    public static int numbersSymbolsLayout2;
    public static OnVKSecureKeyboardListener onVKSecureKeyboardListener;
    public static int qwertyCapsLayout;
    public static int qwertyLayout;

    /**
     * This flips a process-wide flag, so it affects every reader of AppContext.protectionEnabled
     * and not just this keypad.
     */
    public static void setEnableKeyboard(boolean enabled) {
        AppContext.protectionEnabled = enabled;
    }
}
