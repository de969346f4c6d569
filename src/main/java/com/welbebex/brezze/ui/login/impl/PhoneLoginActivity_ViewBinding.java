/*
 * Connects PhoneLoginActivity's view fields and click handler to its layout for Butterknife. The
 * constructor looks up each view by id, casts it to the field's type and assigns it, and gives the
 * three clickable views listeners that forward to target.onClick. Those three views are also kept
 * here so that unbind can detach their listeners; unbind also nulls every field and may run only
 * once.
 */
package com.welbebex.brezze.ui.login.impl;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ClearEditText;
import com.welbebex.brezze.widget.CountDownButton;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds null and throws.
   */
  private PhoneLoginActivity target;

  private View countryCodeView;

  private View getOtpView;

  private View loginView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  @UiThread
  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description when the id is absent or the view has
    // another type.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    // For clickable views the lookup and the cast are split so the same View can be kept for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_countryCode, "field 'tvCountryCode' and method 'onClick'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_countryCode, "field 'tvCountryCode'", TextView.class);
    countryCodeView = view;
    // Butterknife's debouncing listener forwards the click to onClick, where AntiShakeUtil filters
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", ClearEditText.class);
    target.llLoginPhone = Utils.findRequiredViewAsType(source, R.id.ll_login_phone, "field 'llLoginPhone'", LinearLayout.class);
    target.edtOtp = Utils.findRequiredViewAsType(source, R.id.edt_otp, "field 'edtOtp'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getotp, "field 'tvGetotp' and method 'onClick'");
    target.tvGetotp = Utils.castView(view, R.id.tv_getotp, "field 'tvGetotp'", CountDownButton.class);
    getOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llOtp = Utils.findRequiredViewAsType(source, R.id.ll_otp, "field 'llOtp'", RelativeLayout.class);
    target.boxLoginAgreement = Utils.findRequiredViewAsType(source, R.id.box_login_agreement, "field 'boxLoginAgreement'", CheckBox.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.tvLoginTitle = null;
    target.tvCountryCode = null;
    target.edtPhone = null;
    target.llLoginPhone = null;
    target.edtOtp = null;
    target.tvGetotp = null;
    target.llOtp = null;
    target.boxLoginAgreement = null;
    target.tvAgreement = null;
    target.btnLogin = null;

    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    getOtpView.setOnClickListener(null);
    getOtpView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
