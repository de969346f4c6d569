package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.app.Dialog;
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
import com.welbebex.brezze.entity.BuyRequest;
import com.welbebex.brezze.entity.CardEntity;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.entity.SwapPayRequest;
import com.welbebex.brezze.http.request.BankRequest;
import com.welbebex.brezze.http.request.LostRequest;
import com.welbebex.brezze.http.request.PayRequest;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.presenter.PaymentPresenter;
import com.welbebex.brezze.utils.ActivityHelper;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.MathUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.pay.StripeHelper;
import com.welbebex.brezze.utils.pay.StripeListener;
import com.welbebex.brezze.utils.pay.StripePaymentExKt;
import com.welbebex.brezze.widget.ToolBar;

import views.PayView;

/**
 * 新卡支付: pays an order with a card typed in here. Order types as PayOrderActivity's: 4 rental
 * fee, 6 lost fee, 7 buy the rented power bank, 9 buy at a station; 8 is a swap (PaySwapActivity).
 * A card that is to be saved, and any card for a purchase (its request carries no card token), is
 * bound first and the order paid with the bound card; otherwise the card token pays once.
 */
public class PayOrderCardActivity extends BaseActivity<PaymentPresenter> implements PayView, View.OnClickListener {

    private static final int ORDER_SWAP = 8;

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
    Button btnPay;

    private int orderType;
    private int amount;
    private String orderNo;
    private String serialNo;
    private int couponId = -1;

    private Stripe stripe;
    private Dialog successDialog;
    private String paymentOrderNo;

    /** A swap of the power bank at station sno (orderType is 8). */
    public static void startPayOrder(Activity activity, int orderType, int amount, String sno) {
        Intent intent = new Intent(activity, PayOrderCardActivity.class);
        intent.putExtra("type", orderType);
        intent.putExtra("needMoney", amount);
        intent.putExtra("sno", sno);
        activity.startActivity(intent);
    }

    public static void startPayOrderWithCoupon(Activity activity, int orderType, String orderNo, int amount, int couponId) {
        Intent intent = new Intent(activity, PayOrderCardActivity.class);
        intent.putExtra("type", orderType);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("needMoney", amount);
        intent.putExtra("couponId", couponId);
        activity.startActivity(intent);
    }

    public static void startPayOrderWithOrderNo(Activity activity, int orderType, int amount, String orderNo, String sno) {
        Intent intent = new Intent(activity, PayOrderCardActivity.class);
        intent.putExtra("type", orderType);
        intent.putExtra("needMoney", amount);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("sno", sno);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalpay_card;
    }

    @Override
    protected PaymentPresenter createPresenter() {
        return new PaymentPresenter(this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupToolBar(toolBar, getString(R.string.payment_card_information), R.color.white);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        stripe = StripeHelper.getInstance().initStripe(this);
        orderType = getIntent().getIntExtra("type", -1);
        amount = getIntent().getIntExtra("needMoney", 0);
        orderNo = getIntent().getStringExtra("orderNo");
        serialNo = getIntent().getStringExtra("sno");
        couponId = getIntent().getIntExtra("couponId", -1);
        cardInput.setPostalCodeEnabled(false);
        scanCard.setVisibility(View.GONE);
        tvNotify.setText(getString(R.string.Payment_ByNewCard) + ": $" + MathUtil.roundStr(amount / 100.0));
        btnPay.setOnClickListener(this);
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
                boolean bindFirst = boxSave.isChecked() || orderType == 7 || orderType == 9;
                StripePaymentExKt.getStripeCardToken(stripe, cardInput, new StripeListener() {
                    @Override
                    public void onRequestToken() {
                        presenter.showLoading(PayOrderCardActivity.this);
                    }

                    @Override
                    public void onFinish(Token token) {
                        if (bindFirst) {
                            BankRequest bankRequest = new BankRequest();
                            bankRequest.bank_no = token.getCard().getLast4();
                            bankRequest.bank_expire = token.getCard().getExpMonth() + "/" +
                                    String.valueOf(token.getCard().getExpYear()).substring(2);
                            bankRequest.bank_cvv = "";
                            bankRequest.bank_token = token.getId();
                            bankRequest.card_id = token.getCard().getId();
                            presenter.bindBank(bankRequest);
                        } else {
                            payWithToken(token.getId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        presenter.hideLoading();
                        if (!StrUtil.isEmpty(msg)) {
                            ToastUtils.showToast(PayOrderCardActivity.this, msg, true);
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

    /** One payment with the card token (new card, payType 0). */
    private void payWithToken(String token) {
        switch (orderType) {
            case ORDER_SWAP:
                SwapPayRequest swap = new SwapPayRequest();
                swap.payType = 0;
                swap.sno = serialNo;
                swap.currency = "sgd";
                swap.backToken = token;
                presenter.paySwapPowerbank(swap);
                break;
            case 6:
                LostRequest lost = new LostRequest();
                lost.payType = 0;
                lost.orderno = orderNo;
                lost.currency = "sgd";
                lost.backToken = token;
                presenter.reportLost(lost);
                break;
            default:
                PayRequest pay = new PayRequest();
                pay.payType = 0;
                pay.orderId = orderNo;
                pay.currency = "sgd";
                pay.backToken = token;
                if (couponId != -1) {
                    pay.coupon = couponId;
                }
                presenter.pay(pay);
                break;
        }
    }

    /** Pays with the card just bound, as PayOrderActivity pays with a saved card. */
    private void payWithCard(CardEntity card) {
        String cardType = card.getFunding() == null ? "credit" : card.getFunding();
        switch (orderType) {
            case ORDER_SWAP:
                SwapPayRequest swap = new SwapPayRequest();
                swap.payType = card.getId();
                swap.sno = serialNo;
                swap.currency = "sgd";
                swap.customerId = card.getCustomerId();
                swap.cardType = cardType;
                presenter.paySwapPowerbank(swap);
                break;
            case 6:
                LostRequest lost = new LostRequest();
                lost.payType = card.getId();
                lost.orderno = orderNo;
                lost.currency = "sgd";
                lost.customerId = card.getCustomerId();
                presenter.reportLost(lost);
                break;
            case 7:
            case 9:
                BuyRequest buy = new BuyRequest();
                buy.payType = card.getId();
                buy.orderNo = orderNo;
                buy.sno = serialNo;
                buy.currency = "sgd";
                buy.customerId = card.getCustomerId();
                presenter.buyPowerbank(buy);
                break;
            default:
                PayRequest pay = new PayRequest();
                pay.payType = card.getId();
                pay.orderId = orderNo;
                pay.currency = "sgd";
                pay.customerId = card.getCustomerId();
                pay.cardType = cardType;
                if (couponId != -1) {
                    pay.coupon = couponId;
                }
                presenter.pay(pay);
                break;
        }
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof BankBindResp) {
            BankBindResp resp = (BankBindResp) o;
            if (resp.getData() != null) {
                payWithCard(resp.getData());
            } else {
                presenter.hideLoading();
            }
        } else if (o instanceof PaymentInfoRes) {
            presenter.hideLoading();
            PaymentInfoRes pr = (PaymentInfoRes) o;
            if (pr.getData() != null) {
                paymentOrderNo = pr.getData().getOrderno();
                showSuccessDialog();
            } else {
                onError(getString(R.string.text_pay_fail));
            }
        }
    }

    private void showSuccessDialog() {
        if (successDialog == null) {
            successDialog = DialogUtil.getInstance().showWithTextDialog(this, getString(R.string.Public_Alert_Success));
            successDialog.setOnDismissListener(dialog -> onSuccessDismiss());
        } else {
            successDialog.show();
        }
    }

    private void onSuccessDismiss() {
        DialogUtil.getInstance().cancelTextDialog();
        // 支付页面已完成
        ActivityHelper.getAppManager().finishActivity(PayOrderActivity.class);
        ActivityHelper.getAppManager().finishActivity(PaySwapActivity.class);
        if (orderType == 9) {
            PbProcessActivity.start(this, paymentOrderNo);
        } else if (orderType == ORDER_SWAP) {
            SwapOPActivity.start(this, paymentOrderNo);
        } else {
            if (orderType == 7) {
                DataManager.getInstance().haveBuyRecord = true;
            }
            MainActivity.start(this);
        }
        finish();
    }

    @Override
    public void onError(String message) {
        presenter.hideLoading();
        if (!StrUtil.isEmpty(message)) {
            ToastUtils.showToast(this, message, false);
        }
    }

    @Override
    public void onFinish() {
        presenter.hideLoading();
    }

    @Override
    protected void onDestroy() {
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
        super.onDestroy();
    }
}
