/*
 * Looks up each view field of ProblemActivity by its resource id inside a root view and assigns
 * it, and clears those fields on unbind. The one-argument constructor uses the activity window's
 * decor view as that root, so it must run after the layout has been set. findRequiredViewAsType
 * fails at construction if an id is missing or the view has a different type, naming the field in
 * its message. After unbind no field of the activity holds a view.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

public class ProblemActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses it to tell whether the fields were
     * already cleared.
     */
    private ProblemActivity activity;

    @UiThread
    public ProblemActivity_ViewBinding(ProblemActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ProblemActivity_ViewBinding(ProblemActivity activity, View source) {
        this.activity = activity;
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.btnPbNotEject = Utils.findRequiredViewAsType(source, R.id.tx_PbNotEject, "field 'btnPbNotEject'", TextView.class);
        activity.btnPbRtFailed = Utils.findRequiredViewAsType(source, R.id.tx_PbRtFailed, "field 'btnPbRtFailed'", TextView.class);
        activity.btnCableFailed = Utils.findRequiredViewAsType(source, R.id.tx_CableFailed, "field 'btnCableFailed'", TextView.class);
        activity.btnChargeFailed = Utils.findRequiredViewAsType(source, R.id.tx_ChargeFailed, "field 'btnChargeFailed'", TextView.class);
        activity.btnRefundDP = Utils.findRequiredViewAsType(source, R.id.tx_RefundDP, "field 'btnRefundDP'", TextView.class);
        activity.llCallUS = Utils.findRequiredViewAsType(source, R.id.ll_callUS, "field 'llCallUS'", LinearLayout.class);
        activity.tvWhatsApp = Utils.findRequiredViewAsType(source, R.id.tv_whatsapp, "field 'tvWhatsApp'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProblemActivity activity = this.activity;
        // A second unbind throws, because the first one nulls the reference before clearing the
        // fields.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.toolbar = null;
        activity.btnPbNotEject = null;
        activity.btnPbRtFailed = null;
        activity.btnCableFailed = null;
        activity.btnChargeFailed = null;
        activity.btnRefundDP = null;
        activity.llCallUS = null;
        activity.tvWhatsApp = null;
    }
}
