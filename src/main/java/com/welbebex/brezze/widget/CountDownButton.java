package com.welbebex.brezze.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 倒计时按钮
 * The "get OTP" button. start() runs a 60 second countdown: the button shows the seconds left
 * and cannot be clicked until the countdown ends, then it shows its own text again.
 */
public class CountDownButton extends AppCompatTextView {

    private static final long TOTAL_TIME = 60 * 1000L;
    private static final long INTERVAL = 1000L;
    private static final int UNABLE_COLOR = 0xFF999999;

    private CharSequence normalText;
    private ColorStateList normalColors;
    private CountDownTimer timer;
    private boolean finish = true;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalText = getText();
        // reset() restores these colours, so a text colour set later in code is replaced when a
        // countdown ends or is cancelled.
        normalColors = getTextColors();
    }

    /**
     * Starts the countdown. The button's text at this moment is shown again once it ends.
     */
    public void start() {
        // Any running timer is stopped first, so a second start() never leaves two timers ticking
        // and both calling reset().
        stopTimer();
        // Text is captured only when idle: during a countdown getText() is a "37s" label, and
        // capturing that would leave it on the button after the end.
        if (finish) {
            normalText = getText();
        }
        finish = false;
        setEnabled(false);
        setTextColor(UNABLE_COLOR);
        timer = new CountDownTimer(TOTAL_TIME, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the first tick shows "60s" and the last "1s".
                setText(String.format("%ds", (millisUntilFinished + INTERVAL - 1) / INTERVAL));
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        timer.start();
    }

    /**
     * Stops a running countdown and gives the button back its text and its click.
     */
    public void cancel() {
        stopTimer();
        reset();
    }

    /**
     * True when no countdown is running.
     */
    public boolean isFinish() {
        return finish;
    }

    /**
     * Stops any countdown and greys the button out with its own text; it stays unclickable.
     */
    public void setUnable() {
        stopTimer();
        // finish is true so the next start() captures the button's text, which by then is
        // normalText again.
        finish = true;
        setText(normalText);
        setEnabled(false);
        setTextColor(UNABLE_COLOR);
    }

    private void reset() {
        finish = true;
        setText(normalText);
        setEnabled(true);
        setTextColor(normalColors);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
