package com.welbebex.brezze.refresh.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.welbebex.brezze.refresh.PullRefreshLayout;

/** The spinner shown at the top of a PullRefreshLayout while it refreshes. */
public class MaterialHeader extends FrameLayout {

    public MaterialHeader(Context context, PullRefreshLayout layout, float scale) {
        super(context);
        ProgressBar bar = new ProgressBar(context);
        int size = (int) (36 * scale * context.getResources().getDisplayMetrics().density);
        addView(bar, new LayoutParams(size, size, Gravity.CENTER));
    }
}
