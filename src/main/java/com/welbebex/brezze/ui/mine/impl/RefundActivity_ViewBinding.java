/*
 * Binds RefundActivity's toolbar, refund button and three text views from the layout.
 * Refund-button clicks go to target.onViewClicked, whose case for R.id.refund opens the
 * confirmation dialog.
 */
package com.welbebex.brezze.ui.mine.impl;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class RefundActivity_ViewBinding implements Unbinder {
  private RefundActivity target;

  private View refundView;

  @UiThread
  public RefundActivity_ViewBinding(RefundActivity target) {
    // Searches the whole decor view, so these ids must exist in activity_refund.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundActivity_ViewBinding(final RefundActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    view = Utils.findRequiredView(source, R.id.refund, "field 'refund' and method 'onViewClicked'");
    target.refund = Utils.castView(view, R.id.refund, "field 'refund'", Button.class);
    // Kept so unbind can detach the listener after the activity's field has been cleared.
    refundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field totalDeposit maps to the lower-case id totaldeposit, and the layout must use that
    // exact id.
    target.totalDeposit = Utils.findRequiredViewAsType(source, R.id.totaldeposit, "field 'totalDeposit'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.refund_tv_phone, "field 'tvPhone'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.refund_tv_email, "field 'tvEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.refund = null;
    target.totalDeposit = null;
    target.tvPhone = null;
    target.tvEmail = null;

    refundView.setOnClickListener(null);
    refundView = null;
  }
}
