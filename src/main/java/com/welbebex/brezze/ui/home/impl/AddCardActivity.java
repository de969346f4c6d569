package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.stripe.android.Stripe;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankBindResp;
import com.welbebex.brezze.http.request.BankRequest;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.BankPresenter;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.pay.StripeHelper;
import com.welbebex.brezze.utils.pay.StripeListener;
import com.welbebex.brezze.utils.pay.StripePaymentExKt;
import com.welbebex.brezze.widget.ToolBar;

import m1.CardView2;

/**
 * 绑定银行卡: turns the card form into a Stripe token and binds it (bindBankNew). Opened for the
 * wallet (forWallet), the wallet then shows the new card.
 */
public class AddCardActivity extends BaseActivity<BankPresenter<CardView2>> implements CardView2, View.OnClickListener {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.card_tv_notify)
    TextView tvNotify;
    @BindView(R.id.card_input_widget)
    CardInputWidget cardInput;
    @BindView(R.id.scan_card)
    ImageView scanCard;
    @BindView(R.id.card_save_check)
    CheckBox boxSave;
    @BindView(R.id.payment_box_terms)
    CheckBox termsCheck;
    @BindView(R.id.payment_tv_terms)
    TextView termsText;
    @BindView(R.id.payment_tv_link)
    TextView linkText;
    @BindView(R.id.card_btn_pay)
    Button btnAdd;

    private boolean forWallet;
    private Stripe stripe;

    public static void start(Activity activity) {
        startForWallet(activity, false);
    }

    public static void startForWallet(Activity activity, boolean forWallet) {
        Intent intent = new Intent(activity, AddCardActivity.class);
        intent.putExtra("forWallet", forWallet);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalpay_card;
    }

    @Override
    protected BankPresenter<CardView2> createPresenter() {
        return new BankPresenter<>(this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupToolBar(toolBar, getString(R.string.payment_card_information), R.color.white);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        forWallet = getIntent().getBooleanExtra("forWallet", false);
        stripe = StripeHelper.getInstance().initStripe(this);
        cardInput.setPostalCodeEnabled(false);
        tvNotify.setText(getString(R.string.text_bank_to_continue));
        // 绑卡即保存
        scanCard.setVisibility(View.GONE);
        boxSave.setVisibility(View.GONE);
        btnAdd.setText(getString(R.string.lbl_save));
        btnAdd.setOnClickListener(this);
        termsText.setOnClickListener(this);
        linkText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (AntiShakeUtil.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.card_btn_pay:
                if (!termsCheck.isChecked()) return;
                StripePaymentExKt.getStripeCardToken(stripe, cardInput, new StripeListener() {
                    @Override
                    public void onRequestToken() {
                        presenter.showLoading(AddCardActivity.this);
                    }

                    @Override
                    public void onFinish(Token token) {
                        BankRequest bankRequest = new BankRequest();
                        bankRequest.bank_no = token.getCard().getLast4();
                        bankRequest.bank_expire = token.getCard().getExpMonth() + "/" +
                                String.valueOf(token.getCard().getExpYear()).substring(2);
                        bankRequest.bank_cvv = "";
                        bankRequest.bank_token = token.getId();
                        bankRequest.card_id = token.getCard().getId();
                        presenter.bindBank2(bankRequest);
                    }

                    @Override
                    public void onError(String msg) {
                        presenter.hideLoading();
                        if (!StrUtil.isEmpty(msg)) {
                            ToastUtils.showToast(AddCardActivity.this, msg, true);
                        }
                    }
                });
                break;
            case R.id.payment_tv_terms:
            case R.id.payment_tv_link:
                WalletTermActivity.launch(this);
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        presenter.hideLoading();
        if (data instanceof BankBindResp && ((BankBindResp) data).getData() != null) {
            ToastUtils.showToast(getString(R.string.Public_Alert_Success));
            if (forWallet) {
                WalletActivity.start(this);
            }
            finish();
        }
    }

    @Override
    public void onError(String message) {
        presenter.hideLoading();
        if (!StrUtil.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void hideLoading() {
        presenter.hideLoading();
    }
}
