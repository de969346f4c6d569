/*
 * Base class for keyboard listeners that turns key presses into onKeyClick and onKeyRepeat calls
 * for subclasses. Shift presses are told apart by timing. A shift within repeatDelay of the last
 * recorded shift cancels the pending repeat task and reports a click. Otherwise the repeat task is
 * posted for 200 ms later and the time is recorded. Any other key cancels the pending task and is
 * reported straight away as a repeat, and the remaining keyboard callbacks do nothing.
 */
package com.caldefen.android;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;

public abstract class RepeatingKeyListener implements KeyboardView.OnKeyboardActionListener {
    public boolean repeating;
    public long lastKeyTime = 0;
    public long repeatDelay = 200; // milliseconds

    public int[] currentCodes;
    public int currentCode;

    public static final byte[] encodedStrings = {};


    /**
     * A Handler created without a looper binds to the constructing thread's looper, so the
     * listener must be built on a thread that has one, such as the main thread.
     */
    public Handler handler = new Handler();
    public RepeatRunnable repeatRunnable = new RepeatRunnable(this);

    @Override public void onKey(int primaryCode, int[] keyCodes) {
        // These are stored before branching, so RepeatRunnable reads the latest key when it fires.
        currentCode = primaryCode;
        currentCodes = keyCodes;

        if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            decodeString(encodedStrings[34],encodedStrings[34], encodedStrings[15]).intern();
            decodeString(encodedStrings[15],encodedStrings[15], encodedStrings[34]).intern();
            long currentTime = System.currentTimeMillis();
            long span = currentTime - lastKeyTime;
            // Example: a shift at 1000 ms and another at 1150 ms give a span of 150, which is
            // below 200. The second press becomes a click and the repeat posted by the first is
            // cancelled, while lastKeyTime stays 1000.
            if (span < repeatDelay) {
                repeating = false;
                handler.removeCallbacks(repeatRunnable);
                onKeyClick(currentCode);
            } else {
                repeating = true;
                // The delay is the literal 200 rather than repeatDelay, so changing repeatDelay
                // changes the click window but not the repeat delay.
                handler.postDelayed(repeatRunnable, 200);
                lastKeyTime = currentTime;
            }
        } else {
            // The flag is set while the pending task is removed, so no posted task remains to act
            // on it.
            repeating = true;
            handler.removeCallbacks(repeatRunnable);
            onKeyRepeat(currentCode);
        }
    }

    @Override public void onText(CharSequence text) { }

    @Override public void swipeUp() { }

    @Override public void swipeRight() { }

    @Override public void swipeLeft() { }

    @Override public void swipeDown() { }

    @Override public void onPress(int primaryCode) { }

    @Override public void onRelease(int primaryCode) { }

    public abstract void onKeyClick(int primaryCode);

    public abstract void onKeyRepeat(int primaryCode);

    public static boolean isRepeating(RepeatingKeyListener listener) {
        return listener.repeating;
    }

    public static int getCurrentCode(RepeatingKeyListener listener) {
        return listener.currentCode;
    }

    public static int[] getCurrentCodes(RepeatingKeyListener listener) {
        return listener.currentCodes;
    }


    /**
     * Decodes a string from the encoded table.
     */
    public static String decodeString(int base, int sizeKey, int offset) {
        // The first byte is base * 40 + 68, and each later byte is the previous one plus the table
        // entry read from offset * 26 + 4 upward, minus 7. The length is 32 - sizeKey * 5, so
        // sizeKey 2 gives 22 bytes and any sizeKey of 7 or more gives a negative size. The result
        // is not interned.
        int value = base * 40 + 68;
        int index = offset * 26 + 4;
        int length = 32 - sizeKey * 5;
        byte[] data = RepeatingKeyListener.encodedStrings;
        byte[] out = new byte[length];
        int pos = 0;
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0);
            }
            value = value + data[index] - 7;
            index++;
            pos = next;
        }
    }
}
