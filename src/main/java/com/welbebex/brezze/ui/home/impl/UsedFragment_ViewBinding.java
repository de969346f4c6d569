/*
 * Sets UsedFragment's three view fields from the given root view and nulls them on unbind. The
 * fragment gets this binding from ButterKnife.bind in onCreateView and releases it in
 * onDestroyView.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

public class UsedFragment_ViewBinding implements Unbinder {
  private UsedFragment target;

  @UiThread
  public UsedFragment_ViewBinding(UsedFragment target, View source) {
    this.target = target;

    target.order = Utils.findRequiredViewAsType(source, R.id.order, "field 'order'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recordsyettwo = Utils.findRequiredViewAsType(source, R.id.records_yet_two, "field 'recordsyettwo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsedFragment target = this.target;
    // Unbinding twice throws, so each bind must be matched by exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.order = null;
    target.recycler = null;
    target.recordsyettwo = null;
  }
}
