/*
 * Drives the on-screen secure keyboard for one VKSecureEditText. createKeyboardView inflates a
 * KeyboardView and builds layouts according to the field's input class. The key callbacks turn key
 * codes into inserted text, delete events, enter actions or layout switches. The controller finds
 * out which layout is showing by comparing the view's current Keyboard with the instances it
 * created, and keeps capsLockState so that one-shot caps ends after a key. createKeyboardView must
 * run before either key callback, since both read keyboardView.
 */
package com.caldefen.android;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.caldefen.android.secure.keyboard.CapsLockState;
import com.caldefen.android.secure.keyboard.VKSecureEditText;
import com.caldefen.android.secure.keyboard.VKeySecureKeypad;

import java.util.Collections;
import java.util.Objects;

public final class SecureKeyboardController extends RepeatingKeyListener {
    public static int offset = 68;
    public final VKSecureEditText editText;
    public Keyboard numbersKeyboard;
    /**
     * When true, createKeyboardView relabels the number pad's digit keys in random order once,
     * right after the pad is shown.
     */
    public final boolean shuffleDigits;
    public Keyboard capsKeyboard;
    /**
     * Refreshed from keyboardView at the start of each handler before the identity comparisons, so
     * layout swaps made by earlier keys are seen.
     */
    public Keyboard currentKeyboard;
    public final Context context;
    /**
     * Receives code 10 from handleEnterKey before the field's editor action runs.
     */
    public SpecialKeyListener listener;
    public Keyboard qwertyKeyboard;
    public Keyboard symbolsKeyboard;
    public Keyboard symbolsKeyboard2;
    public KeyboardView keyboardView;
    /**
     * LOWER, UPPER (one-shot, cleared by resetCapsAfterKey) or UPPER_ALL (kept until shift is
     * clicked again); it also decides the starting text layout and where mode change returns from
     * symbols.
     */
    public CapsLockState capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;

    /**
     * The third argument is stored as the SpecialKeyListener, so the passed field type must
     * implement it; the given capsLockState replaces the LOWER default.
     */
    public SecureKeyboardController(VKSecureEditText editText, boolean shuffleNumbers, VKSecureEditText specialKeyListener, CapsLockState capsLockState) {
        this.editText = editText;
        this.context = editText.getContext();
        this.shuffleDigits = shuffleNumbers;
        this.listener = specialKeyListener;
        this.capsLockState = capsLockState;
    }
    public static final byte[] EMPTY_BYTES = {};
    /**
     * ASCII codes of '0' to '9' indexed by digit, so a relabeled key's code matches its new label.
     */
    public static final int[] digitCodes = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57};

    // Decodes an obfuscated string from the byte table.
    public static String decodeString(int charSeed, int indexSeed, int lengthSeed) {
        byte[] data = EMPTY_BYTES;
        int current = 111 - charSeed;
        int length = 22 - lengthSeed;
        int index = 89 - indexSeed;
        byte[] result = new byte[length];
        int pos = -1;
        int last = length - 1;
        while (true) {
            pos++;
            result[pos] = (byte) current;
            if (pos == last) {
                return new String(result, 0).intern();
            }
            current = current - data[index] - 2;
            index++;
        }
    }

    public final KeyboardView createKeyboardView() {
        byte[] data = EMPTY_BYTES;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(decodeString(data[28], data[11] - 1, -data[82]));
        if (layoutInflater != null) {
            this.keyboardView = (KeyboardView) layoutInflater.inflate(VKeySecureKeypad.VKSecureKeyboardLayout, null);
        }
        this.keyboardView.setPreviewEnabled(false);

        int inputType = this.editText.getInputType();

        // Masking with 15 keeps Android's InputType class bits: 1 is text, 2 number, 3 phone and 4
        // datetime. For example, a numeric password type 0x12 masks to 2 and gets the number pad.
        // Any other class builds no layouts and keeps the inflated view's keyboard.
        switch (inputType & 15) {
            case 1:
                this.qwertyKeyboard = new Keyboard(this.context, VKeySecureKeypad.qwertyLayout);
                this.capsKeyboard = new Keyboard(this.context, VKeySecureKeypad.qwertyCapsLayout);
                this.symbolsKeyboard = new Keyboard(this.context, VKeySecureKeypad.numbersSymbolsLayout);
                this.symbolsKeyboard2 = new Keyboard(this.context, VKeySecureKeypad.numbersSymbolsLayout2);
                // Text fields start on the caps layout for either upper state and on lower case
                // otherwise; all four text layouts are built up front, so later switches only swap
                // instances.
                if (this.capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER || this.capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER_ALL) {
                    this.keyboardView.setKeyboard(this.capsKeyboard);
                    break;
                } else {
                    this.keyboardView.setKeyboard(this.qwertyKeyboard);
                    break;
                }
            case 2:
            case 3:
            case 4:
                this.numbersKeyboard = new Keyboard(this.context, VKeySecureKeypad.numbersLayout);
                this.keyboardView.setKeyboard(this.numbersKeyboard);
                // Shuffling comes after setKeyboard because shuffleNumberKeys only relabels keys
                // while numbersKeyboard is the displayed layout.
                if (this.shuffleDigits) {
                    shuffleNumberKeys();
                    break;
                }
                break;
        }
        // Seeding currentKeyboard from the view keeps it in line with what is displayed, and
        // registering this controller routes key presses to its callbacks.
        this.currentKeyboard = this.keyboardView.getKeyboard();
        this.keyboardView.setOnKeyboardActionListener(this);
        return this.keyboardView;
    }

    @Override
    public final void onKeyRepeat(int keyCode) {
        byte[] data = EMPTY_BYTES;

        decodeString(data[14] + 1, 54, data[77]);
        decodeString(data[4] + 1, -data[47], data[11]);
        decodeString(data[14] + 1, 54, data[77]);
        decodeString(data[4] + 1, data[68], data[4] + 1);

        Objects.toString(this.capsLockState);
        // The branch is chosen by instance identity, so a keyboard this controller did not create
        // matches no branch and the key is ignored.
        this.currentKeyboard = this.keyboardView.getKeyboard();
        String text;
        if (this.currentKeyboard == this.qwertyKeyboard) {
            // Delete is sent to the field as a KEYCODE_DEL key-down event, so the field's own key
            // handling removes the character.
            if (keyCode != Keyboard.KEYCODE_DELETE) {
                // Code 10 is the newline character, treated here as the enter key.
                if (keyCode == 10) {
                    handleEnterKey();
                } else if (keyCode == Keyboard.KEYCODE_MODE_CHANGE) {
                    this.keyboardView.setKeyboard(this.symbolsKeyboard);
                } else if (keyCode != Keyboard.KEYCODE_SHIFT) {
                    // Any other code is inserted as its character; for example, 97 inserts "a".
                    text = String.valueOf((char) keyCode);
                    this.editText.addText(text);
                } else {
                    // Shift handled here enters one-shot UPPER; resetCapsAfterKey skips shift, so
                    // the state survives until the next character.
                    this.keyboardView.setKeyboard(this.capsKeyboard);
                    this.capsLockState = CapsLockState.CAPS_LOCK_STATE_UPPER;
                }
            } else {
                this.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
            // Any key other than shift or mode change, delete and enter included, ends a one-shot
            // UPPER on the caps layout.
            resetCapsAfterKey(keyCode);
        } else if (this.currentKeyboard == this.capsKeyboard) {
            if (keyCode != Keyboard.KEYCODE_DELETE) {
                if (keyCode == 10) {
                    handleEnterKey();
                } else if (keyCode == Keyboard.KEYCODE_MODE_CHANGE) {
                    this.keyboardView.setKeyboard(this.symbolsKeyboard);
                } else if (keyCode != Keyboard.KEYCODE_SHIFT) {
                    // Uppercasing the code means the caps layout yields capitals even if it sends
                    // lower-case codes; for example, 97 gives "A".
                    text = String.valueOf((char) Character.toUpperCase(keyCode));
                    this.editText.addText(text);
                } else {
                    // Shift here only swaps back to the lower-case layout and leaves capsLockState
                    // as it is.
                    this.keyboardView.setKeyboard(this.qwertyKeyboard);
                }
            } else {
                this.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
            resetCapsAfterKey(keyCode);
        } else if (this.currentKeyboard == this.symbolsKeyboard) {
            if (keyCode != Keyboard.KEYCODE_DELETE) {
                if (keyCode == 10) {
                    handleEnterKey();
                } else if (keyCode == Keyboard.KEYCODE_MODE_CHANGE) {
                    // Mode change returns to the caps layout only under UPPER_ALL; under LOWER or
                    // a one-shot UPPER it returns to lower case.
                    if (this.capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER_ALL) {
                        this.keyboardView.setKeyboard(this.capsKeyboard);
                    } else {
                        this.keyboardView.setKeyboard(this.qwertyKeyboard);
                    }
                } else if (keyCode != Keyboard.KEYCODE_SHIFT) {
                    text = String.valueOf((char) keyCode);
                    this.editText.addText(text);
                } else {
                    // Shift flips between the two symbol pages, and the other page flips back.
                    this.keyboardView.setKeyboard(this.symbolsKeyboard2);
                }
            } else {
                this.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        } else if (this.currentKeyboard == this.symbolsKeyboard2) {
            if (keyCode != Keyboard.KEYCODE_DELETE) {
                if (keyCode == 10) {
                    handleEnterKey();
                } else if (keyCode == Keyboard.KEYCODE_MODE_CHANGE) {
                    if (this.capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER_ALL) {
                        this.keyboardView.setKeyboard(this.capsKeyboard);
                    } else {
                        this.keyboardView.setKeyboard(this.qwertyKeyboard);
                    }
                } else if (keyCode != Keyboard.KEYCODE_SHIFT) {
                    text = String.valueOf((char) keyCode);
                    this.editText.addText(text);
                } else {
                    this.keyboardView.setKeyboard(this.symbolsKeyboard);
                }
            } else {
                this.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        } else if (this.currentKeyboard == this.numbersKeyboard) {
            // The number pad has no layout switching: every code except delete and 10 is inserted
            // as its character.
            if (keyCode != Keyboard.KEYCODE_DELETE) {
                if (keyCode == 10) {
                    handleEnterKey();
                } else {
                    text = String.valueOf((char) keyCode);
                    this.editText.addText(text);
                }
            } else {
                this.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        }
    }

    @Override
    public final void onKeyClick(int keyCode) {
        byte[] data = EMPTY_BYTES;

        decodeString(data[14] + 1, 54, data[77]);
        decodeString(data[4] + 1, 85 | data[4] + 1, data[83]);

        this.currentKeyboard = this.keyboardView.getKeyboard();
        // Click handling covers shift only. From lower case it locks caps with UPPER_ALL. From any
        // other layout, symbols included, it shows lower-case letters and sets LOWER.
        if (keyCode == Keyboard.KEYCODE_SHIFT) {
            if (this.currentKeyboard == this.qwertyKeyboard) {
                decodeString(data[14] + 1, 54, data[77]);
                decodeString(data[28], data[28] - 3, data[10]);
                this.keyboardView.setKeyboard(this.capsKeyboard);
                this.capsLockState = CapsLockState.CAPS_LOCK_STATE_UPPER_ALL;
            } else {
                decodeString(data[14] + 1, 54, data[77]);
                decodeString(-data[76], offset + 2, data[10]);
                this.keyboardView.setKeyboard(this.qwertyKeyboard);
                this.capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
            }
        }
    }

    /**
     * Sends code 10 to the special-key listener, then fires the field's editor action. Masking
     * imeOptions with 255 (IME_MASK_ACTION) keeps only the action id, so actionDone with extra
     * flags still yields 6.
     */
    private void handleEnterKey() {
        this.listener.onSpecialKeyClicked(10);

        this.editText.onEditorAction(this.editText.getImeOptions() & 255);
    }

    /**
     * Ends one-shot caps: if the state is UPPER and the caps layout is showing, any key other than
     * shift or mode change switches back to lower case and LOWER. UPPER_ALL is never cleared here.
     */
    private void resetCapsAfterKey(int keyCode) {
        if (keyCode != Keyboard.KEYCODE_SHIFT && keyCode != Keyboard.KEYCODE_MODE_CHANGE && this.capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER) {
            this.currentKeyboard = this.keyboardView.getKeyboard();
            if (this.currentKeyboard == this.capsKeyboard) {
                this.keyboardView.setKeyboard(this.qwertyKeyboard);
                this.capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
            }
        }
    }

    /**
     * Gives each digit key on the number pad a distinct digit drawn from a pool of 0 to 9 and
     * updates both its label and its code; non-digit keys are untouched.
     */
    private void shuffleNumberKeys() {
        DigitPool pool = new DigitPool();
        for (int i = 0; i <= 9; i++) {
            pool.digits.add(i);
        }
        Keyboard keyboard = this.keyboardView.getKeyboard();
        this.currentKeyboard = keyboard;
        // Keys change only when the number pad is the displayed layout.
        if (this.currentKeyboard == this.numbersKeyboard) {
            for (Keyboard.Key key : keyboard.getKeys()) {
                final int code = key.codes[0];

                // Only keys whose primary code is '0' to '9' (48 to 57) are relabeled.
                if (code >= 48 && code <= 57) {
                    int digit;
                    if (pool.digits.isEmpty()) {
                        digit = -1;
                    } else {
                        Collections.shuffle(pool.digits);

                        // The index is (size - 1) times the value from readNormalized, truncated;
                        // for example, 7 digits left and 0.5 give index 3.
                        final int nextInt = (int) ((pool.digits.size() - 1) * StoredValueReader.readNormalized(0.0, 1.0));
                        digit = pool.digits.get(nextInt).intValue();
                        // Removing the drawn digit means each digit is used at most once across
                        // the keys.
                        pool.digits.remove(nextInt);
                    }
                    key.label = digit + "";
                    // Setting the code from digitCodes keeps typing consistent with the label; for
                    // example, a key now labeled 3 types code 51.
                    key.codes[0] = digitCodes[digit];
                }
            }
        }
    }
}
