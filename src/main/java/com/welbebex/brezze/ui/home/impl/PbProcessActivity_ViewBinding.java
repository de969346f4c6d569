/*
 * ButterKnife binding for PbProcessActivity: the constructor looks up the five layout views by id
 * and assigns them to the activity's fields, and unbind clears them again. Each lookup is the
 * required variant, so a view missing from the layout fails at bind time with the quoted field
 * name in the message.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class PbProcessActivity_ViewBinding implements Unbinder {
  private PbProcessActivity target;

  @UiThread
  public PbProcessActivity_ViewBinding(PbProcessActivity target) {
    // With no source view given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PbProcessActivity_ViewBinding(PbProcessActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    target.llBanner = Utils.findRequiredViewAsType(source, R.id.lg_banner_container, "field 'llBanner'", ConstraintLayout.class);
    target.ivScanLine = Utils.findRequiredView(source, R.id.ivScanLine, "field 'ivScanLine'");
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.progressTv, "field 'progressTv'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PbProcessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a second unbind call hits the check above and throws.
    this.target = null;

    target.toolBar = null;
    target.llBanner = null;
    target.ivScanLine = null;
    target.progressTv = null;
    target.progress = null;
  }
}
