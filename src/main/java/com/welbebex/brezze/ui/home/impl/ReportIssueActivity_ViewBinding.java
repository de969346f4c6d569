/*
 * Binds the refund result page's seven views into the activity's fields by id and type, and nulls
 * them on unbind so the views are no longer held. A missing id or a wrong class throws during
 * construction, so the layout must contain all of them. tvHome gets its click listener from the
 * activity itself, not from here.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

public class ReportIssueActivity_ViewBinding implements Unbinder {
  private ReportIssueActivity target;

  @UiThread
  public ReportIssueActivity_ViewBinding(ReportIssueActivity target) {
    // Uses the decor view as the root, which needs the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportIssueActivity_ViewBinding(ReportIssueActivity target, View source) {
    this.target = target;

    target.ll_bar = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'll_bar'", LinearLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivImage'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvMsg1 = Utils.findRequiredViewAsType(source, R.id.tv_msg1, "field 'tvMsg1'", TextView.class);
    target.contentCard = Utils.findRequiredViewAsType(source, R.id.content_card, "field 'contentCard'", CardView.class);
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tx_content1, "field 'tvContent1'", TextView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportIssueActivity target = this.target;
    // The target doubles as a flag: null means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_bar = null;
    target.ivImage = null;
    target.tvState = null;
    target.tvMsg1 = null;
    target.contentCard = null;
    target.tvContent1 = null;
    target.tvHome = null;
  }
}
