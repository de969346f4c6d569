package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stripe.android.view.CardInputWidget;
import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class PayOrderCardActivity_ViewBinding implements Unbinder {
    private PayOrderCardActivity target;

    @UiThread
    public PayOrderCardActivity_ViewBinding(PayOrderCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayOrderCardActivity_ViewBinding(PayOrderCardActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
        target.tvNotify = Utils.findRequiredViewAsType(source, R.id.card_tv_notify, "field 'tvNotify'", TextView.class);
        target.cardInput = Utils.findRequiredViewAsType(source, R.id.card_input_widget, "field 'cardInput'", CardInputWidget.class);
        target.scanCard = Utils.findRequiredViewAsType(source, R.id.scan_card, "field 'scanCard'", ImageView.class);
        target.boxSave = Utils.findRequiredViewAsType(source, R.id.card_save_check, "field 'boxSave'", CheckBox.class);
        target.termsCheck = Utils.findRequiredViewAsType(source, R.id.payment_box_terms, "field 'termsCheck'", CheckBox.class);
        target.termsText = Utils.findRequiredViewAsType(source, R.id.payment_tv_terms, "field 'termsText'", TextView.class);
        target.linkText = Utils.findRequiredViewAsType(source, R.id.payment_tv_link, "field 'linkText'", TextView.class);
        target.btnPay = Utils.findRequiredViewAsType(source, R.id.card_btn_pay, "field 'btnPay'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayOrderCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.tvNotify = null;
        target.cardInput = null;
        target.scanCard = null;
        target.boxSave = null;
        target.termsCheck = null;
        target.termsText = null;
        target.linkText = null;
        target.btnPay = null;
    }
}
