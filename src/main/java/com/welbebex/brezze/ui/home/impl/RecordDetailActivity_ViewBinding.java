/*
 * Looks up each view field of RecordDetailActivity by resource id inside a root view and assigns
 * it, and clears those fields on unbind. The one-argument constructor searches the window's decor
 * view, so the content view must already be set. A missing id or a view of the wrong type makes
 * findRequiredViewAsType fail at construction, naming the field. The view type of toolBar is the
 * app's own ToolBar widget, so the layout must use that class for the toolBar id.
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

public class RecordDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; its nulling marks the bindings as cleared.
     */
    private RecordDetailActivity target;

    @UiThread
    public RecordDetailActivity_ViewBinding(RecordDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordDetailActivity_ViewBinding(RecordDetailActivity target, View source) {
        this.target = target;
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tvPowerbankId = Utils.findRequiredViewAsType(source, R.id.tv_powerbankId, "field 'tvPowerbankId'", TextView.class);
        target.tvTransaction = Utils.findRequiredViewAsType(source, R.id.tv_transaction, "field 'tvTransaction'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvStationID = Utils.findRequiredViewAsType(source, R.id.tv_station, "field 'tvStationID'", TextView.class);
        target.tvMethod = Utils.findRequiredViewAsType(source, R.id.tv_method, "field 'tvMethod'", TextView.class);
        target.tvReportAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvReportAction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordDetailActivity target = this.target;
        // Guards against a second unbind, which would otherwise null the fields of an activity
        // that is already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.tvAmount = null;
        target.tvPowerbankId = null;
        target.tvTransaction = null;
        target.tvLocation = null;
        target.tvStationID = null;
        target.tvMethod = null;
        target.tvReportAction = null;
    }
}
