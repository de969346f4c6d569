/*
 * Turns the card form into a Stripe token and saves the card through the presenter. initEvents
 * wires the add button to addCard. The token listener shows the loading dialog when the request
 * starts, and on success builds the request and calls bindBank2. The result comes back through the
 * CardView2 callbacks onSuccess and onError, and both hide the dialog.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.content.Intent;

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

import m1.CardView2;

/**
 * Adds a card: the card form becomes a Stripe token, which is saved (bindBankNew). Opened for the
 * wallet (from the rent screen), the wallet shows next.
 */
public class AddCardActivity extends BaseActivity<BankPresenter<CardView2>> implements CardView2 {

    private Stripe stripe;
    private CardInputWidget cardInput;
    private boolean forWallet;

    /**
     * Same as startForWallet with false, so a successful add only closes this screen.
     */
    public static void start(Activity activity) {
        startForWallet(activity, false);
    }

    public static void startForWallet(Activity activity, boolean forWallet) {
        Intent intent = new Intent(activity, AddCardActivity.class);
        // The key must match the one read in initEvents, where a missing extra counts as false.
        intent.putExtra("forWallet", forWallet);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected BankPresenter<CardView2> createPresenter() {
        return new BankPresenter<>(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // This runs in initEvents, which BaseActivity.onCreate calls last, after the layout, the
        // views and the presenter are set up.
        forWallet = getIntent().getBooleanExtra("forWallet", false);
        setupToolBar(findViewById(R.id.toolBar), getString(R.string.payment_card_information), R.color.white);
        cardInput = findViewById(R.id.card_input_widget);
        stripe = StripeHelper.getInstance().initStripe(this);
        findViewById(R.id.card_btn_add).setOnClickListener(v -> {
            // Clicks that AntiShakeUtil rejects start no token request.
            if (!AntiShakeUtil.isInvalidClick(v)) {
                addCard();
            }
        });
    }

    private void addCard() {
        StripePaymentExKt.getStripeCardToken(stripe, cardInput, new StripeListener() {
            @Override
            public void onRequestToken() {
                // The dialog stays up through the bind call and is hidden in onSuccess or onError.
                presenter.showLoading(AddCardActivity.this);
            }

            @Override
            public void onFinish(Token token) {
                presenter.bindBank2(bankRequest(token));
            }

            @Override
            public void onError(String msg) {
                // Token failures take the same path as server errors: the dialog is hidden and the
                // message, if any, is shown.
                AddCardActivity.this.onError(msg);
            }
        });
    }

    /** The card of the token as bindBankNew takes it (last four digits, MM/YY, token id). */
    static BankRequest bankRequest(Token token) {
        BankRequest bankRequest = new BankRequest();
        bankRequest.bank_no = token.getCard().getLast4();
        // The month is not zero-padded and the year keeps its last two digits. For example, month
        // 3 of 2031 gives "3/31".
        bankRequest.bank_expire = token.getCard().getExpMonth() + "/" + String.valueOf(token.getCard().getExpYear()).substring(2);
        bankRequest.bank_cvv = "";
        bankRequest.bank_token = token.getId();
        bankRequest.card_id = token.getCard().getId();
        return bankRequest;
    }

    @Override
    public void onSuccess(Object data) {
        presenter.hideLoading();
        // Only a BankBindResp closes the screen. Any other data just hides the dialog.
        if (data instanceof BankBindResp) {
            if (forWallet) {
                // The wallet is started before finish, so it takes this screen's place.
                startActivity(new Intent(this, WalletActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onError(String message) {
        presenter.hideLoading();
        // An empty message hides the dialog without showing a toast.
        if (!StrUtil.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
    }
}
