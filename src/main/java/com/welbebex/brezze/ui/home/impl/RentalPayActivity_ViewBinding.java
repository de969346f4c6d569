/*
 * Looks up the payment screen's views in a layout, stores them in the activity's fields, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, so
 * it only works after the activity has set its content. The two-argument one searches any root it
 * is given. Each lookup throws if its id is missing or the view is not of the requested class, so
 * the layout must contain all eleven ids.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

public class RentalPayActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private RentalPayActivity target;

  @UiThread
  public RentalPayActivity_ViewBinding(RentalPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentalPayActivity_ViewBinding(RentalPayActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the exception message raised when this view is missing
    // or has another type.
    target.lgHeadBar = Utils.findRequiredViewAsType(source, R.id.lg_headbar, "field 'lgHeadBar'", ConstraintLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tvTopBarTitle, "field 'tvTopBarTitle'", TextView.class);
    target.txPaymentBis = Utils.findRequiredViewAsType(source, R.id.tv_payment_biss, "field 'txPaymentBis'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_wallet_amount, "field 'tvPayAmount'", TextView.class);
    target.prompt_text = Utils.findRequiredViewAsType(source, R.id.text_prompt, "field 'prompt_text'", TextView.class);
    target.rcyCards = Utils.findRequiredViewAsType(source, R.id.rcy_card, "field 'rcyCards'", RecyclerView.class);
    target.rcyMethods = Utils.findRequiredViewAsType(source, R.id.rcy_methods, "field 'rcyMethods'", RecyclerView.class);
    target.radiobutton = Utils.findRequiredViewAsType(source, R.id.radiobutton, "field 'radiobutton'", CheckBox.class);
    target.text_following = Utils.findRequiredViewAsType(source, R.id.text_following, "field 'text_following'", TextView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RentalPayActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binder no longer references the activity.
    this.target = null;

    target.lgHeadBar = null;
    target.btnBack = null;
    target.tvTopBarTitle = null;
    target.txPaymentBis = null;
    target.tvPayAmount = null;
    target.prompt_text = null;
    target.rcyCards = null;
    target.rcyMethods = null;
    target.radiobutton = null;
    target.text_following = null;
    target.btnPay = null;
  }
}
