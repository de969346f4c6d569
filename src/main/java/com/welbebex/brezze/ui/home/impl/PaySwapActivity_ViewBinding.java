/*
 * Looks up each view that PaySwapActivity marks with @BindView in a root view, assigns it to the
 * matching field, and clears those fields again on unbind.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class PaySwapActivity_ViewBinding implements Unbinder {
  private PaySwapActivity target;

  @UiThread
  public PaySwapActivity_ViewBinding(PaySwapActivity target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySwapActivity_ViewBinding(PaySwapActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has a different type, naming the
    // field in the message.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    target.txPaymentBis = Utils.findRequiredViewAsType(source, R.id.tv_payment_biss, "field 'txPaymentBis'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvPayAmount'", TextView.class);
    target.prompt_text = Utils.findRequiredViewAsType(source, R.id.text_prompt, "field 'prompt_text'", TextView.class);
    target.rcyCards = Utils.findRequiredViewAsType(source, R.id.rcy_cards, "field 'rcyCards'", RecyclerView.class);
    target.rcyMethods = Utils.findRequiredViewAsType(source, R.id.rcy_methods, "field 'rcyMethods'", RecyclerView.class);
    target.btnPayment = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPayment'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySwapActivity target = this.target;
    // A second unbind throws, because the target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.txPaymentBis = null;
    target.tvPayAmount = null;
    target.prompt_text = null;
    target.rcyCards = null;
    target.rcyMethods = null;
    target.btnPayment = null;
  }
}
