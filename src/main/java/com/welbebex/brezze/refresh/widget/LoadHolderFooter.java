package com.welbebex.brezze.refresh.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The footer shown at the bottom of a PullRefreshLayout while it loads more. */
public class LoadHolderFooter extends LinearLayout {

    /** The indicator's name is kept as its description; the colour tints the spinner. */
    public LoadHolderFooter(Context context, String indicatorName, int color, boolean showText) {
        super(context);
        setGravity(Gravity.CENTER);
        setContentDescription(indicatorName);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminateTintList(ColorStateList.valueOf(color));
        addView(bar);
        if (showText) {
            TextView text = new TextView(context);
            text.setText("Loading");
            text.setTextColor(color);
            addView(text);
        }
    }
}
