/*
 * Screen for scanning to buy, or for paying against an existing order, chosen by the orderNo
 * extra. initEvents sets the button text and shows the swap link only when DataManager records a
 * purchase. initPresenter then loads the wallet, and the amount it returns is kept for the payment
 * screen. The button opens RichScanActivity, or for an order opens PayOrderActivity and finishes.
 * Server replies arrive through onSuccess and onError, which map known results to RichScanActivity
 * reasons.
 */
package com.welbebex.brezze.ui.mine.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankCardExpiredOrRentInfo;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.impl.PayOrderActivity;
import com.welbebex.brezze.ui.home.impl.RichScanActivity;
import com.welbebex.brezze.ui.home.impl.SwapAdsActivity;
import com.welbebex.brezze.ui.home.presenter.WalletPresenter;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.ToolBar;

import m1.CardView2;

public class ReportLostActivity extends BaseActivity<WalletPresenter> implements CardView2 {

    public static void start(Context context) {
        Intent intent = new Intent(context, ReportLostActivity.class);
        // An empty string marks the no-order mode, and StrUtil.isEmpty and TextUtils.isEmpty both
        // treat it the same as a missing extra.
        intent.putExtra("orderNo", "");
        context.startActivity(intent);
    }

    public static void startWithOrder(Context context, String orderNo) {
        Intent intent = new Intent(context, ReportLostActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.reportLost)
    Button reportLost;
    @BindView(R.id.tv_buyOpStep)
    TextView tvOPStep;
    @BindView(R.id.tv_op_title)
    TextView tvOPTitle;

    @BindView(R.id.tv_action_swap)
    TextView tvActionSwap;

    private String orderNo;

    /**
     * Zero until showWallet delivers the amount from loadWallet, so a tap before that passes 0 to
     * PayOrderActivity.
     */
    private int walletAmount;

    /**
     * Starts the card or rent check. Its result arrives in onSuccess as a
     * BankCardExpiredOrRentInfo or in onError as a code.
     */
    private void requestCardOrRentInfo() {
        presenter.showLoading(this);
        presenter.checkBankCardExpiredOrRent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_lost;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        orderNo = getIntent().getStringExtra("orderNo");
        // Without an order the button reads as scan-to-buy. With an order it shows the buy-help
        // text and a loading dialog.
        if(StrUtil.isEmpty(orderNo)) {
            tvOPTitle.setVisibility(View.VISIBLE);
            tvOPStep.setVisibility(View.VISIBLE);
            tvOPTitle.setVisibility(View.INVISIBLE);
            tvOPStep.setVisibility(View.GONE);
            reportLost.setText(getString(R.string.left_scan_buy));
        } else {
            tvOPTitle.setVisibility(View.INVISIBLE);
            tvOPStep.setVisibility(View.GONE);
            reportLost.setText(getString(R.string.help_buyPb));

            presenter.showLoading(this);
        }

        // haveBuyRecord is read only once here, so the swap link's visibility is not updated while
        // the screen stays open.
        if (DataManager.getInstance().haveBuyRecord){
            tvActionSwap.setVisibility(View.VISIBLE);
        }else {
            tvActionSwap.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupToolBar(toolBar, "", R.color.white);
        toolBar.setOnBackClick(this::finish);

        tvActionSwap.setOnClickListener(this::openSwapAds);

        // The wallet request is issued after setup, so showWallet can store the amount both in
        // this field and in DataManager.
        presenter.loadWallet();
    }

    private void openSwapAds(View v){
        SwapAdsActivity.launch(this);
    }
    @Override
    protected WalletPresenter createPresenter() {
        return new WalletPresenter(this);
    }

    @Override
    public void onResult(Object o) {

    }

    @Override
    public void onSuccess(Object response) {
        presenter.hideLoading();
        if(response instanceof BankCardExpiredOrRentInfo) {
            RichScanActivity.startForReason(this, 0);
        }
    }

    @Override
    public void onError(String errorMessage) {
        presenter.hideLoading();
        if(!StrUtil.isEmpty(errorMessage)){
            // Codes map to scan reasons: "528" passes 528 and "501" passes 1. Any other non-empty
            // message is toasted, and an empty one is ignored.
            if(errorMessage.equals("528")) {
                RichScanActivity.startForReason(this, 528);
            } else if(errorMessage.equals("501")) {
                RichScanActivity.startForReason(this, 1);
            } else {
                ToastUtils.showToast(this, errorMessage, false);
            }
        }
    }

    @Override
    public void hideLoading() {
        ToastUtils.showToast("");
        presenter.hideLoading();
    }

    @Override
    public void showWallet(double balance, int amount) {
        presenter.hideLoading();
        walletAmount = amount;
        DataManager.getInstance().setWalletAmount(walletAmount);
    }

    @OnClick(R.id.reportLost)
    public void onViewClicked() {
        if(TextUtils.isEmpty(orderNo)) {
            RichScanActivity.startWithType(this, 4);
        } else {
            if (DataManager.getInstance().getSystemConfig() != null) {
                SystemConfig systemConfig = DataManager.getInstance().getSystemConfig();
                if (systemConfig.getData().getConfig() != null) {
                    // Integer.parseInt throws NumberFormatException unless the configured price is
                    // plain integer text. PayOrderActivity receives 7, that price, the wallet
                    // amount, the order number and an empty string.
                    PayOrderActivity.start(this,
                            7,
                            Integer.parseInt(systemConfig.getData().getConfig().getPrice_per_device()),
                            walletAmount, orderNo, "");
                }
            }
            // finish runs whether or not PayOrderActivity was started.
            finish();
        }
    }
}
