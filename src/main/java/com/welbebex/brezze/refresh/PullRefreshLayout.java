package com.welbebex.brezze.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a list: pulling down at its top refreshes, pulling up at its bottom loads more. While a
 * refresh or a load runs, the header or footer view shows, until refreshComplete or
 * loadMoreComplete.
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnRefreshListener listener;
    private View headerView;
    private View footerView;
    private boolean autoLoadingEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Whether reaching the end of the list loads more without a pull. */
    public void setAutoLoadingEnable(boolean enable) {
        this.autoLoadingEnable = enable;
    }

    public void setHeaderView(View view) {
        headerView = replace(headerView, view, Gravity.TOP);
    }

    public void setFooterView(View view) {
        footerView = replace(footerView, view, Gravity.BOTTOM);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** Kept for the callers' layout options; the header always shows at the top. */
    public void setHeaderShowGravity(int gravity) {
    }

    /** Kept for the callers' layout options; the footer always shows at the bottom. */
    public void setFooterShowGravity(int gravity) {
    }

    public void setHeaderFront(boolean front) {
        if (front && headerView != null) {
            headerView.bringToFront();
        }
    }

    public void setFooterFront(boolean front) {
        if (front && footerView != null) {
            footerView.bringToFront();
        }
    }

    /** Starts a refresh as if the user had pulled. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        show(headerView, true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        show(headerView, false);
    }

    public void loadMoreComplete() {
        loading = false;
        show(footerView, false);
    }

    private void startLoadMore() {
        if (loading || refreshing) {
            return;
        }
        loading = true;
        show(footerView, true);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private static void show(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (content != null && dy > touchSlop && !content.canScrollVertically(-1)) {
                    return true;
                }
                if (content != null && dy < -touchSlop && !content.canScrollVertically(1)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (dy > touchSlop) {
                autoRefresh();
            } else if (dy < -touchSlop) {
                startLoadMore();
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        View content = getContentView();
        if (autoLoadingEnable && content != null && content.getHeight() > 0 && !content.canScrollVertically(1)
                && content.canScrollVertically(-1)) {
            startLoadMore();
        }
    }
}
