/*
 * ButterKnife binding for PbResultActivity: the constructor finds the ten layout views by id and
 * stores them in the activity's fields, and unbind clears the same ten fields. Every lookup is the
 * required, type-checked variant, so a missing view or one of another class fails at bind time
 * with the quoted field name in the message.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

public class PbResultActivity_ViewBinding implements Unbinder {
  private PbResultActivity target;

  @UiThread
  public PbResultActivity_ViewBinding(PbResultActivity target) {
    // Without an explicit source view, the search starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PbResultActivity_ViewBinding(PbResultActivity target, View source) {
    this.target = target;

    // initEvents passes this status bar layout to ImmersionBar as the view that gets the top
    // margin.
    target.ll_bar = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'll_bar'", LinearLayout.class);
    target.llBanner = Utils.findRequiredViewAsType(source, R.id.lg_banner_container, "field 'llBanner'", ConstraintLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivImage'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvMsg1 = Utils.findRequiredViewAsType(source, R.id.tv_msg1, "field 'tvMsg1'", TextView.class);
    target.contentCard = Utils.findRequiredViewAsType(source, R.id.content_card, "field 'contentCard'", CardView.class);
    target.txContent1 = Utils.findRequiredViewAsType(source, R.id.tx_content1, "field 'txContent1'", TextView.class);
    target.txContent2 = Utils.findRequiredViewAsType(source, R.id.tx_content2, "field 'txContent2'", TextView.class);
    // The two action views receive their click listeners in initEvents, after binding has filled
    // these fields.
    target.tvGetPb = Utils.findRequiredViewAsType(source, R.id.tv_getPb, "field 'tvGetPb'", TextView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PbResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields makes any second unbind throw at the check
    // above.
    this.target = null;

    target.ll_bar = null;
    target.llBanner = null;
    target.ivImage = null;
    target.tvState = null;
    target.tvMsg1 = null;
    target.contentCard = null;
    target.txContent1 = null;
    target.txContent2 = null;
    target.tvGetPb = null;
    target.tvHome = null;
  }
}
