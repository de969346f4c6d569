package com.welbebex.brezze.ui.home.impl;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class OffersActivity_ViewBinding implements Unbinder {
    private OffersActivity target;

    @UiThread
    public OffersActivity_ViewBinding(OffersActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OffersActivity_ViewBinding(OffersActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OffersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
    }
}
