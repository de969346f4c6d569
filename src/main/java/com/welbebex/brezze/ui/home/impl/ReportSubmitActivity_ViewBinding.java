/*
 * Binds ReportSubmitActivity's annotated fields and click handler to views from the activity's
 * layout. The constructor looks up each id in the source view and assigns it to the matching
 * field. For the five clickable buttons, it also keeps the view and installs a debouncing listener
 * that forwards to onViewClicked. unbind reverses all of this and may run only once.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class ReportSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it is nulled on unbind so a second call can be detected.
   */
  private ReportSubmitActivity target;

  /**
   * These five views are kept only so unbind can detach their click listeners.
   */
  private View rentButtonView;

  private View securedButtonView;

  private View runningButtonView;

  private View uploadButtonView;

  private View submitButtonView;

  @UiThread
  public ReportSubmitActivity_ViewBinding(ReportSubmitActivity target) {
    // Uses the window's decor view as the source, so ids are found anywhere in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportSubmitActivity_ViewBinding(ReportSubmitActivity target, View source) {
    this.target = target;

    // Required lookups fail immediately if an id is missing from the layout or has the wrong type;
    // the quoted text names the field in that error.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    target.ivSlotImage = Utils.findRequiredViewAsType(source, R.id.iv_slot, "field 'ivSlotImage'", ImageView.class);
    target.ll_noRent = Utils.findRequiredViewAsType(source, R.id.ll_no_rent, "field 'll_noRent'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rent_button, "field 'btRentFailed' and method 'onViewClicked'");
    target.btRentFailed = Utils.castView(view, R.id.rent_button, "field 'btRentFailed'", Button.class);
    rentButtonView = view;
    // All five buttons share the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_noReturn = Utils.findRequiredViewAsType(source, R.id.ll_no_return, "field 'll_noReturn'", LinearLayout.class);
    target.no_return_edit = Utils.findRequiredViewAsType(source, R.id.no_return_edit, "field 'no_return_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.secured_button, "field 'btn_RtSecured' and method 'onViewClicked'");
    target.btn_RtSecured = Utils.castView(view, R.id.secured_button, "field 'btn_RtSecured'", Button.class);
    securedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.running_button, "field 'btn_RtRunning' and method 'onViewClicked'");
    target.btn_RtRunning = Utils.castView(view, R.id.running_button, "field 'btn_RtRunning'", Button.class);
    runningButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.report_edit = Utils.findRequiredViewAsType(source, R.id.report_edit, "field 'report_edit'", EditText.class);
    target.upload_content = Utils.findRequiredViewAsType(source, R.id.upload_content, "field 'upload_content'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upload_button, "field 'upload_button' and method 'onViewClicked'");
    target.upload_button = Utils.castView(view, R.id.upload_button, "field 'upload_button'", ImageView.class);
    uploadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.submit, "field 'btnSubmit'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportSubmitActivity target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are cleared so they no longer reference views after unbind.
    target.toolBar = null;
    target.ivSlotImage = null;
    target.ll_noRent = null;
    target.btRentFailed = null;
    target.ll_noReturn = null;
    target.no_return_edit = null;
    target.btn_RtSecured = null;
    target.btn_RtRunning = null;
    target.report_edit = null;
    target.upload_content = null;
    target.upload_button = null;
    target.btnSubmit = null;

    // Listeners are removed because each one holds a reference to the activity through target.
    rentButtonView.setOnClickListener(null);
    rentButtonView = null;
    securedButtonView.setOnClickListener(null);
    securedButtonView = null;
    runningButtonView.setOnClickListener(null);
    runningButtonView = null;
    uploadButtonView.setOnClickListener(null);
    uploadButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
