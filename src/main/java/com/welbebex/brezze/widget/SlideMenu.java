package com.welbebex.brezze.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The home screen's drawer: the first child is the menu, the second the content. Opening slides
 * the content aside by the menu's width and shows the menu; closing slides it back.
 */
public class SlideMenu extends FrameLayout {

    public enum DragState {
        Open,
        Close
    }

    private DragState currentState = DragState.Close;

    public SlideMenu(Context context) {
        super(context);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View menu = getMenuView();
        if (menu != null) {
            menu.setVisibility(INVISIBLE);
        }
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getMainView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public DragState getCurrentState() {
        return currentState;
    }

    public void open() {
        View menu = getMenuView();
        View main = getMainView();
        if (menu == null || main == null) {
            return;
        }
        menu.setVisibility(VISIBLE);
        main.animate().translationX(menu.getWidth()).setDuration(200).start();
        currentState = DragState.Open;
    }

    public void close() {
        View menu = getMenuView();
        View main = getMainView();
        if (menu == null || main == null) {
            return;
        }
        main.animate().translationX(0).setDuration(200).withEndAction(() -> menu.setVisibility(INVISIBLE)).start();
        currentState = DragState.Close;
    }
}
