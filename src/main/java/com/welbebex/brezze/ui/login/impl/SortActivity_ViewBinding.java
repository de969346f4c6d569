/*
 * Connects SortActivity's four view fields to its layout for Butterknife: the constructor looks
 * each one up by id from the root, the window's decor view by default, and assigns it to the
 * activity. unbind nulls those fields and throws if it is called a second time. No click listeners
 * are set here, because SortActivity wires its own.
 */
package com.welbebex.brezze.ui.login.impl;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.WaveSideBar;

public class SortActivity_ViewBinding implements Unbinder {
  private SortActivity target;

  @UiThread
  public SortActivity_ViewBinding(SortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SortActivity_ViewBinding(SortActivity target, View source) {
    this.target = target;

    target.llHeadBar = Utils.findRequiredViewAsType(source, R.id.ll_headBar, "field 'llHeadBar'", LinearLayout.class);
    target.filterEdit = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'filterEdit'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", WaveSideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHeadBar = null;
    target.filterEdit = null;
    target.recyclerView = null;
    target.sideBar = null;
  }
}
