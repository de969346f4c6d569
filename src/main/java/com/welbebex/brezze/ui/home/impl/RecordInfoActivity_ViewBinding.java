/*
 * Binds the record details screen's views by id into RecordInfoActivity's fields and clears them
 * again on unbind. The constructor looks up each view under a source view, which is the window's
 * decor view by default, and assigns it to the matching field. unbind nulls those fields and the
 * stored target, so the binding no longer holds the activity's views. Field names and types here
 * must match the annotated fields in RecordInfoActivity.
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

public class RecordInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; the constructor sets it and unbind resets it to null, which is how
     * a second unbind is detected.
     */
    private RecordInfoActivity target;

    @UiThread
    public RecordInfoActivity_ViewBinding(RecordInfoActivity target) {
        // Searches the whole window, so the activity's content view must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordInfoActivity_ViewBinding(RecordInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type, so a layout mismatch surfaces at bind time rather than as a later null.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.orderPowerBankText = Utils.findRequiredViewAsType(source, R.id.orderPowerBankText, "field 'orderPowerBankText'", TextView.class);
        target.orderTimeText = Utils.findRequiredViewAsType(source, R.id.orderTimeText, "field 'orderTimeText'", TextView.class);
        target.orderDurationText = Utils.findRequiredViewAsType(source, R.id.orderDurationText, "field 'orderDurationText'", TextView.class);
        target.orderNoText = Utils.findRequiredViewAsType(source, R.id.orderNoText, "field 'orderNoText'", TextView.class);
        target.orderPriceText = Utils.findRequiredViewAsType(source, R.id.orderPriceText, "field 'orderPriceText'", TextView.class);
        target.tvPayText = Utils.findRequiredViewAsType(source, R.id.tv_payText, "field 'tvPayText'", TextView.class);
        target.ezText = Utils.findRequiredViewAsType(source, R.id.ezText, "field 'ezText'", TextView.class);
        target.codeText = Utils.findRequiredViewAsType(source, R.id.codeText, "field 'codeText'", TextView.class);
        target.retedShopText = Utils.findRequiredViewAsType(source, R.id.retedShopText, "field 'retedShopText'", TextView.class);
        target.rentAddressText = Utils.findRequiredViewAsType(source, R.id.rentAddressText, "field 'rentAddressText'", TextView.class);
        target.returnShopText = Utils.findRequiredViewAsType(source, R.id.returnShopText, "field 'returnShopText'", TextView.class);
        target.returnAddressText = Utils.findRequiredViewAsType(source, R.id.returnAddressText, "field 'returnAddressText'", TextView.class);
        target.tx_PricePlan = Utils.findRequiredViewAsType(source, R.id.tx_PricePlan, "field 'tx_PricePlan'", TextView.class);
        target.tvFeelMinute = Utils.findRequiredViewAsType(source, R.id.feel_minute, "field 'tvFeelMinute'", TextView.class);
        target.tvHourMoney = Utils.findRequiredViewAsType(source, R.id.hour_money, "field 'tvHourMoney'", TextView.class);
        target.tvDayMoney = Utils.findRequiredViewAsType(source, R.id.day_money, "field 'tvDayMoney'", TextView.class);
        target.tvOrderAction = Utils.findRequiredViewAsType(source, R.id.tv_order_action, "field 'tvOrderAction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordInfoActivity target = this.target;
        // A second call throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding itself stops referencing the activity even
        // though the local copy is still used below.
        this.target = null;

        // Every bound field is nulled so the activity keeps no references to views of a layout
        // that is going away.
        target.toolBar = null;
        target.tvTitleName = null;
        target.orderPowerBankText = null;
        target.orderTimeText = null;
        target.orderDurationText = null;
        target.orderNoText = null;
        target.orderPriceText = null;
        target.tvPayText = null;
        target.ezText = null;
        target.codeText = null;
        target.retedShopText = null;
        target.rentAddressText = null;
        target.returnShopText = null;
        target.returnAddressText = null;
        target.tx_PricePlan = null;
        target.tvFeelMinute = null;
        target.tvHourMoney = null;
        target.tvDayMoney = null;
        target.tvOrderAction = null;
    }
}
