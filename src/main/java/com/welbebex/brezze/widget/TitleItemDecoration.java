package com.welbebex.brezze.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 字母分组标题
 * Puts a letter title above the first row of each letter group of a sorted list of names (the
 * country list: "abb+code"), read from the list it is given, position by position.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The list is read at draw time and must match the adapter position by position; rows past its
     * end never get a title.
     */
    private final List<String> data;
    private final int titleHeight;
    private final int textStart;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public TitleItemDecoration(Context context, List<String> data) {
        this.data = data;
        titleHeight = dp(context, 30);
        textStart = dp(context, 16);
        backgroundPaint.setColor(0xFFF2F2F2);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** The group letter of a row: its first character, upper case. */
    private String getTag(int position) {
        String item = data.get(position);
        // An empty name gives the tag "", so consecutive empty names form one group whose title is
        // blank.
        return item.isEmpty() ? "" : item.substring(0, 1).toUpperCase();
    }

    /** A row starts a group when it is the first row or its letter differs from the row above. */
    private boolean isGroupStart(int position) {
        // Also covers NO_POSITION (-1), which getChildAdapterPosition returns for rows being
        // removed.
        if (position < 0 || position >= data.size()) {
            return false;
        }
        // Only neighbouring rows are compared, so the list must be sorted: "Ab", "Ba", "Ac" gives
        // three titles, two of them "A".
        return position == 0 || !getTag(position).equals(getTag(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The reserved space above the row is where onDraw paints the title.
        outRect.set(0, isGroupStart(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isGroupStart(position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The title ends where the row's top margin begins, filling the space reserved in
            // getItemOffsets().
            int bottom = child.getTop() - params.topMargin;
            c.drawRect(left, bottom - titleHeight, right, bottom, backgroundPaint);
            String tag = getTag(position);
            textPaint.getTextBounds(tag, 0, tag.length(), textBounds);
            // The text's bounds are centred in the strip: strip 90 px, text 30 px high, so the
            // baseline is 30 px above the strip's bottom.
            c.drawText(tag, left + textStart, bottom - (titleHeight - textBounds.height()) / 2f, textPaint);
        }
    }
}
