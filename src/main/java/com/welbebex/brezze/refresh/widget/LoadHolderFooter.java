/*
 * Keeps a bar indicator, and optionally a text label, centred in a row at least 50 dp tall.
 * PullRefreshLayout calls the four listener methods, which write the shared fields (percent,
 * holding, holdStart) on the inner LineScaleView and invalidate it. The view's onDraw turns that
 * state into bar heights. While pulling, every bar's height follows the pull. While holding, the
 * bars animate on a clock taken from holdStart and keep redrawing until holding is cleared.
 */
package com.welbebex.brezze.refresh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbebex.brezze.refresh.PullRefreshLayout;

/**
 * 上拉加载底部视图
 * The load-more footer: a loading indicator in the given colour, optionally with a "loading"
 * label. The indicator grows in as the list is pulled up and moves while the page loads.
 * Only the "LineScaleIndicator" (five bars scaling in turn) is drawn.
 */
public class LoadHolderFooter extends LinearLayout implements PullRefreshLayout.OnPullListener {

    public static final String LINE_SCALE_INDICATOR = "LineScaleIndicator";

    private static final int HEIGHT_DP = 50;

    private final LineScaleView indicatorView;

    public LoadHolderFooter(Context context, String indicatorName, int color, boolean showText) {
        super(context);
        // Any other name, null included, makes equals false, so construction fails with
        // IllegalArgumentException.
        if (!LINE_SCALE_INDICATOR.equals(indicatorName)) {
            throw new IllegalArgumentException("Unknown loading indicator: " + indicatorName);
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(HEIGHT_DP));
        indicatorView = new LineScaleView(context, color);
        // The bars get a 30 × 24 dp box, so each of the nine slots drawn in onDraw is 30/9 dp
        // wide.
        addView(indicatorView, new LayoutParams(dp(30), dp(24)));
        if (showText) {
            TextView textView = new TextView(context);
            textView.setText(com.chad.library.R.string.brvah_loading);
            textView.setTextColor(color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = dp(8);
            addView(textView, params);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onPullChange(float percent) {
        // A pull past the refresh point is capped at 1, so the bars never grow taller than the
        // view. For example, 1.4 draws as 1.
        indicatorView.percent = Math.min(1f, percent);
        indicatorView.invalidate();
    }

    @Override
    public void onPullHolding() {
        // Setting holdStart here makes elapsed start at zero, so on the first frame bar i starts
        // at phase i/10.
        indicatorView.holdStart = SystemClock.uptimeMillis();
        indicatorView.holding = true;
        indicatorView.invalidate();
    }

    @Override
    public void onPullFinish() {
        // Percent is left as it was, so the bars return to the pull-driven height, and onDraw
        // stops re-posting frames.
        indicatorView.holding = false;
        indicatorView.invalidate();
    }

    @Override
    public void onPullReset() {
        indicatorView.holding = false;
        // After a reset every bar is drawn with zero height until the next pull.
        indicatorView.percent = 0;
        indicatorView.invalidate();
    }

    /** Five rounded bars; while loading each scales up and down, one after another. */
    private static class LineScaleView extends View {
        private static final int BARS = 5;
        private static final long CYCLE_TIME = 1000;

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bar = new RectF();
        float percent = 0;
        boolean holding = false;
        long holdStart;

        LineScaleView(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The width is split into 2·5−1 = 9 equal slots. Bars fill the even slots and the odd
            // slots are gaps.
            float slot = getWidth() / (float) (BARS * 2 - 1);
            float height = getHeight();
            long elapsed = SystemClock.uptimeMillis() - holdStart;
            for (int i = 0; i < BARS; i++) {
                float scale;
                if (holding) {
                    // Each bar runs the same cycle, a tenth of a cycle after the one before it.
                    float phase = ((elapsed + i * CYCLE_TIME / 10) % CYCLE_TIME) / (float) CYCLE_TIME;
                    // The scale runs from 0.4 to 1. For example, with elapsed 0 and i = 2, phase
                    // is (0+200)%1000/1000 = 0.2, |cos(0.2π)| ≈ 0.809, so scale ≈ 0.885.
                    scale = 0.4f + 0.6f * (float) Math.abs(Math.cos(Math.PI * phase));
                } else {
                    scale = percent;
                }
                float h = height * scale;
                float left = slot * i * 2;
                // Each bar is centred vertically and has fully rounded ends, because its corner
                // radius is half its width.
                bar.set(left, (height - h) / 2, left + slot, (height + h) / 2);
                canvas.drawRoundRect(bar, slot / 2, slot / 2, paint);
            }
            if (holding) {
                // Each frame asks for the next one only while holding, so the animation stops by
                // itself once holding is false.
                postInvalidateOnAnimation();
            }
        }
    }
}
