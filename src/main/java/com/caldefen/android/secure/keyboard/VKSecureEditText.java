/*
 * Replaces the system soft keyboard with an in-app keyboard view whenever
 * AppContext.protectionEnabled is true, and behaves as a plain EditText otherwise. Touch, focus,
 * window focus, configuration and layout callbacks decide when the keyboard PopupWindow is
 * created, shown, moved or dismissed. The popup position comes from the window's visible display
 * frame, the real display size, the rotation and the status and system bar dimensions. Keys typed
 * on the keypad reach the field through addText, which applies the field's own input filters in
 * scratch Editables before setting the text and cursor. Cut, copy and paste can be routed through
 * encryption with an app key, with hex text on the clipboard. Each error message goes to the
 * keyboard listener only once until the popup is next hidden.
 */
package com.caldefen.android.secure.keyboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.android.CryptoHelper;
import com.caldefen.android.AppContext;
import com.caldefen.android.AppState;
import com.caldefen.android.SpecialKeyListener;
import com.caldefen.android.SecureKeyboardController;
import com.caldefen.android.EditTextScrollTask;
import com.caldefen.android.PopupRepositionListener;
import com.caldefen.android.KeypadRefreshTask;
import com.caldefen.android.KeypadSyncTask;
import com.caldefen.android.KeypadRedrawTask;
import com.caldefen.android.KeypadDismissTask;
import com.caldefen.android.EditTextLayoutListener;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Objects;

/**
 * Passed twice to every SecureKeyboardController it builds and implements SpecialKeyListener, so
 * special keys from the keypad come back through onSpecialKeyClicked.
 */
public class VKSecureEditText extends EditText implements SpecialKeyListener {

    // encoded string table read by decodeString
    public static final byte[] encodedStrings = {23, 16, -124, -121, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -67, 2, -18, 14, 69, -18, 18, -89,
            41, 1, -4, 25, 26, 2, -15, 28, 8, -31, -4, 10, -11, 11, -6, 1, 78, -77, 36, -37, 42, -37, 8, -11, -3, 8, 45,
            26, 3, -5, 19, -19, 11, -6, 1, -17, 38, 9, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31,
            -17, 42, -29, -4, 2, -1, -12, 84, -67, 2, -11, 50, -1, 1, 9, -9, 3, -7, 14, -13, 14, -17, 14, 13, -2, -2,
            -10, -1, 15, -13, 38, -21, -24, 10, -6, 1, 40, -29, -10, -1, 15, -9, 9, -13, 82, -82, 3, 0, -5, -2, 13, 4,
            -18, 87, -33, -34, -17, 11, -13, 13, -11, -5, 89, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16, -71, 2,
            -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11, -13, 10,
            -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, 69, -68, -5, -10, -1, 19, -13, 11, -2, 43, 11, -7, -8, 36, -18, 2,
            -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, 0, -5, 30, -19, 4, -18, 87, -73, -10, 29, -19,
            4, -18, 36, -21, -7, -8, 61, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -83, 16, -15, 13, 0, -9, 23, -18, 5, -16, 12,
            46, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10,
            -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -73, -10, 45, -41, 12, -18, 2, 14, 1, 42, 26, 2,
            -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -82, 3, -5, 19, -19, 11,
            -6, 1, 33, -34, 11, -1, 43, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19,
            2, -17, 84, -76, 7, -1, -14, 58, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39,
            -19, 2, -17, 84, -84, 5, -1, 54, 26, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7,
            14, -13, 14, -17, 14, 68, -68, -5, -10, 18, -1, -10, 7, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18,
            3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -83, 11, 7, -17, 13, 1, -5, -2, -5, 1, 21, -14, 8, -15, 12,
            -7, 11, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1,
            44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -67, 2, -11, 50, -12, 2, 63, -72, 11, 6, -20, 75, -51, -13, 10,
            -14, 3, 6, 5, 54, -69, 14, 2, -18, 3, 13, 55, -61, 6, -20, 23, -13, 14, -17, 14, 54, -40, 11, -8, -18, 2,
            -18, 3, 13, 32, -31, -5, -11, 32, -17, -19, 4, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -68, -5, -10, 6, 4, -10, 0, 32, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 11,
            -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 34, -21, -24, 10, -6, 1, 1,
            34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -89, 41, -31,
            -4, 57, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5,
            10, -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -67, 2, -18, 14, 69, -17, -9, 26, 11, 7,
            -17, 13, 1, -18, 1, -50, 1, 69, -20, -44, -1, -9, 74, -33, -17, -18, -1, 15, 69, -68, -5, -10, 18, -1, -10,
            7, 1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 40, -41, 12, -18,
            2, 48, -37, 7, -13, 7, 2, 1, 68, -70, -9, 12, -18, 2, 14, 1, -10, 43, -25, -21, 17, 29, -25, -17, 14, 22,
            -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 56, 26, 14, -7, 7, 2, -17, 84, -65, -11, 0, 2, -15, 48,
            -37, 8, -11, -3, 8, 26, -20, -17, 11, -2, -5, 44, -45, -5, 0, 5, 2, 77, 0, -82, 17, -22, 87, -67, 2, -11,
            50, 26, -12, 1, -8, 17, -13, -2, 48, -44, 28, -27, 31, -25, -15, 19, -7, 50, 26, 2, -15, 30, -19, -10, 10,
            7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -66, -13, -5, 0, 5, 2, 51, 26, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, -5, 19, -19, 11, -6, 1, 78, -35, -44,
            11, -1, 43, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -89, 41, -31, -4,
            57, 26, 2, -15, 28, 8, -31, -4, 10, -11, 11, -6, 1, 78, -83, -1, 19, -19, -1, 2, 49, -31, -17, 13, 29, -29,
            -4, 2, -1, -12, 58, 26, 2, -15, 34, -29, -5, 19, -19, 11, -6, 1, 43, -44, 11, -1, 69, -50, -29, -5, 19, -19,
            11, -6, 1, 78, -35, -44, 11, -1, 43, 26, -12, -1, -9, 9, -18, 43, -25, -9, 7, -13, 12, 72, -28, 28, -79, 3,
            8, 24, -25, -9, 7, -13, 12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79,
            1, 23, -18, -5, 10, -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -72, 7, -18, 28, -18, -5,
            10, -11, -8, 49, -41, 12, -18, 2, 57, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -71, 2, -15, 36, -24, -17, 6, 10, 6, 2, -11, 25, -16, -15, 13, 0, -9, 38, -29, -4, 2, -1, -12,
            84, -89, 63, 26, 14, -15, 33, -21, -7, -8, 36, -28, 9, -14, 43, -37, -2, -5, 1, 37, -31, 40, -41, 12, -18,
            2, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21,
            -31, -4, 10, -11, 11, -6, 1, 78, -75, 6, -20, 23, -13, 14, -17, 14, 28, -29, -4, 2, -1, -12, 58, 26, -30,
            -7, 16, -5, 7, 71, -84, 5, 79, -72, -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20,
            23, -13, 14, -17, 14, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -77, 34,
            -26, -20, 23, -13, 14, -17, 14, 20, -31, -1, -5, 5, 25, -18, -5, 10, -11, -8, 87, -72, 3, -4, 2, -1, -12,
            58, 26, 9, -18, 43, -25, -9, 7, -13, 12, 72, -29, 0, 29, -79, 3, 8, 24, -25, -9, 7, -13, 12, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11,
            11, -6, 1, 78, -89, 41, 1, -4, 25, 26, 6, 46, -78, 9, -18, 87, -22, 13, -2, -2, -10, -1, 15, -13, 38, -21,
            -24, 10, -6, 1, 40, -29, -10, -1, 15, -9, 9, -13, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -83, 16, -15, 13, 0, -9, 38,
            -29, -4, 2, -1, -12, 58, 26, -13, -4, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17,
            14, 68, -68, -11, 79, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 52, 26, -5, -10, 18, -1, -10,
            7, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 26, -27, -6, 18, -5,
            35, -49, 17, -9, -6, 84, -33, -2, -17, 11, -6, 1, -17, 10, 5, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16,
            -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11,
            -13, 10, -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23,
            -13, 14, -17, 14, 68, -80, -5, 1, 36, -17, -17, 13, -9, -6, 30, -19, 4, -18, 34, -27, 80, -82, 3, 0, -5, 30,
            -19, 4, -18, 61, 2, -15, 48, -37, 8, -11, -3, 8, 26, -20, -17, 11, -2, -5, 44, -45, -5, 0, 5, 2, 77, -66, 1,
            -17, 82, -82, 3, -5, 19, -19, 11, -6, 1, 33, -34, 11, -1, 43, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26,
            -26, -20, 23, -13, 14, -17, 14, 68, -80, -5, 1, 36, -17, -17, 13, -9, -6, 30, -19, 4, -18, 34, -27, 80, -83,
            14, -15, 32, -30, 17, -13, -5, 7, 11, -19, 11, -6, 1, 21, 31, -5, -4, 8, -9, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78,
            -67, 2, -18, 14, 69, -18, 18, 9, -18, 43, -25, -9, 7, -13, 12, 72, -30, 30, -79, 3, 8, 24, -25, -9, 7, -13,
            12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10,
            -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -67, 2, -18, 14, 69, -18, -8, 26, 1, 43, -47,
            13, 4, -19, 15, 28, -37, -2, -5, 1, 49, -44, 1, 0, 9, 2, -17, 11, -6, 1, 66, 12, 2, 0, -9, 3, 2, 0, -9, 4,
            2, 0, -9, 5, 2, 0, -9, 6, 2, 0, -9, 7, 2, 0, -9, 8, 2, 0, -9, 9, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72,
            -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13, 14, -17, 14, 68, -83, -2,
            18, 0, -2, -14, 0, 13, -15, 9, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -80, 8, -17, 6, 10, 6, 2, -11, 25, -16, -15, 13, 0, -9, 23, -18, 5, -16, 12, 72, -88, 62, 26, 11, -7, -8,
            36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10,
            -11, 11, -6, 1, 78, -67, 2, -18, 14, 69, -17, 17, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -79, 1, 27, -16, -15, 13, 0,
            -9, 34, -35, 12, 2, -19, 11, -6, 1, 19, 43, -45, 35, 26, 13, -21, 13, 2, 6, -19, 11, -6, 1, 15, -3, 1, -17,
            19, -9, 3, -4, 2, -1, -12, 36, -37, -2, -5, 1, 47, -31, -5, -11, 19, -1, -10, 7, 43, 26, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -88, 40, -31, -4, 57, 26, 2, -15, 33, -16, -15,
            13, 0, -9, 23, -18, 5, -16, 12, 72, -87, 14, 5, -16, 12, 46, 26, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72,
            -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13, 14, -17, 14, 68, -70, 5,
            -8, -3, 7, 1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -84, 12, 3, 69,
            -75, 6, -20, 23, -13, 14, -17, 14, 68, -65, -11, -6, 13, 4, -3, -21, 89, -83, 11, -7, -8, 86, 0, 1, -35,
            -44, 1, -5, 10, 5, -1, -13, 82, -84, 5, 79, -85, 5, 12, 3, -19, 15, 69, -84, 12, 3, 69, -80, 1, -4, 10, -11,
            11, -6, 1, 47, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -77, 34, -26,
            -20, 23, -13, 14, -17, 14, 20, -31, -1, -5, 5, 25, -18, -5, 10, -11, -8, 87, -87, 14, 5, -16, 12, 46, 26,
            -13, 10, -14, 3, 6, 5, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 13,
            -11, 15, -8, -9, 82, -84, 2, 17, -13, -5, 7, 11, -19, 15, 21, -17, -17, 13, -9, -6, 30, -19, 4, -18, 61, 26,
            1, 34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -87, 14, 5,
            -16, 12, 46, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -82,
            9, 2, -1, -12, 58, 26, 15, -18, -1, 15, 40, -31, -5, -11, 19, -1, -10, 7, 34, -44, -1, -9, 63, 26, -5, -5,
            14, -15, 1, 69, -57, 2, -15, 33, -33, 19, -1, -10, 7, 28, -37, -5, 14, -15, 50, -45, -5, 0, 5, 2, 69, -1,
            -17, 26, 0, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14,
            68, -78, -1, 1, 9, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12,
            3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -79, 1, 27, -16, -15, 13, 0, -9, 34, -35, 12, 2, -19, 11,
            -6, 1, 19, 42, -44, 35, 26, -1, 19, -19, -1, 2, 20, -3, 1, -17, 19, -9, 3, -4, 2, -1, -12, -1, 3, -19, 14,
            0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -68, -5, -10, 18, -1, -10,
            7, 69, -68, -17, 16, 69, -84, 5, 79, -79, -6, 1, 84, -79, 9, 70, -77, 8, -8, -2, -3, -7, 89, -69, -13, 0, 3,
            -3, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -67, 2, -18, 14, 69, -78,
            -1, -3, 5, 12, -11, 76, -76, 11, -17, 11, 2, -13, 82, -84, 12, 7, -13, 78, -44, -3, 3, 0, 3, -7, 1, -1, 48,
            -72, 3, -4, 2, -1, -12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5,
            12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -77, 34, -26, -20, 23, -13, 14, -17, 14, 21, -23, 0,
            -13, 14, -15, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5,
            12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -88, 40, 1, -4, 25, 26, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78,
            -71, 2, -15, 33, -16, -15, 13, 0, -9, 23, -18, 5, -16, 12, 64, -1, -17, 26, 2, -15, 33, -33, 19, -19, -1, 2,
            49, -31, -17, 42, -29, -4, 2, -1, -12, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -82, 3, 0, -5, 30, -19, 4, -18, 61, 26, 1, 34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19,
            15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -88, 40, -31, -4, 57, 26, 2, -15, 38, -19, -21, 13, 2, 6, -19,
            11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -70, -3, -5, 13, -11, 50, 1, 34, -21, -24, 10, -6, 1,
            84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -78, 13, -21, 13, 2, 6, -19, 11, -6, 1,
            44, -31, -17, 42, -29, -4, 2, -1, -12, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -77, 23, 11, -8, -18, 2, -18, 3, 13, 33, -37, 8, -11, -3, 8, 27, -29, -10, -1, 15, -9, 9,
            -13, 56, -5, 9, 11, -26, 28, -9, 11, -18, 0, -12, 11, 15, -19, 4, 3, -5, 19, -19, 11, -6, 1, -17, 38, 9, 16,
            -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11,
            -13, 10, -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44,
            -31, -17, 42, -29, -4, 2, -1, -12, 84, -80, 8, -17, 6, 10, 6, 2, -11, 50, 26, 14, -5, 10, -11, -8};
    /**
     * Used as a term in several decodeString offsets (shifted, ORed, ANDed or added), so changing
     * this public mutable value changes which table entries those calls read.
     */
    public static int stringSeed = 251;

    /**
     * Allocated only when protection is enabled at construction; if it stays null, addText throws
     * and the catch there reports an error instead of editing.
     */
    public Editable maskedText; //working copy of the field text used by addText
    /**
     * Cleared and refilled on every addText call with the field's filters attached, so its length
     * afterwards is the filtered length of the input; the shrinking-text branch of addText places
     * the cursor with it.
     */
    public Editable plainBuffer; //holds the text being inserted
    /**
     * Set true only on the first onCreateInputConnection call, while inputConnection is still
     * null; resetConnectionPending is the only place that clears it.
     */
    public boolean connectionPending = false; //determine if onCreateInputConnection is called or not
    /**
     * Remembers error messages already passed to the listener; add returns false for a duplicate,
     * which suppresses the callback. hideKeyboardPopup clears it, so each error can be reported
     * once per showing.
     */
    public HashSet reportedErrors;
    /**
     * Copied from the static field when the instance is created, so later changes to that static
     * field reach this instance only through setKeyBoardListener; setLayoutListener reports its
     * own error through the static field directly.
     */
    public OnVKSecureKeyboardListener keyboardListener = VKeySecureKeypad.onVKSecureKeyboardListener;  //the device secure keyboard listener
    /**
     * Only notified when inDialog is true, and only with a shown flag and the keyboard height.
     */
    public OnVKKeyBoardDialogListener keyBoardDialogListener = null;  //the device secure keyboard listener for dialog

    //caps lock state used when the keypad is shown again
    public final CapsLockState capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;

    /**
     * Stays null until the framework asks for a connection; showKeyboardPopup creates a popup only
     * once this is set.
     */
    public InputConnection inputConnection; //the input connection object
    /**
     * hideKeyboardPopup sets it to null after every dismiss; a non-null popup that is not showing
     * is reused by showKeyboardPopup rather than rebuilt.
     */
    public PopupWindow keyboardPopup; //popup that hosts the keyboard view
    public boolean inDialog; //true if this view is hosted in a dialog. Default is false.
    /**
     * When true, translateView moves content by setting the parent's bottom margin instead of
     * translating the root view.
     */
    public boolean adjustMode;
    /**
     * Read only when a SecureKeyboardController is constructed, so changing it affects the next
     * popup that showKeyboardPopup creates, not the current keyboard.
     */
    public boolean randomized;
    public SecureKeyboardController keyboardBuilder; //builds the keyboard view and keeps its caps lock state
    /**
     * Replaced each time showKeyboardPopup builds a new popup; notifyKeyboardChanged reads its
     * keyboard dimensions.
     */
    public KeyboardView keyboardView; //the virtual keyboard view

    /**
     * Starts at 0, the value of Surface.ROTATION_0; onLayout compares it with the current rotation
     * to tell a rotation from an ordinary relayout.
     */
    public int lastRotation;

    /**
     * Any visible-frame edge at or beyond these pixel values is treated as invalid, and
     * getVisibleFrame rebuilds the frame from the screen size and bar heights.
     */
    public final int maxBound = 9000;
    public final int minBound = -9000;
    /**
     * One shared instance, so setLayoutListener can remove exactly the object it added before
     * adding it again and never registers it twice.
     */
    public final EditTextLayoutListener layoutListener = new EditTextLayoutListener(this);

    /**
     * Setup is skipped in the layout editor, where there is no real Activity window; a null
     * AttributeSet leaves inDialog, adjustMode and randomized false.
     */
    public VKSecureEditText(Context context) {
        super(context);

        if (!isInEditMode()) {
            readAttributes(null);
        }
    }

    /**
     * Same as the one-argument constructor, but the three flags can come from XML attributes.
     */
    public VKSecureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            readAttributes(attrs);
        }
    }

    /**
     * Same setup as the other constructors, with a default style attribute passed to EditText.
     */
    public VKSecureEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            readAttributes(attrs);
        }
    }

    // decodes a string from the encoded table
    public static String decodeString(int offset, int initial, int length) {
        // index is incremented before the first subtraction, so the first table byte consumed sits
        // at offset + 5.
        int index = offset + 4;
        // The first output byte is 119 minus initial; every later byte is derived from the one
        // before it.
        int value = 119 - initial;
        byte[] table = encodedStrings;
        // The result always has length + 3 bytes; for example length 2 produces 5 bytes and reads
        // 4 table entries.
        int size = length + 3;
        byte[] out = new byte[size];
        int last = size - 1;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                // The String(byte[], int) constructor with a high byte of 0 maps each byte to a
                // char from 0 to 255; intern returns a shared instance for equal strings.
                return new String(out, 0).intern();
            }
            pos++;
            // value is an int, so it can leave the byte range; the cast above keeps only its low 8
            // bits.
            value -= table[index];
        }
    }

    /**
     * Two independent try blocks: a failure while reading attributes still lets the keyboard be
     * set up, and each failure is reported through a different message.
     */
    private void readAttributes(AttributeSet attrs) {
        try {
            // Created before anything else because every catch block in this class depends on it
            // for de-duplication.
            reportedErrors = new HashSet();
            if (attrs != null) {
                // Attribute array and index constants come from VKeySecureKeypad; each flag
                // defaults to false when the attribute is absent. recycle returns the TypedArray
                // to the framework pool and must run after the reads.
                TypedArray tpArray = getContext().obtainStyledAttributes(attrs, VKeySecureKeypad.VKSecureEditTextAttrs);
                inDialog = tpArray.getBoolean(VKeySecureKeypad.VKSecureEditTextInDialogIdx, false);
                adjustMode = tpArray.getBoolean(VKeySecureKeypad.VKSecureEditTextAdjustModeIdx, false);
                randomized = tpArray.getBoolean(VKeySecureKeypad.VKSecureEditTextRandomizedIdx, false);
                tpArray.recycle();
            }
        } catch (Exception e) {
            // Reports the failure once, to the listener that exists at this point.
            byte[] table = encodedStrings;
            String errorMessage = decodeString(1858, table[41], table[9]);
            if (reportedErrors.add(errorMessage)) {
                OnVKSecureKeyboardListener listener = keyboardListener;
                if (listener != null) {
                    listener.onKeyboardDisplayError(errorMessage);
                }
            }
        }
        try {
            // With protection off, the scratch Editables, controller and keyboard view all stay
            // null, and the other protected paths check the same flag before using them.
            if (!AppContext.protectionEnabled) return;
            Editable.Factory fac = Editable.Factory.getInstance();
            maskedText = fac.newEditable("");
            plainBuffer = fac.newEditable("");
            disableSoftInput();
            // DONE as the action together with no extract UI keeps the framework from opening its
            // full-screen extracted editor in landscape.
            setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            // getActivity returns null when no Activity is in the context chain; this call then
            // throws, and the catch below reports it before the keyboard view is built.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            CapsLockState loweredState = CapsLockState.CAPS_LOCK_STATE_LOWER;
            // Built eagerly with lower caps so keyboardView and its keyboard size exist for
            // listener callbacks before the first popup is shown.
            keyboardBuilder = new SecureKeyboardController(this, randomized, this, loweredState);
            keyboardView = keyboardBuilder.createKeyboardView();
        } catch (Exception e2) {
            byte[] table = encodedStrings;
            String errorMessage = decodeString(1854, table[41], table[9]);
            if (reportedErrors.add(errorMessage)) {
                OnVKSecureKeyboardListener listener = keyboardListener;
                if (listener != null) {
                    listener.onKeyboardDisplayError(errorMessage);
                }
            }
        }
    }

    /**
     * Suppresses the system input method for this field: it calls a public one-boolean EditText
     * method found by a name from the table, passing false, and then asks the input method manager
     * to hide its window. Reflection failures are ignored, so the hide step still runs.
     */
    private void disableSoftInput() {
        byte[] table = encodedStrings;
        try {
            String methodName = decodeString(1159, table[150], table[1295]);
            // getMethod finds only public methods, including inherited ones; NoSuchMethodException
            // lands in the catch below.
            Method method = EditText.class.getMethod(methodName, boolean.class);
            method.setAccessible(true);
            method.invoke(this, false);
        } catch (Exception e) {
            // Ignore
        }
        // Kept focusable so the field can still take focus and receive taps after the system
        // keyboard is suppressed.
        setFocusable(true);
        decodeString(552, table[1295], table[304]);
        decodeString(1230, table[1520], table[889]);
        InputMethodManager inputManager = (InputMethodManager) getContext()
                .getSystemService(decodeString(stringSeed << 1, table[18], table[82]));
        if (inputManager != null) {
            // Flags 0 means no special hide conditions; when the token is null the call has no
            // window to act on.
            inputManager.hideSoftInputFromWindow((null == this.getWindowToken()) ? null : this.getWindowToken(), 0);
            decodeString(552, table[1295], table[304]);
            decodeString(1874, table[1520], table[65]);
        } else {
            decodeString(552, table[1295], table[304]);
            decodeString(2133, table[1520], table[81]);
        }
    }

    /**
     * Unwraps the context chain until it reaches an Activity, and returns null once it reaches a
     * context that is not a wrapper. Both theme-wrapper classes extend ContextWrapper and so does
     * Activity, which is why the Activity test has to come before the unwrapping.
     */
    public Activity getActivity() {
        Context context = this.getContext();
        try {
            while (context instanceof ContextThemeWrapper || context instanceof android.view.ContextThemeWrapper || context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                } else if (context instanceof ContextThemeWrapper) {
                    context = ((ContextThemeWrapper) context).getBaseContext();
                } else {
                    context = ((ContextWrapper) context).getBaseContext();
                }
            }
        } catch (Exception e) {
            byte[] table = encodedStrings;
            String errorMessage = decodeString(1870, table[41], table[9]);
            // Only the first failure with this message reaches the listener until reportedErrors
            // is cleared.
            if (reportedErrors.add(errorMessage)) {
                OnVKSecureKeyboardListener listener = keyboardListener;
                if (listener != null) {
                    listener.onKeyboardDisplayError(errorMessage);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With protection off, the event goes straight to EditText and the system keyboard behaves
        // normally.
        if (AppContext.protectionEnabled) {
            // Runs for every touch event delivered while protection is on, not only when the
            // finger lifts.
            performClick();
            // Only the lift step hides the system input method and schedules the keypad task, 200
            // ms later, after EditText has processed the tap below.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // hide soft keyboard
                disableSoftInput();
                byte[] table = encodedStrings;
                decodeString(552, table[1295], table[304]);
                decodeString(1490, table[150], table[81]);
                postDelayed(new KeypadRefreshTask(this), 200);
            }
        }
        // Always passed to EditText so cursor placement and selection still work.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The framework focus handling runs first; the popup logic follows.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (AppContext.protectionEnabled) {
            // On focus gain the keyboard listener is told at once, while the popup itself is
            // handled by KeypadRedrawTask 200 ms later; on loss, or with protection off, the popup
            // is hidden at once.
            if (focused) {
                // Read once so both notifications use the same rotation value.
                int rotation = this.getRotation2();
                notifyKeyboardChanged(true);
                // The dialog listener is told only in rotations 0 and 180.
                if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
                    notifyDialogKeyboardChanged(true);
                }
                byte[] table = encodedStrings;
                decodeString(552, table[1295], table[304]);
                decodeString(770, table[150], table[81]);
                postDelayed(new KeypadRedrawTask(this), 200);
            } else {
                hideKeyboardPopup();
            }
        } else {
            hideKeyboardPopup();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs after the framework applies the new configuration.
        super.onConfigurationChanged(newConfig);
        if (AppContext.protectionEnabled) {
            // Recording the rotation here makes the next onLayout see no rotation, so it takes its
            // reposition branch rather than its re-show branch.
            lastRotation = this.getRotation2();
            notifyDialogKeyboardChanged(false);
            // A visible popup is dismissed and handed to KeypadSyncTask 150 ms later, giving
            // layout time to settle in the new orientation.
            if (keyboardPopup != null && keyboardPopup.isShowing()) {
                hideKeyboardPopup();
                postDelayed(new KeypadSyncTask(this), 150);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(1059, table[150], table[150] | 0x31);
        super.onWindowFocusChanged(hasWindowFocus);
        boolean focused = isFocused();
        decodeString(552, table[1295], table[304]);
        decodeString(301, table[150], table[337]);
        if (!AppContext.protectionEnabled) {
            hideKeyboardPopup();
        } else if (focused && keyboardPopup != null) {
            decodeString(552, table[1295], table[304]);
            decodeString(694, table[150], table[71]);
            // Re-show uses the field's fixed lower caps state.
            showKeyboardPopup(capsLockState);
        } else {
            decodeString(552, table[1295], table[304]);
            decodeString(1775, table[150], table[71]);
            hideKeyboardPopup();
        }
    }

    /**
     * Undoes any translation or margin first, even when no popup is visible. Only a popup that is
     * showing is dismissed, set to null and reported as hidden to both listeners.
     */
    private void hideKeyboardPopup() {
        this.translateView(0);
        if (keyboardPopup != null && keyboardPopup.isShowing()) {
            byte[] table = encodedStrings;
            decodeString(552, table[1295], table[304]);
            decodeString(600, table[150], table[1179]);
            keyboardPopup.dismiss();
            keyboardPopup = null;
            notifyKeyboardChanged(false);
            notifyDialogKeyboardChanged(false);
        }
        // After a dismiss the reference is null, so this removes the root-view layout listener; a
        // popup object that existed but was not showing stays, and the listener is registered
        // again.
        setLayoutListener((keyboardPopup != null));
        //allow the same errors to be reported again
        reportedErrors.clear();
    }

    /**
     * Reports visibility to the keyboard listener: shown sends the keyboard's minimum width and
     * height, hidden sends zeros. Nothing is sent while keyboardView or its keyboard is null. The
     * boxed Boolean is unboxed by the if.
     */
    private void notifyKeyboardChanged(Boolean shown) {
        if (!AppContext.protectionEnabled) {
            return;
        }
        if (keyboardListener != null && keyboardView != null) {
            if (keyboardView.getKeyboard() != null) {
                if (shown) {
                    keyboardListener.onVKSecureKeyboardChanged(true, keyboardView.getKeyboard().getMinWidth(), keyboardView.getKeyboard().getHeight());
                } else {
                    keyboardListener.onVKSecureKeyboardChanged(false, 0, 0);
                }
            }
        }

    }

    /**
     * Same pattern as notifyKeyboardChanged for the dialog listener, but only when inDialog is
     * true and with the height only.
     */
    private void notifyDialogKeyboardChanged(Boolean shown) {
        if (!AppContext.protectionEnabled) {
            return;
        }
        if (keyBoardDialogListener != null && keyboardView != null) {
            if (this.inDialog && keyboardView.getKeyboard() != null) {
                if (shown) {
                    keyBoardDialogListener.onVKKeyBoardDialogChanged(true, keyboardView.getKeyboard().getHeight());
                } else {
                    keyBoardDialogListener.onVKKeyBoardDialogChanged(false, 0);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a visible keypad closes the keypad and consumes the key, so the Activity or
        // dialog is not closed on that press.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.protectionEnabled) {
            if (keyboardPopup != null && keyboardPopup.isShowing()) {
                hideKeyboardPopup();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(1822, table[53], table[824]);
        Integer.toHexString(hashCode());
        // Only the first call, while no connection is stored yet, marks a connection as pending.
        if (inputConnection == null) {
            connectionPending = true;
        }
        inputConnection = super.onCreateInputConnection(outAttrs);
        if (AppContext.protectionEnabled) {
            // The mask keeps only the class bits, so a text password field (text class with a
            // password variation) matches, while number or phone fields keep their type.
            if ((outAttrs.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
                decodeString(552, table[1295], table[304]);
                decodeString(3001, table[1520], table[24]);
                // replaces the whole input type, only the no-suggestions flag remains
                outAttrs.inputType = (outAttrs.inputType ^ outAttrs.inputType) | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            }
            postDelayed(new KeypadDismissTask(this), 200);
        }
        return inputConnection;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!AppContext.protectionEnabled) {
            return;
        }
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(1370, table[1520], table[23]);
        View rootView = this.getRootView();
        int rotation = getRotation2();
        // Compared with the value stored by onConfigurationChanged or by the previous re-show, so
        // a rotation already handled there does not count here.
        boolean hasRotated = lastRotation != rotation;
        boolean isShown = (keyboardPopup != null && keyboardPopup.isShowing());
        if (isShown && hasRotated) {
            // Stored before re-showing so the layout pass triggered by the new popup sees no
            // rotation.
            lastRotation = rotation;
            hideKeyboardPopup();
            decodeString(552, table[1295], table[304]);
            decodeString(639, table[150], table[1058]);
            showKeyboardPopup(capsLockState);
        } else {
            // After a rotation with no popup showing, nothing is done; onConfigurationChanged and
            // its delayed task take over.
            if (!hasRotated && keyboardPopup != null) {
                int height = keyboardPopup.getHeight();
                int verticalOffset = 0;
                int horizontalOffset = 0;
                int width = 0;
                // Landscape positioning: x is half the bar offset, negated, and width is the
                // visible frame width.
                if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
                    int computedHorizontalOffset = computeHorizontalOffset(rootView);
                    decodeString(552, table[1295], table[304]);
                    decodeString(2915, table[53], table[65]);
                    // A zero offset rebuilds the popup from scratch, keeping the caps state of the
                    // current controller, and stops this pass.
                    if (computedHorizontalOffset == 0) {
                        CapsLockState lastCapsLockState = keyboardBuilder.capsLockState;
                        this.hideKeyboardPopup();
                        this.showKeyboardPopup(lastCapsLockState);
                        return;
                    }
                    width = getVisibleWidth(rootView);
                    // Integer division truncates toward zero: an offset of 126 gives x = -63, and
                    // 125 gives -62.
                    verticalOffset = (-computedHorizontalOffset) / 2;
                } else {
                    // Portrait positioning keeps the popup's own width and takes y from the bar
                    // offset computed for this frame.
                    verticalOffset = computeVerticalOffset(rootView);
                    horizontalOffset = getHorizontalOffset(rootView);
                    width = keyboardPopup.getWidth();
                }
                decodeString(552, table[1295], table[304]);
                decodeString(2858, table[53], table[2039]);
                decodeString(552, table[1295], table[304]);
                decodeString(665, table[53], table[2039]);
                decodeString(552, table[1295], table[304]);
                decodeString(2349, table[53], table[52]);
                // Height is the popup's current height, so only position and width change here.
                keyboardPopup.update(verticalOffset, horizontalOffset, width, height);
                postKeyboardUpdate();
                // The dialog-specific update runs last so that, for dialogs, its values replace
                // the ones just set.
                positionKeyboardPopup();
            }
        }
    }

    /**
     * Schedules EditTextScrollTask 250 ms later, after the popup has been placed.
     */
    private void postKeyboardUpdate() {
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(stringSeed | 0x804, table[150], table[97]);
        postDelayed(new EditTextScrollTask(this), 250);
    }

    /**
     * Repositions the popup for fields inside dialogs only. It measures where the root view sits
     * relative to the visible frame and the real screen, sets the popup's y from that, and may
     * move it again by the keyboard height when a dialog listener is present.
     */
    private void positionKeyboardPopup() {
        boolean okPopup = (inDialog && keyboardPopup != null);
        if (okPopup) {
            byte[] table = encodedStrings;
            decodeString(552, table[1295], table[304]);
            decodeString(1447, table[150], table[1520]);
            View rootView = this.getRootView();
            decodeString(552, table[1295], table[304]);
            decodeString(2830, table[150], table[13]);
            Objects.toString(rootView);
            int[] location = new int[2];
            // Screen position of the dialog window's root; location[1] is its top edge.
            rootView.getLocationOnScreen(location);
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int realHeight = getRealScreenHeight();
            int screenHeight = getBottomOffset(rootView);
            int topOffset = rect.top;
            int currentRootViewHeight = rootView.getHeight();
            decodeString(552, table[1295], table[304]);
            decodeString(2485, table[150], table[1487]);
            decodeString(552, table[1295], table[304]);
            decodeString(1999, table[150], table[1487]);
            // Pixels between the bottom of the root view and the bottom of the real screen.
            int bottomOffset = realHeight - (location[1] + currentRootViewHeight);
            // After this, screenHeight equals rootTop + rootHeight - visibleFrame.bottom. For a
            // 2400 px screen, a frame bottom of 2300 and a root at 600 with height 1200: 100 - 600
            // = -500.
            screenHeight -= bottomOffset;
            int computedRootViewWidth = this.getVisibleWidth(rootView);
            // Keyboard height is read before any update so the later listener branch can use it.
            int keyHeight = this.keyboardView.getKeyboard().getHeight();
            decodeString(552, table[1295], table[304]);
            decodeString(2671, table[150], table[337]);
            decodeString(552, table[1295], table[304]);
            decodeString(2760, table[150], table[332]);
            decodeString(552, table[1295], table[304]);
            decodeString(1181, table[150], table[2083]);

            // Android 7.0 (API 24) uses a fixed 220dp estimate for the offset
            int sdkVersion = Build.VERSION.SDK_INT;
            // On API 24 the earlier result is replaced: usable screen height minus the root's top
            // minus 220 dp in pixels, for example 578 px at 420 dpi.
            if (sdkVersion == Build.VERSION_CODES.N) {
                Point screenSize = getAppUsableScreenSize();
                int statusBarHeight = convertDpToPixel(220);
                screenHeight = (screenSize.y - location[1] - statusBarHeight);
            }

            int verticalOffset = this.computeVerticalOffset(rootView);

            // 0 when the root window starts at the top of the visible frame, otherwise the
            // distance computed above.
            int diff = (topOffset == location[1]) ? 0 : screenHeight;
            decodeString(552, table[1295], table[304]);
            decodeString(2721, table[150], table[1179]);
            decodeString(552, table[1295], table[304]);
            decodeString(1331, table[150], table[1179]);
            decodeString(552, table[1295], table[304]);
            decodeString(stringSeed + 4, table[150], table[97]);
            decodeString(552, table[1295], table[304]);
            decodeString(1398, table[150], table[2083]);

            int rotation = getRotation2();
            decodeString(552, table[1295], table[304]);
            decodeString(920, table[150], table[243]);
            // A height of -1 tells PopupWindow.update to keep the current height.
            keyboardPopup.update(verticalOffset, diff, computedRootViewWidth, -1);

            decodeString(552, table[1295], table[304]);
            decodeString(2959, table[150], table[135]);
            Objects.toString(keyBoardDialogListener);
            if (keyBoardDialogListener != null) {
                // Like onFocusChanged, the dialog listener is only told in rotations 0 and 180.
                if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
                    notifyDialogKeyboardChanged(true);
                    if (sdkVersion == Build.VERSION_CODES.N) {
                        decodeString(552, table[1295], table[304]);
                        decodeString(1959, table[150], table[81]);
                        // On API 24 a PopupRepositionListener is added to the root view on each
                        // pass through here.
                        rootView.addOnLayoutChangeListener(new PopupRepositionListener(this, rootView));
                    } else {
                        decodeString(552, table[1295], table[304]);
                        decodeString(1715, table[150], table[81]);
                        decodeString(552, table[1295], table[304]);
                        decodeString(table[104], table[150], table[97]);
                        // On other API levels y becomes minus the keyboard height, for example
                        // -600 for a 600 px keyboard, replacing the value set above.
                        keyboardPopup.update(verticalOffset, -keyHeight, computedRootViewWidth, -1);
                    }
                }
            }
        }
    }

    /**
     * Returns either 0 or a bar size, normally the system bar height from getSystemBarHeight,
     * depending on where the visible frame leaves a gap against the real screen in the current
     * rotation. Callers halve and negate it for x in landscape, or use it directly as y in
     * portrait.
     */
    private int computeHorizontalOffset(View parent) {
        Rect visibleFrame = getVisibleFrame(parent);
        int realScreenWidth = getRealScreenWidth();
        int realScreenHeight = getRealScreenHeight();
        int rotation = this.getRotation2();
        int systemBarHeight = getSystemBarHeight();
        int frameLeft = visibleFrame.left;
        int horizontalOffset = systemBarHeight;

        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(3063, table[152], table[889]);
        if (rotation == Surface.ROTATION_90) {
            decodeString(552, table[1295], table[304]);
            decodeString(3015, table[1179], table[304]);
            // Gap at the right of the frame, less any top inset beyond the left edge, clamped at
            // 0. Example: width 2400, frame right 2274, top 0, left 0 gives 126; with a bar height
            // of 126 that is not larger, so 126 is returned.
            int leftAndTopDifference = Math.max(0, realScreenWidth - visibleFrame.right - Math.max(0, visibleFrame.top - frameLeft));
            decodeString(552, table[1295], table[304]);
            decodeString(table[21], table[1179], table[7]);

            // No gap, or a gap larger than one bar, means the bar is not beside the frame, so the
            // offset is 0.
            if (leftAndTopDifference == 0 || leftAndTopDifference > systemBarHeight) {
                horizontalOffset = 0;
            } else {
                horizontalOffset = systemBarHeight;
            }
        } else if (rotation == Surface.ROTATION_270) {
            decodeString(552, table[1295], table[304]);
            decodeString(1530, table[1179], table[2083]);
            int leftAndTopDifference = realScreenWidth - visibleFrame.right - Math.max(0, visibleFrame.top - frameLeft);
            decodeString(552, table[1295], table[304]);
            decodeString(157, table[1179], table[697]);
            // A frame flush with both sides means no bar, so the offset is 0.
            if (((visibleFrame.left == 0) && (leftAndTopDifference == 0))) {
                horizontalOffset = 0;
            } else {
                leftAndTopDifference = Math.max(0, leftAndTopDifference);
                decodeString(552, table[1295], table[304]);
                decodeString(513, table[1179], table[1179]);

                // A bar on the left with no right gap keeps the bar height; no right gap with a
                // different left edge gives 0; any remaining gap keeps the initial bar height.
                if (frameLeft == systemBarHeight && leftAndTopDifference == 0) {
                    horizontalOffset = frameLeft;
                } else if (leftAndTopDifference == 0) {
                    horizontalOffset = 0;
                }
            }
        } else {
            // In rotations 0 and 180 the offset is 0 when the visible frame reaches the bottom of
            // the real screen, otherwise it is the bar height.
            if (visibleFrame.bottom == realScreenHeight) {
                horizontalOffset = 0;
            }
        }
        decodeString(552, table[1295], table[304]);
        decodeString(2887, table[1], table[13]);

        return horizontalOffset;
    }

    /**
     * Only rotations 0 and 180 use the bar offset as y; landscape always gets 0, because there the
     * offset goes into x instead.
     */
    private int getHorizontalOffset(View parent) {
        int horizontalOffset = 0;
        int rotation = this.getRotation2();

        if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
            horizontalOffset = computeHorizontalOffset(parent);
        } else {
            horizontalOffset = 0;
        }

        return horizontalOffset;
    }

    /**
     * Converts with the system display density: px = dp × densityDpi / 160, rounded. 220 dp at 480
     * dpi gives 660 px.
     */
    public static int convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(874, table[1295], table[27]);
        return Math.round(px);
    }

    /**
     * Gives the popup's x shift in landscape when the app area is smaller than the real screen and
     * the field is not in a dialog; every other case returns 0.
     */
    private int computeVerticalOffset(View parent) {
        int verticalOffset = 0;
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(table[71], table[1], table[28]);
        getStatusBarHeight();
        int rotation = this.getRotation2();
        decodeString(552, table[1295], table[304]);
        decodeString(976, table[1], table[52]);

        if (!inDialog && isHaveHardNavigationBar()) {
            if (rotation == Surface.ROTATION_90) {
                int horizontalOffset = computeHorizontalOffset(parent);
                // Rounds the half up before negating: 126 gives -63, 125 gives -(62 + 1) = -63.
                int remainder = horizontalOffset % 2;
                verticalOffset = -(horizontalOffset / 2 + remainder);
            } else if (rotation == Surface.ROTATION_270) {
                // When the frame's left edge equals the bar offset, the bar sits on the left, so
                // the shift is positive half the offset instead of negative.
                if (getVisibleFrame(parent).left == computeHorizontalOffset(parent)) {
                    verticalOffset = computeHorizontalOffset(parent) / 2;
                } else {
                    int horizontalOffset = computeHorizontalOffset(parent);
                    int remainder = horizontalOffset % 2;
                    verticalOffset = -(horizontalOffset / 2 + remainder);
                }
            }
        }
        return verticalOffset;
    }

    /**
     * Pixels of real screen below the visible frame, for example 2400 - 2274 = 126 when a bottom
     * bar takes 126 px.
     */
    private int getBottomOffset(View parent) {
        Rect visibleFrame = getVisibleFrame(parent);
        int realHeight = getRealScreenHeight();
        int rotation = this.getRotation2();
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(1622, table[1], table[1179]);
        int offset = realHeight - visibleFrame.bottom;
        decodeString(552, table[1295], table[304]);
        decodeString(843, table[1], table[250]);
        return offset;
    }

    /**
     * Width of the visible frame, after the same out-of-range fallback as getVisibleFrame.
     */
    private int getVisibleWidth(View parent) {
        Rect visibleFrame = getVisibleFrame(parent);
        int width = visibleFrame.right - visibleFrame.left;
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(2112, table[1], table[75]);
        return width;
    }

    /**
     * Returns the window's visible display frame, or a frame rebuilt from the real screen size and
     * bar heights when any edge reaches ±9000 px.
     */
    private Rect getVisibleFrame(View parent) {
        Rect visibleFrame = new Rect();
        parent.getWindowVisibleDisplayFrame(visibleFrame);
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(413, table[1], table[1058]);
        decodeString(552, table[1295], table[304]);
        decodeString(386, table[1], table[48]);
        decodeString(552, table[1295], table[304]);
        decodeString(2379, table[1], table[13]);
        decodeString(552, table[1295], table[304]);
        decodeString(891, table[1], table[2039]);
        int bottom = visibleFrame.bottom;

        // an out-of-range frame is rebuilt from the screen size and system bars
        if (visibleFrame.top <= minBound || visibleFrame.left <= minBound || visibleFrame.right >= maxBound || bottom >= maxBound) {
            int statusBarHeight = getStatusBarHeight();
            int systemBarHeight = getSystemBarHeight();
            Point screenSize = this.getRealScreenSize();
            // The rebuilt top edge is the status bar height in every rotation.
            visibleFrame.top = statusBarHeight;
            int rotation = this.getRotation2();
            decodeString(552, table[1295], table[304]);
            decodeString(351, table[1], table[365]);
            if (rotation == Surface.ROTATION_270) {
                // In rotation 270 the bar is taken to be on the left, so the frame starts after
                // it.
                visibleFrame.left = systemBarHeight;
            } else {
                visibleFrame.left = 0;
            }
            visibleFrame.right = (screenSize.x);
            if (rotation == Surface.ROTATION_0) {
                // getRootWindowInsets exists only from API 23, so older versions use the system
                // bar height as the bottom inset.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    WindowInsets rootWindowInsets = getRootView().getRootWindowInsets();
                    decodeString(552, table[1295], table[304]);
                    decodeString(2425, table[18], table[250]);
                    rootWindowInsets.getStableInsetBottom();
                    bottom = rootWindowInsets.getStableInsetBottom();
                } else {
                    bottom = systemBarHeight;
                }
                visibleFrame.bottom = (screenSize.y - bottom);
            } else {
                // In landscape the status and system bar heights are both subtracted from the real
                // height.
                visibleFrame.bottom = (screenSize.y - statusBarHeight - systemBarHeight);
            }
        }
        return visibleFrame;
    }

    /**
     * Looks up a dimension resource by name, type and package, all read from the table. An
     * identifier of 0 makes getDimensionPixelSize throw Resources.NotFoundException, which
     * propagates to the caller.
     */
    private int getSystemBarHeight() {
        Resources resources = getContext().getResources();
        byte[] table = encodedStrings;
        int resourceId = resources.getIdentifier(decodeString(2053, table[82], table[43]), decodeString(1711, table[75], table[9]), decodeString(2297, table[824], table[150]));
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Same lookup pattern with a different resource name, but returns 0 when the identifier is not
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        byte[] table = encodedStrings;
        int resourceId = getResources().getIdentifier(decodeString(2539, table[150], table[18]), decodeString(1711, table[75], table[9]), decodeString(2297, table[824], table[150]));
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        decodeString(552, table[1295], table[304]);
        decodeString(stringSeed | 0xa00, table[1], table[819]);
        return result;
    }

    private int getRealScreenHeight() {
        int realScreenHeight = getRealScreenSize().y;
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(1114, table[150], table[220]);
        return realScreenHeight;
    }

    private int getRealScreenWidth() {
        int realScreenWidth = getRealScreenSize().x;
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(1918, table[150], table[372]);
        return realScreenWidth;
    }

    /**
     * Real display size, including areas used by system decorations; both coordinates stay 0 if
     * the window manager or display is missing.
     */
    public Point getRealScreenSize() {
        Context context = getContext();
        byte[] table = encodedStrings;
        WindowManager windowManager = (WindowManager) context.getSystemService(decodeString(3096, table[146], table[11]));
        Display display = null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }

        Point size = new Point();

        if (display != null) {
            display.getRealSize(size);
        }
        return size;
    }

    /**
     * Returns a Surface.ROTATION_* value from the default display, or 0 (ROTATION_0) when the
     * window manager is unavailable.
     */
    private int getRotation2() {
        Context context = getContext();
        byte[] table = encodedStrings;
        WindowManager windowManager = (WindowManager) context.getSystemService(decodeString(3096, table[146], table[11]));
        int rotation = 0;
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            rotation = display.getRotation();
            decodeString(552, table[1295], table[304]);
            decodeString(1006, table[1], table[52]);
        }
        return rotation;
    }

    /**
     * True when system decorations take space from the app in either dimension. Example: real
     * 1080×2400 and usable 1080×2274 gives true through the height test.
     */
    public boolean isHaveHardNavigationBar() {
        Point appUsableScreenSize = getAppUsableScreenSize();
        Point realScreenSize = getRealScreenSize();

        if (appUsableScreenSize.x < realScreenSize.x) {
            return true;
        }
        boolean res = appUsableScreenSize.y < realScreenSize.y;
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        decodeString(810, table[18], table[824]);

        return res;
    }

    /**
     * Size available to the app; the real size minus this shows how much the system bars take.
     */
    public Point getAppUsableScreenSize() {
        Context context = getContext();
        byte[] table = encodedStrings;
        WindowManager windowManager = (WindowManager) context.getSystemService(decodeString(3096, table[146], table[11]));
        Display display = null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
        Point size = new Point();
        if (display != null) {
            display.getSize(size);
        }

        return size;
    }

    /**
     * Inserts keypad input at the cursor, or replaces the selection with it. The input goes
     * through the field's own filters, and the cursor ends up just after the inserted text. Any
     * exception is reported once and the field is left unchanged.
     */
    public void addText(String input) {
        try {
            // Selection ends are ordered because a backward selection has start greater than end.
            int oldMaskedStart = Math.min(getSelectionStart(), getSelectionEnd());
            int oldMaskedEnd = Math.max(getSelectionStart(), getSelectionEnd());
            Editable encEditable = getText();
            int unmaskedLen = encEditable.length();
            int endSize;
            InputFilter[] filters = encEditable.getFilters();
            // plainBuffer is refilled with the field's filters attached, so a length limit trims
            // the input as it is inserted.
            plainBuffer.delete(0, plainBuffer.length());
            plainBuffer.setFilters(filters);
            plainBuffer.insert(0, input);
            byte[] table = encodedStrings;
            decodeString(552, table[1295], table[304]);
            decodeString(2073, table[31], table[12]);
            plainBuffer.toString();
            // The current field text is loaded into the working copy; the filters attached next
            // act on the insert or replace below.
            maskedText.delete(0, maskedText.length());
            maskedText.insert(0, encEditable.toString());
            maskedText.setFilters(filters);
            decodeString(552, table[1295], table[304]);
            decodeString(2411, table[31], table[24]);
            maskedText.toString();
            if (oldMaskedStart == oldMaskedEnd) { //if is cursor instead of selection
                // insert and replace return the same Editable, so its length is the new total
                // after the filters ran.
                endSize = maskedText.insert(oldMaskedStart, input).length();
            } else { //if it selection
                endSize = maskedText.replace(oldMaskedStart, oldMaskedEnd, input).length(); //updated new ending
            }

            // Growth keeps the cursor the same distance from the end: "abcd" with the cursor at 2
            // plus "x" gives length 5 and cursor 5 - (4 - 2) = 3, just after x.
            if (endSize > unmaskedLen) { //if insert success
                decodeString(552, table[1295], table[304]);
                decodeString(1755, table[82], table[43]);
                oldMaskedEnd = maskedText.length() - (unmaskedLen - oldMaskedEnd);
            } else if (endSize == unmaskedLen) { //if insert fail due to max length reached.
                decodeString(552, table[1295], table[304]);
                decodeString(1310, table[82], table[75]);
            } else { //if the text got shorter, e.g. a selection was replaced
                decodeString(552, table[1295], table[304]);
                decodeString(1039, table[82], table[43]);
                int cursorSelectionDifference = oldMaskedEnd - oldMaskedStart;
                // Shrinkage puts the cursor at old start plus the filtered input length: selecting
                // "abc" in "abcd" and typing "x" gives "xd" with the cursor at 0 + 1 = 1.
                oldMaskedEnd = oldMaskedEnd - cursorSelectionDifference + plainBuffer.toString().length();
            }
            // setText runs the field's filters again and resets the selection, which is why the
            // cursor is set after it.
            this.setText(maskedText.toString());

            //set cursor
            this.setSelection(oldMaskedEnd);
        } catch (Exception e) {
            byte[] table = encodedStrings;
            String errorMessage = decodeString(1866, table[41], table[9]);
            if (reportedErrors.add(errorMessage)) {
                OnVKSecureKeyboardListener listener = keyboardListener;
                if (listener != null) {
                    listener.onKeyboardDisplayError(errorMessage);
                }
            }
            return;
        }
    }

    /**
     * Puts the text on the system clipboard as plain text with an empty label; nothing happens
     * when the clipboard service is unavailable.
     */
    private void copyToClipboard(CharSequence selectedText) {
        byte[] table = encodedStrings;
        decodeString(552, table[1295], table[304]);
        selectedText.toString();
        ClipboardManager clipboard = (ClipboardManager)
                getContext().getSystemService(decodeString(109, table[1295], table[92]));
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("", selectedText);
            clipboard.setPrimaryClip(clip);
        }
    }

    @Override
    public void onSpecialKeyClicked(int primaryCode) {
        // key code 10 ('\n') hides the keypad
        if ((primaryCode == 10) && AppContext.protectionEnabled) {
            hideKeyboardPopup();
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (AppContext.protectionEnabled) {
            byte[] table = encodedStrings;
            // AppContext.clipboardMode selects one of three behaviours: default system handling, a
            // refusal with a toast, or encrypted copy and paste handled here. Any other value uses
            // the default system handling.
            if (decodeString(stringSeed & 0x16e, table[82], table[35]).equals(AppContext.clipboardMode)) {
                decodeString(552, table[1295], table[304]);
                decodeString(2456, table[75], table[2039]);
                // This mode leaves cut, copy and paste to the framework, unencrypted.
                return super.onTextContextMenuItem(id);
            } else if (decodeString(1484, table[75], table[150]).equals(AppContext.clipboardMode)) {
                decodeString(552, table[1295], table[304]);
                decodeString(439, table[75], table[243]);
                // The refusal mode shows a toast and reports the action as not handled, so nothing
                // changes.
                Toast.makeText(getContext(), decodeString(748, table[1487], table[1295]), Toast.LENGTH_LONG).show();
                return false;
            } else if (decodeString(741, table[150], table[11]).equals(AppContext.clipboardMode)) {
                decodeString(552, table[1295], table[304]);
                decodeString(471, table[75], table[250]);
                try {
                    // Every menu id other than the four below is reported as handled without doing
                    // anything.
                    switch (id) {
                        case android.R.id.cut:
                            decodeString(552, table[1295], table[304]);
                            decodeString(746, table[1295], table[146]);
                            copyOrCutSelection(id);
                            return true;
                        case android.R.id.copy:
                            decodeString(552, table[1295], table[304]);
                            decodeString(1036, table[1295], table[35]);
                            copyOrCutSelection(id);
                            return true;
                        case android.R.id.paste:
                            decodeString(552, table[1295], table[304]);
                            decodeString(2407, table[172], table[9]);
                            // Starts empty; a missing clipboard, no primary clip, or an item
                            // without text all lead to pasting an empty string.
                            CharSequence oldCTrimmed;
                            ClipboardManager clipboard = (ClipboardManager)
                                    getContext().getSystemService(decodeString(109, table[1295], table[92]));
                            if (clipboard != null && clipboard.getPrimaryClip() != null) {
                                // A clip can hold several items; this takes the last one.
                                int index = clipboard.getPrimaryClip().getItemCount() - 1; //last clipboard item
                                oldCTrimmed = clipboard.getPrimaryClip().getItemAt(index).getText(); //get clipboard string
                            } else {
                                oldCTrimmed = "";
                            }
                            if (oldCTrimmed == null) { //item without text
                                oldCTrimmed = "";
                            }
                            try {
                                // the clipboard holds hex text encrypted with the app key
                                String op = oldCTrimmed.toString();
                                // Two hex characters per byte, for example "4f6b" gives 0x4F and
                                // 0x6B. Character.digit returns -1 for a non-hex character and
                                // that value is added in, and an odd length throws when the last
                                // pair is read.
                                int len = op.length();
                                byte[] data = new byte[len / 2];
                                for (int i = 0; i < len; i += 2) {
                                    data[i / 2] = (byte) ((Character.digit(op.charAt(i), 16) << 4) + Character.digit(op.charAt(i + 1), 16));
                                }
                                byte[] seed = AppContext.appReportSeed;
                                // Without a key the decoded bytes are dropped and the clipboard
                                // text is pasted as it is.
                                if (seed != null) {
                                    // The decrypted bytes become text with the default charset,
                                    // the same one copyOrCutSelection uses for getBytes.
                                    oldCTrimmed = new String(CryptoHelper.decryptWithIv(data, seed));
                                }
                            } catch (Exception e) {
                                // If hex decoding or decryption fails, the error is reported once
                                // and the raw clipboard text is pasted.
                                String errorMessage = decodeString(1846, table[41], table[9]);
                                if (reportedErrors.add(errorMessage)) {
                                    OnVKSecureKeyboardListener listener = keyboardListener;
                                    if (listener != null) {
                                        listener.onKeyboardDisplayError(errorMessage);
                                    }
                                }
                            }
                            // Pasting goes through addText, so filters, selection replacement and
                            // cursor rules match typed input.
                            addText(oldCTrimmed.toString());
                            return true;
                        case android.R.id.selectAll:
                            decodeString(552, table[1295], table[304]);
                            decodeString(834, table[150], table[172]);
                            // Selects the whole text; the menu can then act on it.
                            setSelection(0, getText().length());
                            return true;
                        default:
                            return true;
                    }
                } catch (VGException exc) {
                    decodeString(552, table[1295], table[304]);
                    decodeString(stringSeed | 0x900, table[75], table[697]);
                    String errorMessage = decodeString(1850, table[41], table[9]);
                    if (reportedErrors.add(errorMessage)) {
                        OnVKSecureKeyboardListener listener = keyboardListener;
                        if (listener != null) {
                            listener.onKeyboardDisplayError(errorMessage);
                        }
                    }
                    return false;
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Takes the selected text, removes it for cut or collapses the selection to its end for copy,
     * then writes it to the clipboard, encrypted with a random IV and hex-encoded when
     * AppContext.appReportSeed is set. An empty selection copies an empty string.
     */
    private void copyOrCutSelection(int id) throws VGException {
        int start = Math.min(this.getSelectionStart(), this.getSelectionEnd());
        int end = Math.max(this.getSelectionStart(), this.getSelectionEnd());
        CharSequence selectedText = getText().subSequence(start, end);
        if (id == android.R.id.cut) {
            // The field is edited before the clipboard is written, so when encryption throws
            // VGException the cut has already taken effect.
            getText().replace(start, end, "");
        } else if (id == android.R.id.copy) {
            this.setSelection(end);
        }
        if (AppContext.appReportSeed != null) {
            CharSequence selectedText2 = selectedText.toString();
            byte[] dataArray = selectedText2.toString().getBytes();

            // Each copy uses a fresh random IV, so copying the same text twice gives different
            // hex; paste expects this same format.
            byte[] data = CryptoHelper.encryptWithRandomIv(dataArray, AppContext.appReportSeed);
            char[] op = Utility.encodeHex(data);
            selectedText2 = new String(op);
            copyToClipboard(selectedText2);
        } else {
            copyToClipboard(selectedText);
        }
    }

    /**
     * Read by translateView the next time it runs.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * Takes effect only when showKeyboardPopup next builds a SecureKeyboardController.
     */
    public void setRandomized(boolean rand) {
        this.randomized = rand;
    }

    /**
     * Replaces the listener copied from the static field at construction; setLayoutListener still
     * reports through the static field.
     */
    public void setKeyBoardListener(OnVKSecureKeyboardListener listener) {
        keyboardListener = listener;
    }

    public void setKeyBoardDialogListener(OnVKKeyBoardDialogListener listener) {
        this.keyBoardDialogListener = listener;
    }

    /**
     * Changes which listener calls and which positioning paths apply from the next show or layout
     * onward.
     */
    public void setInDialog(boolean inDialog) {
        this.inDialog = inDialog;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public boolean getInDialog() {
        return this.inDialog;
    }

    public boolean getRandomized() {
        return this.randomized;
    }

    /**
     * Makes room for the keypad, and hideKeyboardPopup calls it with 0 to undo. In adjust mode the
     * parent's bottom margin becomes the absolute value, so -300 gives a 300 px margin; otherwise
     * the view itself is shifted by setTranslationY, so -300 moves it up 300 px.
     */
    private void translateView(int translation) {
        if (!AppContext.protectionEnabled) {
            return;
        }

        if (adjustMode) {
            View parentView = (View) getParent();
            byte[] table = encodedStrings;
            decodeString(552, table[1295], table[304]);
            decodeString(1661, table[150], table[337]);
            ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
            int marginBottom = Math.abs(translation);
            // Each recognised LayoutParams type gets the same bottom margin and is set again to
            // trigger a relayout; any other type falls back to translation.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams parent = (LinearLayout.LayoutParams) layoutParams;
                parent.bottomMargin = (marginBottom);
                parentView.setLayoutParams(parent);
            } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams parent = (RelativeLayout.LayoutParams) layoutParams;
                parent.bottomMargin = (marginBottom);
                parentView.setLayoutParams(parent);
            } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams parent = (FrameLayout.LayoutParams) layoutParams;
                parent.bottomMargin = (marginBottom);
                parentView.setLayoutParams(parent);
            } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams parent = (ConstraintLayout.LayoutParams) layoutParams;
                parent.bottomMargin = (marginBottom);
                parentView.setLayoutParams(parent);
            } else {
                View rootView = this.getRootView();
                decodeString(552, table[1295], table[304]);
                decodeString(1579, table[150], table[45]);
                Objects.toString(rootView);
                // Outside dialogs the root's first child is translated, leaving the root itself in
                // place; inside a dialog the whole dialog root moves.
                if (!inDialog) {
                    ViewGroup root = ((ViewGroup) rootView);
                    root.getChildAt(0).setTranslationY(translation);
                    root.getChildAt(0).invalidate();
                } else {
                    rootView.setTranslationY(translation);
                    rootView.invalidate();
                }
            }
        } else {
            View rootView = this.getRootView();
            byte[] table = encodedStrings;
            decodeString(552, table[1295], table[304]);
            decodeString(1579, table[150], table[45]);
            Objects.toString(rootView);
            // Without adjust mode the same dialog and non-dialog rule applies as in the fallback
            // above.
            if (inDialog) {
                rootView.setTranslationY(translation);
                rootView.invalidate();
            } else {
                ViewGroup root = ((ViewGroup) rootView);
                root.getChildAt(0).setTranslationY(translation);
                root.getChildAt(0).invalidate();
            }
        }
    }

    /**
     * Adds or removes layoutListener on the Activity's decor root. It is always removed first, so
     * repeated calls with true leave exactly one registration, and calls with false leave none.
     */
    private void setLayoutListener(boolean value) {
        View rootView = null;
        Context context = this.getContext();
        byte[] table = encodedStrings;
        try {
            while (context instanceof ContextThemeWrapper || context instanceof android.view.ContextThemeWrapper || context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    // The loop does not stop at an Activity; it keeps unwrapping, so if the chain
                    // held more than one Activity the innermost one would be used.
                    rootView = ((Activity) context).getWindow().getDecorView().getRootView();
                }
                if (context instanceof ContextThemeWrapper) {
                    context = ((ContextThemeWrapper) context).getBaseContext();
                } else {
                    context = ((ContextWrapper) context).getBaseContext();
                }
            }
        } catch (Exception e) {
            // Errors here go to the static listener and are not filtered through reportedErrors,
            // so the same error can be reported again on every call.
            OnVKSecureKeyboardListener listener = VKeySecureKeypad.onVKSecureKeyboardListener;
            if (listener != null) {
                listener.onKeyboardDisplayError(decodeString(1870, table[41], table[9]));
            }
        }

        if (rootView != null) {
            decodeString(552, table[1295], table[304]);
            decodeString(117, table[23], table[81]);
            rootView.toString();
            rootView.removeOnLayoutChangeListener(layoutListener);
            if (value) {
                rootView.addOnLayoutChangeListener(layoutListener);
                decodeString(552, table[1295], table[304]);
                decodeString(1377, table[23], table[75]);
            }
        }
    }

    /**
     * Shows the keypad popup at the bottom of the root view. It returns early when the root view
     * is not shown or the popup is already showing. It builds a new controller and popup only when
     * none exists and an input connection is set, then positions and announces it. Any exception
     * is reported once.
     */
    private void showKeyboardPopup(CapsLockState capsLockState) {
        try {
            View rootView = this.getRootView();
            boolean shown = rootView.isShown();
            byte[] table = encodedStrings;
            decodeString(552, table[1295], table[304]);
            decodeString(stringSeed & 0x3dc, table[150], table[1179]);
            if (!shown) { // skip while the view is not shown
                return;
            }

            if (keyboardPopup != null && keyboardPopup.isShowing()) {
                decodeString(552, table[1295], table[304]);
                decodeString(2173, table[150], table[2648]);
                return;
            }

            // The system input method is suppressed again just before the keypad appears.
            disableSoftInput();

            if (keyboardPopup == null && inputConnection != null) {
                keyboardBuilder = new SecureKeyboardController(this, randomized, this, capsLockState);
                keyboardView = keyboardBuilder.createKeyboardView();
                // Width is the visible frame width and height wraps the keyboard view.
                keyboardPopup = new PopupWindow(keyboardView, getVisibleWidth(rootView), ViewGroup.LayoutParams.WRAP_CONTENT);
                // With clipping disabled the popup may extend past the screen bounds, which the
                // negative offsets used elsewhere depend on.
                keyboardPopup.setClippingEnabled(false);
                // Uses the platform's input method animation, so the keypad slides like a system
                // keyboard.
                keyboardPopup.setAnimationStyle(android.R.style.Animation_InputMethod);
            }

            // The layout listener is attached only while a popup exists.
            setLayoutListener((keyboardPopup != null));

            // Same landscape x and portrait y offsets that onLayout uses when it repositions.
            int start = computeVerticalOffset(rootView);
            int oldCTop = getHorizontalOffset(rootView);
            decodeString(552, table[1295], table[304]);
            decodeString(2088, table[150], table[824]);
            decodeString(552, table[1295], table[304]);
            decodeString(952, table[150], table[824]);

            if (keyboardPopup != null && !keyboardPopup.isShowing()) {
                decodeString(552, table[1295], table[304]);
                decodeString(1263, table[150], table[71]);
                int height = keyboardPopup.getHeight();
                decodeString(552, table[1295], table[304]);
                decodeString(2251, table[150], table[97]);
                int width = keyboardPopup.getWidth();
                decodeString(552, table[1295], table[304]);
                decodeString(2614, table[150], table[579]);
                // With BOTTOM gravity the offsets are measured from the bottom of the window that
                // rootView belongs to.
                keyboardPopup.showAtLocation(rootView, Gravity.BOTTOM, start, oldCTop);
            }
            // These steps run whether or not a popup was shown above, so the listeners are told
            // even when no connection existed yet.
            notifyKeyboardChanged(true);
            postKeyboardUpdate();
            positionKeyboardPopup();
            if (keyboardListener != null) {
                keyboardListener.onKeyboardDisplaySuccess();
            }
        } catch (Exception e) {
            byte[] table = encodedStrings;
            String errorMessage = decodeString(1862, table[41], table[9]);
            if (reportedErrors.add(errorMessage)) {
                OnVKSecureKeyboardListener listener = keyboardListener;
                if (listener != null) {
                    listener.onKeyboardDisplayError(errorMessage);
                }
            }
        }
    }

    /**
     * Static accessors below let other classes reach private members, passing the instance
     * explicitly.
     */
    public static int accessVisibleWidth(VKSecureEditText text, View view) {
        return text.getVisibleWidth(view);
    }

    public static CapsLockState accessCapsLockState(VKSecureEditText text) {
        return text.capsLockState;
    }

    // true when the visible window frame is more than 100px shorter than the display
    public static boolean isVisibleFrameReduced(VKSecureEditText text) {
        // Only checked while the field has focus; otherwise false. Example: display height 2274
        // with a visible frame from 80 to 1400 gives 2274 - 1320 = 954, more than 100, so true.
        if (text.hasFocus()) {
            Activity activity = text.getActivity();
            if (activity != null) {
                View decorView = activity.getWindow().getDecorView();
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                Display defaultDisplay = text.getActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getMetrics(metrics);
                if (metrics.heightPixels - (rect.bottom - rect.top) > 100) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean accessConnectionPending(VKSecureEditText text) {
        return text.connectionPending;
    }

    public static boolean accessInDialog(VKSecureEditText text) {
        return text.inDialog;
    }

    public static int accessVerticalOffset(VKSecureEditText text, View view) {
        return text.computeVerticalOffset(view);
    }

    public static PopupWindow accessKeyboardPopup(VKSecureEditText text) {
        return text.keyboardPopup;
    }

    public static KeyboardView accessKeyboardView(VKSecureEditText text) {
        return text.keyboardView;
    }

    public static void accessTranslateView(VKSecureEditText text, int translation) {
        text.translateView(translation);
    }

    public static void accessShowKeyboardPopup(VKSecureEditText text, CapsLockState state) {
        text.showKeyboardPopup(state);
    }

    /**
     * The value argument is not used: the flag is always cleared and false is always returned.
     */
    public static boolean resetConnectionPending(VKSecureEditText text, boolean value) {
        text.connectionPending = false;
        return false;
    }
}
