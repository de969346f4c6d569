package com.welbebex.brezze.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A header with the first letter above each group of a sorted list of names. */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    private final List<String> items;
    private final int titleHeight;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleItemDecoration(Context context, List<String> items) {
        this.items = items;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (28 * density);
        background.setColor(0xFFF2F2F2);
        text.setColor(Color.DKGRAY);
        text.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    private String letter(int position) {
        if (position < 0 || position >= items.size() || items.get(position) == null || items.get(position).isEmpty()) {
            return "#";
        }
        String first = items.get(position).substring(0, 1).toUpperCase();
        return Character.isLetter(first.charAt(0)) ? first : "#";
    }

    private boolean startsGroup(int position) {
        return position == 0 || !letter(position).equals(letter(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && position < items.size() && startsGroup(position)) {
            outRect.set(0, titleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && position < items.size() && startsGroup(position)) {
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - titleHeight, parent.getWidth() - parent.getPaddingRight(), bottom, background);
                c.drawText(letter(position), parent.getPaddingLeft() + titleHeight / 2f, bottom - titleHeight / 3f, text);
            }
        }
    }
}
