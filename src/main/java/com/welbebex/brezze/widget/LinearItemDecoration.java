/*
 * Reserves a gap after each row in getItemOffsets and paints a rectangle into that same gap in
 * onDraw. Both steps must agree on which rows get a line (hasLine) and on the orientation
 * (isVertical). Sizes are turned from dp into pixels once, when build() creates the decoration,
 * and are kept in final fields.
 */
package com.welbebex.brezze.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表分割线
 * A divider between the rows of a list with a LinearLayoutManager, in either orientation: span is
 * the divider's thickness and padding its inset from both ends (both in dp), in one colour.
 * Without showLastLine the last row gets no divider after it.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int span;
    private final int padding;
    private final boolean showLastLine;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LinearItemDecoration(Builder builder) {
        this.span = dp(builder.context, builder.span);
        this.padding = dp(builder.context, builder.padding);
        this.showLastLine = builder.showLastLine;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(builder.color);
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * A layout manager that is not a LinearLayoutManager counts as vertical, and so does a missing
     * one. GridLayoutManager is a LinearLayoutManager subclass, so its orientation is read.
     */
    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
    }

    private boolean hasLine(View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION comes back for a view that is no longer bound to an adapter item. Such a
        // view gets neither a gap nor a line.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // With 5 items, positions 0 to 3 always get a line, and position 4 gets one only when
        // showLastLine is set. The count comes from the State, so it matches the current layout
        // pass.
        return showLastLine || position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasLine(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (isVertical(parent)) {
            outRect.set(0, 0, 0, span);
        } else {
            outRect.set(0, 0, span, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // The line starts just below the child's bottom margin and moves with the child's
                // translation, so it follows rows during item animations. Across the row it runs
                // between the parent's padding, inset by padding on each side. For example, a
                // width of 1080 with no parent padding and a padding of 16dp at density 3 gives x
                // from 48 to 1032.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft() + padding, top,
                        parent.getWidth() - parent.getPaddingRight() - padding, top + span, paint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop() + padding,
                        left + span, parent.getHeight() - parent.getPaddingBottom() - padding, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults are a 1dp line, no inset, a light grey colour and a line after the last row.
         */
        private float span = 1f;
        private float padding = 0f;
        private int color = 0xFFEEEEEE;
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** The divider's thickness in dp. */
        public Builder setSpan(float span) {
            this.span = span;
            return this;
        }

        /** The divider's inset from both ends of the row, in dp. */
        public Builder setPadding(float padding) {
            this.padding = padding;
            return this;
        }

        public Builder setColorResource(int colorRes) {
            // The colour is resolved at once from the builder's context, which build() also uses
            // for the dp conversion.
            this.color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public LinearItemDecoration build() {
            return new LinearItemDecoration(this);
        }
    }
}
