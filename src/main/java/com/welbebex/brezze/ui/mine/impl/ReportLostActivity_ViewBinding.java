/*
 * Looks up the report-lost screen's views in the given root and stores them in
 * ReportLostActivity's fields. Taps on the reportLost button are passed to the activity's
 * onViewClicked through a debouncing listener. unbind reverses this exactly once: it nulls the
 * fields and removes that listener.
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

public class ReportLostActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value is how a repeated unbind is detected.
   */
  private ReportLostActivity target;

  private View viewReportLost;

  @UiThread
  public ReportLostActivity_ViewBinding(ReportLostActivity target) {
    // With no root given, the whole window's decor view is searched, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportLostActivity_ViewBinding(final ReportLostActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    view = Utils.findRequiredView(source, R.id.reportLost, "field 'reportLost' and method 'onViewClicked'");
    target.reportLost = Utils.castView(view, R.id.reportLost, "field 'reportLost'", Button.class);
    // Kept apart from the activity field so that unbind can still detach the listener after that
    // field has been nulled.
    viewReportLost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvOPTitle = Utils.findRequiredViewAsType(source, R.id.tv_op_title, "field 'tvOPTitle'", TextView.class);
    target.tvOPStep = Utils.findRequiredViewAsType(source, R.id.tv_buyOpStep, "field 'tvOPStep'", TextView.class);
    target.tvActionSwap = Utils.findRequiredViewAsType(source, R.id.tv_action_swap, "field 'tvActionSwap'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportLostActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.reportLost = null;
    target.tvOPTitle = null;
    target.tvOPStep = null;
    target.tvActionSwap = null;

    // Removing the listener keeps later taps from calling into an activity whose bindings are
    // gone.
    viewReportLost.setOnClickListener(null);
    viewReportLost = null;
  }
}
