/*
 * Connects each bound field of SwapOPActivity to its view by resource id and nulls all of them on
 * unbind. findRequiredViewAsType throws when an id is absent from the layout or the view has
 * another type, and names the field in the message. Every view field the activity uses must be set
 * here before initEvents runs, or its listeners would hit null.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class SwapOPActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks bindings that are already cleared.
   */
  private SwapOPActivity target;

  @UiThread
  public SwapOPActivity_ViewBinding(SwapOPActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwapOPActivity_ViewBinding(SwapOPActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    target.ivStep3 = Utils.findRequiredViewAsType(source, R.id.iv_step3, "field 'ivStep3'", ImageView.class);
    target.ivStep4 = Utils.findRequiredViewAsType(source, R.id.iv_step4, "field 'ivStep4'", ImageView.class);
    target.ivStepDot2 = Utils.findRequiredViewAsType(source, R.id.iv_step_dot2, "field 'ivStepDot2'", ImageView.class);
    target.ivStepDot3 = Utils.findRequiredViewAsType(source, R.id.iv_step_dot3, "field 'ivStepDot3'", ImageView.class);
    target.tvStepContent3 = Utils.findRequiredViewAsType(source, R.id.tv_step_content3, "field 'tvStepContent3'", TextView.class);
    target.tvStepContent4 = Utils.findRequiredViewAsType(source, R.id.tv_step_content4, "field 'tvStepContent4'", TextView.class);
    target.tvStepTitle = Utils.findRequiredViewAsType(source, R.id.tv_step_title, "field 'tvStepTitle'", TextView.class);
    target.ivStepTop = Utils.findRequiredViewAsType(source, R.id.iv_top_step, "field 'ivStepTop'", ImageView.class);
    target.tvStepNotify = Utils.findRequiredViewAsType(source, R.id.tv_step_notify, "field 'tvStepNotify'", TextView.class);
    target.tvGetPb = Utils.findRequiredViewAsType(source, R.id.tv_getPb, "field 'tvGetPb'", TextView.class);
    target.btnFeedback = Utils.findRequiredViewAsType(source, R.id.btn_feedback, "field 'btnFeedback'", Button.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwapOPActivity target = this.target;
    // A second unbind throws rather than silently passing, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so even a failure partway leaves this
    // binder marked as cleared.
    this.target = null;

    target.toolBar = null;
    target.ivStep3 = null;
    target.ivStep4 = null;
    target.ivStepDot2 = null;
    target.ivStepDot3 = null;
    target.tvStepContent3 = null;
    target.tvStepContent4 = null;
    target.tvStepTitle = null;
    target.ivStepTop = null;
    target.tvStepNotify = null;
    target.tvGetPb = null;
    target.btnFeedback = null;
    target.btnAction = null;
  }
}
