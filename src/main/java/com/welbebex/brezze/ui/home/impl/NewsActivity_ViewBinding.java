/*
 * Connects NewsActivity to its layout using ButterKnife. The constructor finds the toolbar and the
 * two tab labels and stores them in the activity's fields, failing if any of them is missing. The
 * list view is not bound here. unbind may run once and clears those fields and the link to the
 * activity, and a second call throws.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class NewsActivity_ViewBinding implements Unbinder {
    private NewsActivity target;

    @UiThread
    public NewsActivity_ViewBinding(NewsActivity target) {
        // Uses the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsActivity_ViewBinding(NewsActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
        target.textMsgAdvertising = Utils.findRequiredViewAsType(source, R.id.text_msg_advertising, "field 'textMsgAdvertising'", TextView.class);
        target.textMsgSystem = Utils.findRequiredViewAsType(source, R.id.text_msg_system, "field 'textMsgSystem'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolBar = null;
        target.textMsgAdvertising = null;
        target.textMsgSystem = null;
    }
}
