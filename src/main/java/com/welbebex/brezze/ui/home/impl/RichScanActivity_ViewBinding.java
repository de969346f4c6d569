package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class RichScanActivity_ViewBinding implements Unbinder {
    private RichScanActivity target;

    @UiThread
    public RichScanActivity_ViewBinding(RichScanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RichScanActivity_ViewBinding(RichScanActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
        target.tvScanTips = Utils.findRequiredViewAsType(source, R.id.tv_scan_tips, "field 'tvScanTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RichScanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.tvScanTips = null;
    }
}
