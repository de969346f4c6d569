package com.welbebex.brezze.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 侧滑菜单
 * Holds two children: the menu panel first, the main content second. Opening slides the main
 * content to the right by the menu's width and reveals the menu under it. The menu opens from
 * open(), or by dragging from the left edge; while open, the main content can be dragged back.
 */
public class SlideMenu extends FrameLayout {

    public enum DragState {
        Open, Close
    }

    private View menuView;
    private View mainView;
    private final ViewDragHelper dragHelper;
    private DragState currentState = DragState.Close;
    /** Left edge of the main content: 0 when closed, the menu width when open. */
    private int mainLeft = 0;
    private ValueAnimator animator;

    public SlideMenu(Context context) {
        this(context, null);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewDragHelper moves the content only through the touch forwarding and computeScroll()
        // below; all three must stay in place.
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order sets the roles: FrameLayout draws the second child over the first, so the
        // content covers the menu.
        if (getChildCount() != 2) {
            throw new IllegalStateException("SlideMenu needs exactly two children: menu and main content");
        }
        menuView = getChildAt(0);
        mainView = getChildAt(1);
    }

    /**
     * The menu's measured width, 0 until the first measure pass.
     */
    private int getRange() {
        return menuView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the content where the menu state puts it after every layout pass.
        mainLeft = currentState == DragState.Open ? getRange() : Math.min(mainLeft, getRange());
        // super.onLayout() puts the content back at its layout position; this offset moves it
        // again. Example: menu 300 px, open, content laid out at 0, so it is shifted by 300.
        mainView.offsetLeftAndRight(mainLeft - mainView.getLeft());
    }

    public DragState getCurrentState() {
        return currentState;
    }

    public void open() {
        slideTo(getRange());
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(int left) {
        // The state changes at once, so getCurrentState() reports the target while the animation
        // is still running.
        currentState = left > 0 ? DragState.Open : DragState.Close;
        if (animator != null) {
            animator.cancel();
        }
        // Before the first layout there is no position to animate from; the target is stored and
        // onLayout() applies it.
        if (!isLaidOut()) {
            mainLeft = left;
            requestLayout();
            return;
        }
        // Stops a settling drag, so the helper and the animator never move the content at once.
        dragHelper.abort();
        // Starting from the current left lets an interrupted drag or animation go on smoothly from
        // where it stopped.
        animator = ValueAnimator.ofInt(mainView.getLeft(), left);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> {
            mainLeft = (int) animation.getAnimatedValue();
            mainView.offsetLeftAndRight(mainLeft - mainView.getLeft());
        });
        animator.start();
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // continueSettling() moves the content one step per frame; invalidating asks for the
            // next frame until the settle ends.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returns true so this view keeps getting the rest of the gesture after ACTION_DOWN.
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the open content is dragged directly; a closed menu opens from the edge, so
            // horizontal gestures on the content (the map) stay with the content.
            return child == mainView && currentState == DragState.Open;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // This capture bypasses tryCaptureView(), so an edge drag works while closed.
            dragHelper.captureChildView(mainView, pointerId);
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            // A drag takes over from a running open() or close().
            if (animator != null) {
                animator.cancel();
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // ViewDragHelper only starts a horizontal drag on a view with a range above 0; the
            // menu returns 0 and is never dragged.
            return child == mainView ? getRange() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the content between closed (0) and fully open (menu width).
            return Math.max(0, Math.min(left, getRange()));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // mainLeft follows both the drag and the settle, so a layout pass during either keeps
            // the content in place.
            mainLeft = left;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // A fling decides the direction; otherwise the menu settles on the nearer side.
            boolean open = xvel > 0 || (xvel == 0 && mainLeft > getRange() / 2);
            currentState = open ? DragState.Open : DragState.Close;
            dragHelper.settleCapturedViewAt(open ? getRange() : 0, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SlideMenu.this);
        }
    }
}
