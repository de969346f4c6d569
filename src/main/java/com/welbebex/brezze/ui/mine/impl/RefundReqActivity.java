/*
 * Collects a phone account and an email for a refund request and submits them through
 * WalletPresenter. initEvents fixes the country code at 65 and wires the error reset and both
 * buttons. submitRequest validates the input and sends a RefundFeedback. On success this form and
 * RefundActivity are both closed, and on error the server message is shown as a toast.
 */
package com.welbebex.brezze.ui.mine.impl;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.welbebex.brezze.R;
import com.welbebex.brezze.http.request.RefundFeedback;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.WalletPresenter;
import com.welbebex.brezze.utils.ActivityHelper;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.ClearEditText;

import m1.CardView2;

public class RefundReqActivity extends BaseActivity<WalletPresenter> implements CardView2 {

  private static final String TAG = "RefundReqActivity";

  public static void start(Context context) {
    Intent intent = new Intent(context, RefundReqActivity.class);
    // CLEAR_TOP removes the activities above an existing instance in the task instead of stacking
    // a second form on top.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  @BindView(R.id.ll_headbar)
  LinearLayout llHeadbar;

  @BindView(R.id.ll_account)
  LinearLayout llAccount;
  @BindView(R.id.tv_code)
  TextView tvCode;
  @BindView(R.id.edt_account)
  ClearEditText edtAccount;
  @BindView(R.id.tv_error)
  TextView tvError;

  @BindView(R.id.edt_email)
  ClearEditText edtEmail;

  @BindView(R.id.btn_cancel)
  TextView btnCancel;
  @BindView(R.id.btn_submit)
  TextView btnSubmit;

  private int countryCode = 0;
  private String account = "";
  /**
   * True while the account box shows its error state, so the watcher only redraws when the state
   * actually changes.
   */
  private boolean accountError = false;

  @Override
  protected WalletPresenter createPresenter() {
    return new WalletPresenter(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_refund_request;
  }

  @Override
  protected void initEvents() {
    super.initEvents();
    ImmersionBar.with(this)
        .statusBarDarkFont(false)
        .titleBarMarginTop(llHeadbar)
        .init();

    // This fixed code is sent with every request and shown as "+65".
    countryCode = 65;
    tvCode.setText("+" + countryCode);

    edtAccount.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Typing any character clears the error set by an empty submit. Deleting back to empty
        // does not set it again.
        if (editable.length() != 0) {
          if (accountError) {
            setAccountError(false);
          }
        }
      }
    });

    btnCancel.setOnClickListener(view -> {
      onCancelClick(view);
    });
    btnSubmit.setOnClickListener(view -> {
      onSubmitClick(view);
    });

  }

  private void onCancelClick(View v) {
    finish();
  }

  private void onSubmitClick(View v) {
    submitRequest();
  }

  private void submitRequest() {
    String account = edtAccount.getText().toString();
    String email = edtEmail.getText().toString();
    // Checks run in order and stop at the first failure. An empty account marks the field red,
    // while fewer than 6 characters, a blank email or a badly formatted email each show a toast.
    if (StrUtil.isEmpty(account)) {
      setAccountError(true);
      return;
    }

    if(account.length()<6){
      ToastUtils.showToast(getString(R.string.Login_Alert_PhoneNum));
      return ;
    }

    if (StrUtil.isEmpty(email.trim())) {
      ToastUtils.showToast(getString(R.string.Please_enter_your_email));
      return;
    }
    if (!StrUtil.emailFormat(email.trim())) {
      ToastUtils.showToast(getString(R.string.text_email_format));
      return;
    }

    presenter.showLoading(this);
    presenter.submitRefundFeedback(new RefundFeedback(countryCode, account.trim(), email.trim()));
  }

  private void setAccountError(boolean error) {
    accountError = error;
    // The border drawable and the message change together. INVISIBLE keeps the message's space, so
    // the layout does not shift.
    llAccount.setBackgroundResource(accountError ? R.drawable.shape_edt_input_error : R.drawable.shape_edt_input);
    tvError.setVisibility(accountError ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void onResult(Object o) {

  }

  @Override
  public void onSuccess(Object o) {
    presenter.hideLoading();
    ToastUtils.showToast(getString(R.string.refund_submitted));
    // Also closes the RefundActivity that opened this form, so the user returns past both screens.
    ActivityHelper.getAppManager().finishActivity(RefundActivity.class);
    finish();
  }

  @Override
  public void onError(String errorMessage) {
    presenter.hideLoading();
    ToastUtils.showToast(errorMessage);
  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void showWallet(double avalableSize, int recordSize) {

  }
}
