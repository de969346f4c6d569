/*
 * Connects LoginActivity's view fields to the views in its layout and sends clicks on the login
 * button, the Facebook, Google and touch-ID images to onViewClicked through debouncing listeners.
 * The binding keeps the target and the clicked views so that unbind can clear the fields and
 * remove the listeners, which it can do only once.
 */
package com.welbebex.brezze.ui.login.impl;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnLoginView;

  private View ivFacebookView;

  private View ivGoogleView;

  private View ivTouchIdView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // This constructor binds against the window's decor view, so the activity's content must
    // already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the description names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener filters rapid repeat clicks before onViewClicked, which applies its
    // own AntiShakeUtil check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_facebook, "field 'ivFacebook' and method 'onViewClicked'");
    target.ivFacebook = Utils.castView(view, R.id.iv_facebook, "field 'ivFacebook'", ImageView.class);
    ivFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_google, "field 'ivGoogle' and method 'onViewClicked'");
    target.ivGoogle = Utils.castView(view, R.id.iv_google, "field 'ivGoogle'", ImageView.class);
    ivGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_touchId, "field 'ivTouchId' and method 'onViewClicked'");
    target.ivTouchId = Utils.castView(view, R.id.iv_touchId, "field 'ivTouchId'", ImageView.class);
    ivTouchIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views get no listeners here; initFragment sets the checkbox listener and the
    // agreement link handling.
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.loginCheck = Utils.findRequiredViewAsType(source, R.id.login_check, "field 'loginCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.ivFacebook = null;
    target.ivGoogle = null;
    target.ivTouchId = null;
    target.tv_agreement = null;
    target.loginCheck = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivFacebookView.setOnClickListener(null);
    ivFacebookView = null;
    ivGoogleView.setOnClickListener(null);
    ivGoogleView = null;
    ivTouchIdView.setOnClickListener(null);
    ivTouchIdView = null;
  }
}
