/*
 * Binds the refund form's header, account row, code label, two inputs, error text and two buttons
 * to RefundReqActivity fields. No click listeners are set here, because the activity attaches its
 * own to btnCancel and btnSubmit in initEvents. As a result, unbind only has fields to clear.
 */
package com.welbebex.brezze.ui.mine.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ClearEditText;

public class RefundReqActivity_ViewBinding implements Unbinder {
  private RefundReqActivity target;

  @UiThread
  public RefundReqActivity_ViewBinding(RefundReqActivity target) {
    // Uses the decor view as the root, so all eight ids must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundReqActivity_ViewBinding(RefundReqActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is of another class, and the message
    // names the field.
    target.llHeadbar = Utils.findRequiredViewAsType(source, R.id.ll_headbar, "field 'llHeadbar'", LinearLayout.class);
    target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount'", ClearEditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", ClearEditText.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundReqActivity target = this.target;
    // Guards against a second unbind. After this point the activity's bound fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHeadbar = null;
    target.llAccount = null;
    target.tvCode = null;
    target.edtAccount = null;
    target.tvError = null;
    target.edtEmail = null;
    target.btnCancel = null;
    target.btnSubmit = null;
  }
}
