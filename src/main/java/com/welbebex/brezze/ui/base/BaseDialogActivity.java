package com.welbebex.brezze.ui.base;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.welbebex.brezze.mvp.presenter.BasePresenter;

/**
 * A screen shown as a sheet at the bottom of the window, whose height follows its content and
 * which moves up with the soft keyboard.
 */
public abstract class BaseDialogActivity<P extends BasePresenter> extends BaseActivity<P> {

    /** Height of the content, measured once it is laid out. */
    protected int fixedHeight;

    /** Room left below the content (the navigation bar, or a margin). */
    protected int offsetHeight;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // This runs inside onCreate, after setContentView and before initFragment and initEvents.
        initSize();
    }

    /** Places the window at the bottom, full width. */
    protected void initSize() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    protected void setWindowHeight(int height) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = height;
        window.setAttributes(params);
    }

    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimension.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Grows the window by the keyboard's height while the keyboard is up, and back to the content
     * height when it goes. With fullScreen the window also covers the keyboard area.
     */
    protected void registerKeyBoardListener(final View root, final boolean fullScreen) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starting at -1 ensures the first layout pass is always handled.
            private int keyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int height = screenHeight - visible.bottom;
                // Nothing is resized until the subclass sets fixedHeight, and repeated layouts
                // with the same hidden height are ignored.
                if (height < 0 || height == keyboardHeight || fixedHeight <= 0) {
                    return;
                }
                keyboardHeight = height;
                // A keyboard is assumed once the hidden part exceeds a quarter of the screen.
                if (height > screenHeight / 4) {
                    setWindowHeight(fullScreen ? screenHeight : fixedHeight + offsetHeight + height);
                } else {
                    setWindowHeight(fixedHeight + offsetHeight + getNavigationBarHeight());
                }
            }
        });
    }
}
