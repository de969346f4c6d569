/*
 * Binds OutletActivity's toolBar and recyclerView fields to views looked up by id in a source
 * view, the window's decor view by default, and fails if either view is absent or of the wrong
 * type. unbind clears both fields and can run only once.
 */
package com.welbebex.brezze.ui.branch;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class OutletActivity_ViewBinding implements Unbinder {
  private OutletActivity target;

  @UiThread
  public OutletActivity_ViewBinding(OutletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutletActivity_ViewBinding(OutletActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutletActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.recyclerView = null;
  }
}
