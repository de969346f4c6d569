package com.welbebex.brezze.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "get OTP" button: once started it is disabled and counts 60 seconds down in its text, then
 * shows its first text again and can be pressed.
 */
public class CountDownButton extends AppCompatTextView {

    private static final long TOTAL_MS = 60_000;

    private CharSequence normalText;
    private CountDownTimer timer;
    private boolean finish = true;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** True when no countdown runs. */
    public boolean isFinish() {
        return finish;
    }

    public void start() {
        cancel();
        normalText = getText();
        finish = false;
        setEnabled(false);
        timer = new CountDownTimer(TOTAL_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            reset();
        }
    }

    /** Disables the button without a countdown (a request is in flight). */
    public void setUnable() {
        setEnabled(false);
    }

    private void reset() {
        finish = true;
        setEnabled(true);
        if (normalText != null) {
            setText(normalText);
        }
    }
}
