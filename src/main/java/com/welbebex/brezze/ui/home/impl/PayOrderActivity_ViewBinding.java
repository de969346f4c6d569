/*
 * ButterKnife binding for PayOrderActivity. The constructor finds twelve views in the root view
 * and writes each into the activity's field of the same name, and unbind() nulls those fields
 * again. No click listeners are bound, so unbind() has nothing else to detach. The one-argument
 * constructor uses the window's decor view as the root, so the content view must already be set.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.welbebex.brezze.widget.ToolBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

/**
 * Binds the order payment screen from its layout (activity_pay_order).
 */
public class PayOrderActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null in unbind(), which lets a second unbind() be detected.
   */
  private PayOrderActivity target;

  @UiThread
  public PayOrderActivity_ViewBinding(PayOrderActivity target) {
    // The decor view holds the whole window, so every id below is looked up in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderActivity_ViewBinding(final PayOrderActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // Field names and ids differ in places, such as tvPayAmount for R.id.tv_amount and rcyMethods
    // for R.id.rcy_plats, so match by id when changing the layout.
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvPayAmount'", TextView.class);
    target.tvPayDes = Utils.findRequiredViewAsType(source, R.id.tv_payment_bis, "field 'tvPayDes'", TextView.class);
    target.tvSelectCoupon = Utils.findRequiredViewAsType(source, R.id.tv_select_coupon, "field 'tvSelectCoupon'", TextView.class);
    target.tvPromotionCoin = Utils.findRequiredViewAsType(source, R.id.tv_promotion_coin, "field 'tvPromotionCoin'", TextView.class);
    target.promotionSize = Utils.findRequiredViewAsType(source, R.id.promotion_size, "field 'promotionSize'", TextView.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    target.llBuyBanner = Utils.findRequiredViewAsType(source, R.id.buy_banner_container, "field 'llBuyBanner'", ConstraintLayout.class);
    target.rcyMethods = Utils.findRequiredViewAsType(source, R.id.rcy_plats, "field 'rcyMethods'", RecyclerView.class);
    target.rcyCards = Utils.findRequiredViewAsType(source, R.id.rcy_binds, "field 'rcyCards'", RecyclerView.class);
    target.ll_pay_promotion = Utils.findRequiredViewAsType(source, R.id.ll_pay_promotion, "field 'll_pay_promotion'", LinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    target.ivPayInfo = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'ivPayInfo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderActivity target = this.target;
    // Calling unbind() twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's references to the views once the binding is released.
    target.tvPayAmount = null;
    target.tvPayDes = null;
    target.tvSelectCoupon = null;
    target.tvPromotionCoin = null;
    target.promotionSize = null;
    target.btn_pay = null;
    target.llBuyBanner = null;
    target.rcyMethods = null;
    target.rcyCards = null;
    target.ll_pay_promotion = null;
    target.toolBar = null;
    target.ivPayInfo = null;
  }
}
