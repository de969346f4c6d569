package com.welbebex.brezze.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 下拉刷新 / 上拉加载布局
 * Wraps one scrolling view (from the layout). Pulling it down past the header's height starts a
 * refresh, pulling it up past the footer's height loads the next page; the listener is told, and
 * refreshComplete / loadMoreComplete put everything back. A header or footer that implements
 * OnPullListener follows the pull and the loading state.
 */
public class PullRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Told to the header (pull down) or footer (pull up) that implements it.
     */
    public interface OnPullListener {
        /** The pull moved; percent is the pulled distance over the view's height (1 = enough to start). */
        void onPullChange(float percent);

        /** Refreshing or loading started. */
        void onPullHolding();

        /** Refreshing or loading finished; the view goes back. */
        void onPullFinish();

        /** The view is back at rest. */
        void onPullReset();
    }

    /** The header (footer) moves with the edge of the content. */
    public static final int SHOW_GRAVITY_FOLLOW = 0;
    /** The header (footer) stays at the layout's edge and the content uncovers it. */
    public static final int SHOW_GRAVITY_PLACEHOLDER = 1;

    private static final float DRAG_RATE = 0.5f;
    /** The farthest pull, in multiples of the header (footer) height. */
    private static final float MAX_PULL_RATIO = 2f;
    private static final long ANIMATION_DURATION = 300;

    private View target;
    private View headerView;
    private View footerView;
    private OnRefreshListener onRefreshListener;
    private int headerShowGravity = SHOW_GRAVITY_FOLLOW;
    private int footerShowGravity = SHOW_GRAVITY_FOLLOW;
    private boolean headerFront = false;
    private boolean footerFront = false;
    private boolean autoLoadingEnable = true;
    private boolean targetPullDownEnable = true;

    /** Positive while pulled down (header showing), negative while pulled up (footer showing). */
    private float moveDistance = 0;
    private boolean refreshing = false;
    private boolean loadingMore = false;

    private final int touchSlop;
    private boolean dragging = false;
    private float downY;
    private float lastY;
    private int activePointerId = -1;
    private ValueAnimator animator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            setTarget(getChildAt(0));
        }
    }

    private void setTarget(View view) {
        target = view;
        if (target instanceof RecyclerView) {
            // With auto loading on, reaching the end of the list loads the next page by itself.
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (autoLoadingEnable && dy > 0 && footerView != null && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** SHOW_GRAVITY_FOLLOW or SHOW_GRAVITY_PLACEHOLDER. */
    public void setHeaderShowGravity(int gravity) {
        this.headerShowGravity = gravity;
        applyMove();
    }

    /** SHOW_GRAVITY_FOLLOW or SHOW_GRAVITY_PLACEHOLDER. */
    public void setFooterShowGravity(int gravity) {
        this.footerShowGravity = gravity;
        applyMove();
    }

    /** Whether the header is drawn over the content (true) or under it. */
    public void setHeaderFront(boolean front) {
        this.headerFront = front;
        invalidate();
    }

    /** Whether the footer is drawn over the content (true) or under it. */
    public void setFooterFront(boolean front) {
        this.footerFront = front;
        invalidate();
    }

    /** Whether scrolling to the end of the list loads more by itself, or only the pull up does. */
    public void setAutoLoadingEnable(boolean enable) {
        this.autoLoadingEnable = enable;
    }

    /**
     * Whether the content moves down with a pull to refresh. A header that comes down over the
     * content (MaterialHeader) turns this off.
     */
    public void setTargetPullDownEnable(boolean enable) {
        this.targetPullDownEnable = enable;
        applyMove();
    }

    /**
     * Shows the header in its refreshing place and starts a refresh, as if pulled.
     */
    public void autoRefresh() {
        if (refreshing || loadingMore || headerView == null) {
            return;
        }
        refreshing = true;
        animateTo(headerHeight(), null);
        notifyHolding(headerView);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void refreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        finishHolding(headerView);
    }

    public void loadMoreComplete() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        finishHolding(footerView);
    }

    private void startLoadMore() {
        if (refreshing || loadingMore || footerView == null) {
            return;
        }
        loadingMore = true;
        animateTo(-footerHeight(), null);
        notifyHolding(footerView);
        if (onRefreshListener != null) {
            onRefreshListener.onLoadMore();
        }
    }

    private void notifyHolding(View view) {
        if (view instanceof OnPullListener) {
            ((OnPullListener) view).onPullHolding();
        }
    }

    private void finishHolding(View view) {
        if (view instanceof OnPullListener) {
            ((OnPullListener) view).onPullFinish();
        }
        animateTo(0, () -> {
            if (view instanceof OnPullListener) {
                ((OnPullListener) view).onPullReset();
            }
        });
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private int footerHeight() {
        return footerView == null ? 0 : footerView.getMeasuredHeight();
    }

    private void animateTo(float to, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(moveDistance, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> moveTo((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void moveTo(float distance) {
        moveDistance = distance;
        applyMove();
        if (distance > 0 && headerView instanceof OnPullListener && headerHeight() > 0) {
            ((OnPullListener) headerView).onPullChange(distance / headerHeight());
        } else if (distance < 0 && footerView instanceof OnPullListener && footerHeight() > 0) {
            ((OnPullListener) footerView).onPullChange(-distance / footerHeight());
        }
    }

    /** Places content, header and footer for the current pull distance. */
    private void applyMove() {
        if (target != null) {
            boolean moveTarget = moveDistance < 0 || targetPullDownEnable;
            target.setTranslationY(moveTarget ? moveDistance : 0);
        }
        if (headerView != null) {
            headerView.setVisibility(moveDistance > 0 ? VISIBLE : INVISIBLE);
            headerView.setTranslationY(headerShowGravity == SHOW_GRAVITY_FOLLOW ? moveDistance - headerHeight() : 0);
        }
        if (footerView != null) {
            footerView.setVisibility(moveDistance < 0 ? VISIBLE : INVISIBLE);
            footerView.setTranslationY(footerShowGravity == SHOW_GRAVITY_FOLLOW ? moveDistance + footerHeight() : 0);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Views in front of the content are drawn after it, views behind it before it.
        int[] order = new int[childCount];
        int n = 0;
        for (int pass = 0; pass < 3; pass++) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                boolean front = (child == headerView && headerFront) || (child == footerView && footerFront);
                boolean behind = (child == headerView && !headerFront) || (child == footerView && !footerFront);
                int layer = behind ? 0 : (front ? 2 : 1);
                if (layer == pass) {
                    order[n++] = i;
                }
            }
        }
        return order[drawingPosition];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (headerView != null) {
            headerView.layout(left, top, left + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        }
        if (footerView != null) {
            footerView.layout(left, bottom - footerView.getMeasuredHeight(), left + footerView.getMeasuredWidth(), bottom);
        }
        if (refreshing && moveDistance == 0 && headerHeight() > 0) {
            // autoRefresh came before the header was measured: it goes to its refreshing place now.
            animateTo(headerHeight(), null);
        }
        applyMove();
    }

    private boolean canPullDown() {
        return headerView != null && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return footerView != null && target != null && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                float dy = ev.getY(index) - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                    lastY = ev.getY(index);
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = -1;
                break;
            default:
                break;
        }
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                activePointerId = ev.getPointerId(index);
                lastY = ev.getY(index);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                float next = moveDistance + (y - lastY) * DRAG_RATE;
                lastY = y;
                // A pull never crosses from the header side to the footer side in one gesture.
                if (moveDistance > 0 && next < 0 || moveDistance < 0 && next > 0) {
                    next = 0;
                }
                if (next > 0) {
                    next = canPullDown() ? Math.min(next, headerHeight() * MAX_PULL_RATIO) : 0;
                } else if (next < 0) {
                    next = canPullUp() ? Math.max(next, -footerHeight() * MAX_PULL_RATIO) : 0;
                }
                moveTo(next);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == activePointerId) {
                    int other = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(other);
                    lastY = ev.getY(other);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = -1;
                onRelease();
                return true;
            default:
                return true;
        }
    }

    /** Past the header (footer) height a release starts the job; short of it everything goes back. */
    private void onRelease() {
        if (moveDistance > 0 && headerHeight() > 0 && moveDistance >= headerHeight()) {
            autoRefresh();
        } else if (moveDistance < 0 && footerHeight() > 0 && -moveDistance >= footerHeight()) {
            startLoadMore();
        } else if (moveDistance != 0) {
            View view = moveDistance > 0 ? headerView : footerView;
            animateTo(0, () -> {
                if (view instanceof OnPullListener) {
                    ((OnPullListener) view).onPullReset();
                }
            });
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
