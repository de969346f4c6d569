package com.welbebex.brezze.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A line of a colour between the items of a linear list, with padding at its ends. */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int span;
    private final int padding;
    private final boolean showLastLine;
    private final Paint paint = new Paint();

    private LinearItemDecoration(Builder builder) {
        float density = builder.context.getResources().getDisplayMetrics().density;
        span = (int) (builder.span * density);
        padding = (int) (builder.padding * density);
        showLastLine = builder.showLastLine;
        paint.setColor(ContextCompat.getColor(builder.context, builder.colorRes));
    }

    private boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
    }

    private boolean hasLine(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return showLastLine || position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasLine(view, parent, state)) {
            return;
        }
        if (isHorizontal(parent)) {
            outRect.set(0, 0, span, 0);
        } else {
            outRect.set(0, 0, 0, span);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent, state)) {
                continue;
            }
            if (horizontal) {
                c.drawRect(child.getRight(), child.getTop() + padding, child.getRight() + span, child.getBottom() - padding, paint);
            } else {
                c.drawRect(child.getLeft() + padding, child.getBottom(), child.getRight() - padding, child.getBottom() + span, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private float span = 1f;
        private float padding;
        private int colorRes = android.R.color.darker_gray;
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Thickness of the line in dp. */
        public Builder setSpan(float span) {
            this.span = span;
            return this;
        }

        /** Space at both ends of the line in dp. */
        public Builder setPadding(float padding) {
            this.padding = padding;
            return this;
        }

        public Builder setColorResource(int colorRes) {
            this.colorRes = colorRes;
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
