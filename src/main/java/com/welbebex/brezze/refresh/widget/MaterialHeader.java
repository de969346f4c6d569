package com.welbebex.brezze.refresh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;

import com.welbebex.brezze.refresh.PullRefreshLayout;

/**
 * Material 风格刷新头
 * A pull-to-refresh header in the material style: a white disc with a coloured arc comes down
 * over the content (which stays still) as it is pulled; the arc grows with the pull and spins
 * while refreshing. The header is heightRatio times the disc's diameter tall, so the disc shows
 * whole, with room round it, once the pull is far enough to refresh.
 */
public class MaterialHeader extends View implements PullRefreshLayout.OnPullListener {

    private static final int DISC_DP = 40;
    private static final int ARC_COLOR = 0xFF1C96F2;
    /** One turn of the spinning arc, in milliseconds. */
    private static final long TURN_TIME = 1000;

    private final float heightRatio;
    private final float discSize;
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float percent = 0;
    private boolean holding = false;
    private long holdStart;

    public MaterialHeader(Context context, PullRefreshLayout refreshLayout, float heightRatio) {
        super(context);
        this.heightRatio = heightRatio;
        discSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DISC_DP, getResources().getDisplayMetrics());
        discPaint.setColor(Color.WHITE);
        discPaint.setShadowLayer(discSize / 20, 0, discSize / 40, 0x40000000);
        // Shadow layers on shapes need software rendering on older platform versions, so this view
        // is drawn in software.
        setLayerType(LAYER_TYPE_SOFTWARE, discPaint);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(discSize / 12);
        arcPaint.setColor(ARC_COLOR);
        // The disc comes down over the content, so the content does not move with the pull.
        refreshLayout.setTargetPullDownEnable(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec and is always the disc size times heightRatio. For
        // example, 40 dp × 1.6 gives 64 dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (discSize * heightRatio));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = discSize / 2;
        // The scale applies only to this frame's drawing and is undone by restore.
        canvas.save();
        // Grows in as it is pulled, full size from the refresh point on.
        float scale = holding ? 1f : Math.min(1f, percent);
        // Scaling about the centre makes the disc grow from its middle; at percent 0 nothing
        // visible is drawn.
        canvas.scale(scale, scale, cx, cy);
        canvas.drawCircle(cx, cy, radius, discPaint);
        // With this inset, the arc's circle has 55% of the disc's radius.
        float inset = radius * 0.45f;
        arcBounds.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        if (holding) {
            // The turn runs from 0 up to just under 1 each second. The -90 puts the start at the
            // top, because Android angles start at 3 o'clock.
            float turn = (SystemClock.uptimeMillis() - holdStart) % TURN_TIME / (float) TURN_TIME;
            canvas.drawArc(arcBounds, 360 * turn - 90, 270, false, arcPaint);
            postInvalidateOnAnimation();
        } else {
            // The arc follows the pull: three quarters of a turn at the refresh point, and it
            // turns further as the pull goes on.
            float sweep = 270 * Math.min(1f, percent);
            // Past the refresh point the arc rotates half a turn per full extra pull. For example,
            // percent 1.5 gives 90°.
            float rotation = percent > 1 ? (percent - 1) * 180 : 0;
            canvas.drawArc(arcBounds, rotation - 90, sweep, false, arcPaint);
        }
        canvas.restore();
    }

    @Override
    public void onPullChange(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    public void onPullHolding() {
        holding = true;
        holdStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void onPullFinish() {
        holding = false;
        invalidate();
    }

    @Override
    public void onPullReset() {
        holding = false;
        percent = 0;
        invalidate();
    }
}
