package com.welbebex.brezze.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The title bar of the app's screens: a back arrow on the left, the title in the middle and, on
 * the home screen, a menu button, the app's name and a search button instead.
 */
public class ToolBar extends FrameLayout {

    /** Blue bar with white text (home), or white bar with dark text. */
    public enum Style {
        STYLE_BLUE,
        STYLE_WHITE
    }

    private static final int BLUE = 0xFF1C96F2;
    private static final int DARK = 0xFF333333;

    private final TextView backView;
    private final TextView titleView;
    private final TextView menuView;
    private final TextView searchView;
    private Style style = Style.STYLE_WHITE;

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(12);
        backView = button("\u2190", Gravity.START | Gravity.CENTER_VERTICAL, pad);
        menuView = button("\u2630", Gravity.START | Gravity.CENTER_VERTICAL, pad);
        menuView.setVisibility(GONE);
        searchView = button("\u2315", Gravity.END | Gravity.CENTER_VERTICAL, pad);
        searchView.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setMinimumHeight(dp(48));
        setStyle(Style.STYLE_WHITE);
    }

    private TextView button(String text, int gravity, int pad) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setPadding(pad, pad, pad, pad);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setStyle(Style style) {
        this.style = style;
        int text = style == Style.STYLE_BLUE ? Color.WHITE : DARK;
        setBackgroundColor(getStyleColor());
        titleView.setTextColor(text);
        backView.setTextColor(text);
        menuView.setTextColor(text);
        searchView.setTextColor(text);
    }

    /** The bar's background colour for its style. */
    public int getStyleColor() {
        return style == Style.STYLE_BLUE ? BLUE : Color.WHITE;
    }

    /** The home screen's bar: menu and search instead of back. */
    public void showHomeLogoView() {
        backView.setVisibility(GONE);
        menuView.setVisibility(VISIBLE);
        searchView.setVisibility(VISIBLE);
    }

    public void setOnBackClick(Runnable action) {
        backView.setOnClickListener(click(action));
    }

    public void setOnMenuClick(Runnable action) {
        menuView.setOnClickListener(click(action));
    }

    public void setOnSearchClick(Runnable action) {
        searchView.setOnClickListener(click(action));
    }

    private static OnClickListener click(Runnable action) {
        return (View v) -> {
            if (action != null) {
                action.run();
            }
        };
    }
}
