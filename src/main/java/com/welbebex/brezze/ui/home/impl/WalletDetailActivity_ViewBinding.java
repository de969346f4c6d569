/*
 * Assigns WalletDetailActivity's three view fields from views found by id, and clears them again
 * in unbind. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches the given root. Utils.findRequiredViewAsType fails when a view is
 * missing or has another type, naming the quoted field in its message.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class WalletDetailActivity_ViewBinding implements Unbinder {
  private WalletDetailActivity activity;

  @UiThread
  public WalletDetailActivity_ViewBinding(WalletDetailActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WalletDetailActivity_ViewBinding(WalletDetailActivity activity, View source) {
    this.activity = activity;

    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    activity.ivTopBarBack = Utils.findRequiredViewAsType(source, R.id.ivTopBarBack, "field 'ivTopBarBack'", ImageView.class);
    activity.toolBar = Utils.findRequiredViewAsType(source, R.id.wallet_toolBar, "field 'toolBar'", ToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletDetailActivity target = activity;
    // unbind may run only once. A second call throws because activity is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.recyclerView = null;
    target.ivTopBarBack = null;
    target.toolBar = null;
  }
}
