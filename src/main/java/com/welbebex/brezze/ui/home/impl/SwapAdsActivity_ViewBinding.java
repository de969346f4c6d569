package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class SwapAdsActivity_ViewBinding implements Unbinder {
    private SwapAdsActivity target;

    @UiThread
    public SwapAdsActivity_ViewBinding(SwapAdsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SwapAdsActivity_ViewBinding(SwapAdsActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
        target.btnScanSwap = Utils.findRequiredViewAsType(source, R.id.btn_scan_swap, "field 'btnScanSwap'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwapAdsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.btnScanSwap = null;
    }
}
