/*
 * Maps a vertical touch on a strip at the view's right edge to one of 27 equal-height rows. It
 * reports a row's label to the listener only when the row changes. The touch handler stores the
 * chosen row and the finger's y, then invalidates; onDraw reads both to push nearby labels left
 * and to draw the bubble. Setting the row back to -1 on release removes both effects.
 */
package com.welbebex.brezze.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引栏
 * The A-Z index at the side of the country list. Touching or sliding over it reports the letter
 * under the finger; while it is touched the letters near the finger bulge out in a wave and the
 * chosen letter shows in a bubble beside it.
 */
public class WaveSideBar extends View {

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchLetterChangeListener listener;
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private final float waveWidth;
    private final float bubbleRadius;
    /**
     * Index into LETTERS of the row under the finger, or -1 when no touch is active. touchY is the
     * last finger y in view coordinates and only counts while choose is 0 or more.
     */
    private int choose = -1;
    private float touchY;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barWidth = dp(24);
        waveWidth = dp(40);
        bubbleRadius = dp(24);
        letterPaint.setTextSize(sp(12));
        letterPaint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setColor(0xFF1C96F2);
        bubbleTextPaint.setColor(Color.WHITE);
        bubbleTextPaint.setTextSize(sp(22));
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wide enough for the wave and the bubble beside the bar.
        int width = resolveSize((int) (barWidth + waveWidth + bubbleRadius * 2), widthMeasureSpec);
        // With the constructor's sizes the view asks for 24 + 40 + 2 × 24 = 112dp, but resolveSize
        // lets a parent limit that. The result is then forced as an exact width.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    private float itemHeight() {
        // Splits the height inside the padding evenly over all rows: 540px with no padding gives
        // 20px per row.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float barCenterX = getWidth() - getPaddingRight() - barWidth / 2;
        // On a short bar the letters shrink so that they never overlap.
        letterPaint.setTextSize(Math.min(sp(12), itemHeight * 0.8f));
        Paint.FontMetrics metrics = letterPaint.getFontMetrics();
        // The font metric top is negative and bottom is positive, so this offset puts each label's
        // visual centre on its row's centre.
        float baselineOffset = (itemHeight - metrics.bottom - metrics.top) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            float top = getPaddingTop() + itemHeight * i;
            float offset = 0;
            if (choose >= 0) {
                // Letters within three rows of the finger move out along a cosine wave.
                float distance = Math.abs(top + itemHeight / 2 - touchY) / (itemHeight * 3);
                if (distance < 1) {
                    // The offset is the full waveWidth at the finger, half of it 1.5 rows away and
                    // zero at three rows, so the bulge tapers smoothly back to the resting line.
                    offset = (float) (waveWidth * (1 + Math.cos(Math.PI * distance)) / 2);
                }
            }
            letterPaint.setColor(i == choose ? 0xFF1C96F2 : 0xFF666666);
            letterPaint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], barCenterX - offset, top + baselineOffset, letterPaint);
        }
        if (choose >= 0) {
            // The bubble's right edge lands where the label under the finger is pushed to. The
            // bubble follows touchY, not the chosen row's centre.
            float cx = barCenterX - waveWidth - bubbleRadius;
            canvas.drawCircle(cx, touchY, bubbleRadius, bubblePaint);
            Paint.FontMetrics bubbleMetrics = bubbleTextPaint.getFontMetrics();
            canvas.drawText(LETTERS[choose], cx, touchY - (bubbleMetrics.top + bubbleMetrics.bottom) / 2, bubbleTextPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touches on the bar itself start a selection, not on the room for the wave.
                if (event.getX() < getWidth() - getPaddingRight() - barWidth) {
                    // Returning false for the down event means this view gets no further events
                    // from the gesture.
                    return false;
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                touchY = event.getY();
                // With 20px rows and no top padding, a y of 65 gives row 3, "D". A y above or
                // below the rows gives a value out of range, which the clamp holds at the first or
                // last row.
                int index = (int) ((touchY - getPaddingTop()) / itemHeight());
                index = Math.max(0, Math.min(index, LETTERS.length - 1));
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChange(LETTERS[index]);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release clears the selection and redraws without calling the listener, so no
                // letter event marks the end of a touch.
                choose = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
