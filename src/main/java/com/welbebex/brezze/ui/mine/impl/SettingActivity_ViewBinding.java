/*
 * Finds SettingActivity's views in the given root and assigns them to its fields. The brezze,
 * notify, upgrade, changeLan and logout rows each get a debouncing listener that passes the tapped
 * view to onViewClicked, which branches on its id. cancelAccount, the biometric row and its switch
 * are only bound here. unbind nulls the fields and detaches those five listeners, and it may run
 * only once.
 */
package com.welbebex.brezze.ui.mine.impl;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A null value marks the bindings as already cleared.
   */
  private SettingActivity target;

  /**
   * These five fields hold the rows that have click listeners, so unbind can detach them after the
   * activity's own fields are nulled.
   */
  private View viewBrezze;

  private View viewChangeLan;

  private View viewUpgrade;

  private View viewNotify;

  private View viewLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    view = Utils.findRequiredView(source, R.id.brezze, "field 'brezze' and method 'onViewClicked'");
    target.brezze = Utils.castView(view, R.id.brezze, "field 'brezze'", RelativeLayout.class);
    viewBrezze = view;
    // The debouncing listener ignores a tap that arrives too soon after another, so a quick double
    // tap on logout does not start it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view itself is passed so onViewClicked can tell the rows apart by id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify, "field 'notify' and method 'onViewClicked'");
    target.notify = Utils.castView(view, R.id.notify, "field 'notify'", RelativeLayout.class);
    viewNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.upgrade, "field 'upgrade' and method 'onViewClicked'");
    target.upgrade = Utils.castView(view, R.id.upgrade, "field 'upgrade'", RelativeLayout.class);
    viewUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeLan, "field 'changeLan' and method 'onViewClicked'");
    target.changeLan = Utils.castView(view, R.id.changeLan, "field 'changeLan'", RelativeLayout.class);
    viewChangeLan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No listener is added here. SettingActivity sets its own one in initPresenter.
    target.rl_cancel = Utils.findRequiredViewAsType(source, R.id.cancelAccount, "field 'rl_cancel'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", RelativeLayout.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.versionText = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionText'", TextView.class);
    target.rl_touchId = Utils.findRequiredViewAsType(source, R.id.rl_touchId, "field 'rl_touchId'", RelativeLayout.class);
    // Bound only as a field. Its check listener is attached in refreshBiometricSwitch.
    target.swc_bio = Utils.findRequiredViewAsType(source, R.id.swc_bio, "field 'swc_bio'", AppCompatToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.brezze = null;
    target.notify = null;
    target.upgrade = null;
    target.changeLan = null;
    target.rl_cancel = null;
    target.logout = null;
    target.versionText = null;
    target.rl_touchId = null;
    target.swc_bio = null;

    // Detaching the listeners stops later taps from reaching an activity whose fields are now
    // null.
    viewBrezze.setOnClickListener(null);
    viewBrezze = null;
    viewNotify.setOnClickListener(null);
    viewNotify = null;
    viewUpgrade.setOnClickListener(null);
    viewUpgrade = null;
    viewChangeLan.setOnClickListener(null);
    viewChangeLan = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
