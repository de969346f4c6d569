package com.welbebex.brezze.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/** The footer of the lists while the next page loads: a spinner, or a line of text. */
public class CustomLoadMoreView extends BaseLoadMoreView {

    private static final int LOADING = 1;
    private static final int COMPLETE = 2;
    private static final int END = 3;
    private static final int FAIL = 4;

    @NonNull
    @Override
    public View getRootView(@NonNull ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setGravity(Gravity.CENTER);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        ProgressBar loading = new ProgressBar(parent.getContext());
        loading.setId(LOADING);
        root.addView(loading);
        root.addView(text(parent, COMPLETE, ""));
        root.addView(text(parent, END, "No more"));
        root.addView(text(parent, FAIL, "Tap to retry"));
        return root;
    }

    private static TextView text(ViewGroup parent, int id, String text) {
        TextView view = new TextView(parent.getContext());
        view.setId(id);
        view.setText(text);
        return view;
    }

    @NonNull
    @Override
    public View getLoadingView(@NonNull BaseViewHolder holder) {
        return holder.getView(LOADING);
    }

    @NonNull
    @Override
    public View getLoadComplete(@NonNull BaseViewHolder holder) {
        return holder.getView(COMPLETE);
    }

    @NonNull
    @Override
    public View getLoadEndView(@NonNull BaseViewHolder holder) {
        return holder.getView(END);
    }

    @NonNull
    @Override
    public View getLoadFailView(@NonNull BaseViewHolder holder) {
        return holder.getView(FAIL);
    }
}
