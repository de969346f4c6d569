/*
 * Shows the user's deposit and the support contacts, and asks the server for a refund once a
 * confirmation dialog is accepted. initEvents fills the texts from the profile and system config
 * cached in DataManager. The refund button's handler starts the presenter's withdraw request.
 * WalletPresenter is built with this activity as its view, and the result comes back through
 * onSuccess, which finishes the screen, or through onError, which opens RefundReqActivity on code
 * "534".
 */
package com.welbebex.brezze.ui.mine.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.ProfileInfo;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.WalletPresenter;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.ToolBar;

import java.text.DecimalFormat;

import m1.CardView2;

public class RefundActivity extends BaseActivity<WalletPresenter> implements CardView2 {

  /**
   * Starts the screen with the bank info stored under the "bankInfo" extra.
   */
  public static void start(Activity activity, BankInfoResp bankInfo) {
    Intent intent = new Intent(activity, RefundActivity.class);
    intent.putExtra("bankInfo", bankInfo);
    activity.startActivity(intent);
  }

  @BindView(R.id.refund)
  Button refund;
  @BindView(R.id.toolBar)
  ToolBar toolBar;
  @BindView(R.id.totaldeposit)
  TextView totalDeposit;
  @BindView(R.id.refund_tv_phone)
  TextView tvPhone;
  @BindView(R.id.refund_tv_email)
  TextView tvEmail;

  /**
   * These empty defaults stay in place when the config has no email or contact value.
   */
  private String phone = "";
  private String email = "";

  @Override
  protected int getLayoutId() {
    return R.layout.activity_refund;
  }

  @SuppressLint("SetTextI18n")
  @Override
  protected void initEvents() {
    super.initEvents();
    ProfileInfo profileInfo = DataManager.getInstance().getProfileInfo();
    if (profileInfo != null&& profileInfo.getData() != null)
    {

      // The deposit is in cents: 1234 shows as "12.34".
      float totaldeposit =   profileInfo.getData().getDeposit()/100f;
      // Always two decimals: a deposit of 5 gives 0.05 and prints "$ 0.05", and a deposit of 0
      // prints "$ 0.00".
      DecimalFormat df = new DecimalFormat("0.00");
      String depositText =  df.format(totaldeposit);
      totalDeposit.setText("$ "+depositText);
    }


    SystemConfig systemConfig = DataManager.getInstance().getSystemConfig();
    // There is no null check here, so DataManager must already hold a loaded system config when
    // this screen opens.
    SystemConfig.DataBean.ConfigBean dataBean = systemConfig.getData().getConfig();

    if (!StrUtil.isEmpty(dataBean.getEmail())) {
      email = dataBean.getEmail();
    }
    tvEmail.setText(email);

    // Only the first of the comma separated contact numbers is shown
    String config = dataBean.getContact();
    if (!TextUtils.isEmpty(config)) {
      phone =  config.split(",")[0];
      // The phone number fills the placeholder in the localized operation-hours string. When no
      // contact is configured, a fixed number is used instead.
      tvPhone.setText(String.format(getString(R.string._65_67484327_operation_hours_9am_to_7pm_mon_to_fri), phone));
    }
 else {
      tvPhone.setText(String.format(getString(R.string._65_67484327_operation_hours_9am_to_7pm_mon_to_fri), "+86 5550 0100"));
    }
  }

  @Override
  protected void initPresenter() {
    super.initPresenter();
    setupDefaultToolBar(toolBar, getString(R.string.refund_request));
    toolBar.setOnBackClick(this::finish);
  }

  @Override
  protected WalletPresenter createPresenter() {
    return new WalletPresenter(this);
  }

  @Override
  public void onResult(Object o) {

  }

  @Override
  public void onSuccess(Object o) {
    presenter.hideLoading();
    ToastUtils.showToast(getString(R.string.text_withdrawal_succ));
    finish();
  }

  @Override
  public void onError(String errorMessage) {
    presenter.hideLoading();
    // Only code "534" leads anywhere, by opening the refund request form. Every other error just
    // hides the loading dialog.
    if ("534".equals(errorMessage)) {
      RefundReqActivity.start(this);
    }
  }

  @Override
  public void hideLoading() {
    presenter.hideLoading();
    DialogUtil.getInstance().showWithTextDialog(this, getString(R.string.text_bank_card));
  }

  @Override
  public void showWallet(double avalableSize, int recordSize) {

  }

  @OnClick(R.id.refund)
  public void onViewClicked(View view) {
    switch (view.getId()) {

      case R.id.refund:
        // Nothing is sent until the user confirms, and cancelling only closes the dialog.
        DialogUtil.getInstance().warningGeneralDialog(this, getResources().getString(R.string.dialog_title), getResources().getString(R.string.dialog_refund_content), getResources().getString(R.string.Public_Cancel), getResources().getString(R.string.dialog_ok), false, new DialogUtil.DialogListener() {
          @Override
          public void onNegativeClick() {
          }

          @Override
          public void onPositiveClick(String input1) {
            // Loading is shown before withdraw so that onSuccess or onError can hide it when the
            // request returns.
            presenter.showLoading(RefundActivity.this);
            presenter.withdraw();
          }
        });
        break;

    }
  }
}
