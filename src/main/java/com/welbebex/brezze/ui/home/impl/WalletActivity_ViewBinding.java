/*
 * Connects WalletActivity's view fields to layout views by id and sends clicks on six of them to
 * onViewClicked, then releases everything in unbind. The constructor finds each required view in
 * source and casts it to the field's type. For each clickable view it keeps the view in a field so
 * unbind can remove its listener. The one-argument constructor uses the activity window's decor
 * view as source. unbind works once: a second call throws IllegalStateException because target is
 * already null.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and the null value also marks that bindings are gone.
   */
  private WalletActivity target;

  /**
   * These view fields exist only so unbind can detach the click listeners; they are named as they
   * stand.
   */
  private View view2131362565;

  private View view2131362331;

  private View view2131363089;

  private View view2131363090;

  private View view2131363093;

  private View view2131363091;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ivTopBarBack, "field 'ivTopBarBack' and method 'onViewClicked'");
    target.ivTopBarBack = Utils.castView(view, R.id.ivTopBarBack, "field 'ivTopBarBack'", ImageView.class);
    view2131362565 = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before onViewClicked runs
    // its own AntiShakeUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one call
    // and keeps no extra reference.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    view = Utils.findRequiredView(source, R.id.nextText, "field 'nextText' and method 'onViewClicked'");
    target.nextText = Utils.castView(view, R.id.nextText, "field 'nextText'", TextView.class);
    view2131362331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_wallet_balance = Utils.findRequiredViewAsType(source, R.id.ll_wallet_balance, "field 'll_wallet_balance'", LinearLayout.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.totalMoney, "field 'tvTotalMoney'", TextView.class);
    target.ll_wallet_deposit = Utils.findRequiredViewAsType(source, R.id.ll_wallet_deposit, "field 'll_wallet_deposit'", LinearLayout.class);
    target.tvTotalDeposit = Utils.findRequiredViewAsType(source, R.id.totaldeposit, "field 'tvTotalDeposit'", TextView.class);
    target.txTopUp = Utils.findRequiredViewAsType(source, R.id.tx_topUp, "field 'txTopUp'", TextView.class);
    // The field type must match the layout: castView fails if wallet_topup is not a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.wallet_topup, "field 'll_topUp' and method 'onViewClicked'");
    target.ll_topUp = Utils.castView(view, R.id.wallet_topup, "field 'll_topUp'", RelativeLayout.class);
    view2131363093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.wallet_ll_addCard, "field 'll_addCard' and method 'onViewClicked'");
    target.ll_addCard = Utils.castView(view, R.id.wallet_ll_addCard, "field 'll_addCard'", LinearLayout.class);
    view2131363091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_btn_refund, "field 'btn_refund' and method 'onViewClicked'");
    target.btn_refund = Utils.castView(view, R.id.wallet_btn_refund, "field 'btn_refund'", TextView.class);
    view2131363089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_iv_details, "field 'ivDetails' and method 'onViewClicked'");
    target.ivDetails = Utils.castView(view, R.id.wallet_iv_details, "field 'ivDetails'", ImageView.class);
    view2131363090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scroller = Utils.findRequiredViewAsType(source, R.id.scroller, "field 'scroller'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // Guards against a second unbind, after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views.
    target.ivTopBarBack = null;
    target.toolBar = null;
    target.nextText = null;
    target.ll_wallet_balance = null;
    target.tvTotalMoney = null;
    target.ll_wallet_deposit = null;
    target.tvTotalDeposit = null;
    target.txTopUp = null;
    target.ll_topUp = null;
    target.recyclerView = null;
    target.ll_addCard = null;
    target.btn_refund = null;
    target.ivDetails = null;
    target.scroller = null;

    // Removes each listener, since each one holds a reference to the activity, then drops the
    // view.
    view2131362565.setOnClickListener(null);
    view2131362565 = null;
    view2131362331.setOnClickListener(null);
    view2131362331 = null;
    view2131363093.setOnClickListener(null);
    view2131363093 = null;
    view2131363091.setOnClickListener(null);
    view2131363091 = null;
    view2131363089.setOnClickListener(null);
    view2131363089 = null;
    view2131363090.setOnClickListener(null);
    view2131363090 = null;
  }
}
