/*
 * Wires the Done button's click to onViewClicked, stores no views in activity fields, and detaches
 * the listener on unbind.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

public class ReportResultActivity_ViewBinding implements Unbinder {
  private ReportResultActivity target;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View doneButton;

  @UiThread
  public ReportResultActivity_ViewBinding(ReportResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportResultActivity_ViewBinding(final ReportResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_Done, "method 'onViewClicked'");
    doneButton = view;
    // DebouncingOnClickListener filters out clicks that follow another one too closely, so a quick
    // double tap does not start the main screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous class's reference to the captured activity.
    doneButton.setOnClickListener(null);
    doneButton = null;
  }
}
