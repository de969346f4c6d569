/*
 * Builds the list footer in code as one 48dp FrameLayout holding four state views stacked in the
 * same space, each marked with a tag string. The four getter overrides hand BaseLoadMoreView those
 * views by searching the holder's item view for the matching tag, so getRootView must build the
 * view first, and the tags set here and the tags searched for must stay the same.
 */
package com.welbebex.brezze.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 列表加载更多的底部视图
 * The footer row of the paged lists: a spinner while the next page loads, then "complete",
 * "no more data" or "failed" (a tap on the failed row retries). The four states are built here
 * and found again by their tags; BaseLoadMoreView shows the one that fits the load status.
 */
public class CustomLoadMoreView extends BaseLoadMoreView {

    /**
     * The tags must differ from each other: findViewWithTag compares with equals and returns the
     * first match, so two equal tags would make one state's getter return another state's view.
     */
    private static final String TAG_LOADING = "load_more_loading";
    private static final String TAG_COMPLETE = "load_more_complete";
    private static final String TAG_END = "load_more_end";
    private static final String TAG_FAIL = "load_more_fail";

    @NonNull
    @Override
    public View getRootView(@NonNull ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));

        // The loading state is a spinner and a label side by side, centred. The tag sits on this
        // row, not on the label, which gets a null tag, so showing or hiding the row covers both.
        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        loading.setTag(TAG_LOADING);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loading.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20)));
        TextView loadingText = createText(context, com.chad.library.R.string.brvah_loading, null);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(context, 8);
        loading.addView(loadingText, textParams);
        root.addView(loading, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        root.addView(createText(context, com.chad.library.R.string.brvah_load_complete, TAG_COMPLETE),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(createText(context, com.chad.library.R.string.brvah_load_end, TAG_END),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(createText(context, com.chad.library.R.string.brvah_load_failed, TAG_FAIL),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * With a null tag the view can only be reached through its parent, as the loading label is.
     * Text size and colour are fixed here rather than read from a theme.
     */
    private static TextView createText(Context context, int textRes, String tag) {
        TextView textView = new TextView(context);
        textView.setText(textRes);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF999999);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(tag);
        return textView;
    }

    /**
     * Converts dp to pixels and truncates toward zero: 20dp at density 2.625 is 52.5px, which
     * gives 52.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @NonNull
    @Override
    public View getLoadingView(@NonNull BaseViewHolder holder) {
        // Returns null, despite the annotation, if the holder's view was not built by getRootView,
        // since then no child carries the tag.
        return holder.itemView.findViewWithTag(TAG_LOADING);
    }

    @NonNull
    @Override
    public View getLoadComplete(@NonNull BaseViewHolder holder) {
        return holder.itemView.findViewWithTag(TAG_COMPLETE);
    }

    @NonNull
    @Override
    public View getLoadEndView(@NonNull BaseViewHolder holder) {
        return holder.itemView.findViewWithTag(TAG_END);
    }

    @NonNull
    @Override
    public View getLoadFailView(@NonNull BaseViewHolder holder) {
        return holder.itemView.findViewWithTag(TAG_FAIL);
    }
}
