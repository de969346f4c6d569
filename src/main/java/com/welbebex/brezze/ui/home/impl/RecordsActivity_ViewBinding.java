/*
 * Binds the records list screen's toolbar, tab layout, pull-to-refresh layout and list into
 * RecordsActivity and nulls them on unbind. Lookups search the window's decor view unless a source
 * view is given, and a missing id or wrong view type throws at bind time.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welbebex.brezze.R;
import com.welbebex.brezze.refresh.PullRefreshLayout;
import com.welbebex.brezze.widget.ToolBar;

public class RecordsActivity_ViewBinding implements Unbinder {
    private RecordsActivity target;

    @UiThread
    public RecordsActivity_ViewBinding(RecordsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordsActivity_ViewBinding(RecordsActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        // The view with id news_pullToRefresh goes into the refreshLayout field, so renaming
        // either side breaks binding.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.news_pullToRefresh, "field 'refreshLayout'", PullRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordsActivity target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.tabLayout = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
