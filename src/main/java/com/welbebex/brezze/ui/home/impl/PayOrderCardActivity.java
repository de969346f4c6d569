/*
 * Turns a card typed into Stripe's CardInputWidget into a Stripe token and saves it with
 * presenter.bindBank, then uses the returned card to pay the kind of order given by orderType.
 * Server replies come back through onSuccess(), which branches on the reply's class. A
 * BankBindResp starts the payment. A PaymentInfoRes either ends the flow at once or hands its
 * client secret to Stripe. A StripPayResponse ends the flow in paid(). After Stripe's own
 * confirmation, onActivityResult() sends the payment intent id to presenter.confirmStripePayment.
 * orderNo, orderType and stripe are shared along this whole chain.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.stripe.android.Stripe;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankBindResp;
import com.welbebex.brezze.entity.BuyRequest;
import com.welbebex.brezze.entity.CardEntity;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.entity.SwapPayRequest;
import com.welbebex.brezze.http.request.LostRequest;
import com.welbebex.brezze.http.request.PayRequest;
import com.welbebex.brezze.http.request.PayResultRequest;
import com.welbebex.brezze.http.response.StripPayResponse;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.presenter.PaymentPresenter;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.pay.StripeHelper;
import com.welbebex.brezze.utils.pay.StripeListener;
import com.welbebex.brezze.utils.pay.StripePayResultListener;
import com.welbebex.brezze.utils.pay.StripePaymentExKt;
import com.welbebex.brezze.widget.ToolBar;

import views.PayView;

/**
 * Pays an order with a new card: the card is saved (bindBankNew) and the order is then paid with
 * it, as a saved card pays on the payment screen: the rental fee (type 4, with its coupon), a
 * lost power bank (6), a bought one (7, 9) or a swap.
 */
public class PayOrderCardActivity extends BaseActivity<PaymentPresenter> implements PayView {

    /** Order type of a swap, which has no order number yet. */
    private static final int TYPE_SWAP = -1;

    /**
     * Taken from the "type" extra and set to TYPE_SWAP when missing. It picks the request in
     * payWithCard(), the type sent with the Stripe confirmation, and the screen shown after
     * paid().
     */
    private int orderType;
    /**
     * In cents, and used only for the amount shown on screen.
     */
    private int amount;
    /**
     * Null for a swap. It can be replaced by the order number in a PaymentInfoRes, and that value
     * is then sent with the Stripe confirmation and passed to PbProcessActivity.
     */
    private String orderNo;
    private String serialNo;
    /**
     * -1 means no coupon, and only the type 4 branch of payWithCard() reads it.
     */
    private int couponId = -1;
    /**
     * Set in initEvents() before the pay button gets its listener. The same instance is used to
     * tokenize the card, start the Stripe payment and read its result.
     */
    private Stripe stripe;
    private CardInputWidget cardInput;

    /** A swap at station sno, paid with a new card (payType: the method picked before). */
    public static void startPayOrder(Activity activity, int payType, int amount, String sno) {
        Intent intent = intent(activity, TYPE_SWAP, amount, null, sno);
        intent.putExtra("payType", payType);
        activity.startActivity(intent);
    }

    /** The rental fee of an order, less the coupon (-1: none). */
    public static void startPayOrderWithCoupon(Activity activity, int orderType, String orderNo, int amount, int couponId) {
        Intent intent = intent(activity, orderType, amount, orderNo, "");
        intent.putExtra("couponId", couponId);
        activity.startActivity(intent);
    }

    /** A lost (6) or bought (7, 9) power bank. */
    public static void startPayOrderWithOrderNo(Activity activity, int orderType, int amount, String orderNo, String sno) {
        activity.startActivity(intent(activity, orderType, amount, orderNo, sno));
    }

    /**
     * All three starters go through here, so "type", "needMoney", "orderNo" and "sno" are always
     * present. "couponId" and "payType" are added only by their own starters.
     */
    private static Intent intent(Activity activity, int orderType, int amount, String orderNo, String sno) {
        Intent intent = new Intent(activity, PayOrderCardActivity.class);
        intent.putExtra("type", orderType);
        intent.putExtra("needMoney", amount);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("sno", sno);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_order_card;
    }

    @Override
    protected PaymentPresenter createPresenter() {
        return new PaymentPresenter(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // A missing type falls into the swap branch of payWithCard(), and a missing couponId means
        // no coupon.
        orderType = getIntent().getIntExtra("type", TYPE_SWAP);
        amount = getIntent().getIntExtra("needMoney", 0);
        orderNo = getIntent().getStringExtra("orderNo");
        serialNo = getIntent().getStringExtra("sno");
        couponId = getIntent().getIntExtra("couponId", -1);
        setupToolBar(findViewById(R.id.toolBar), getString(R.string.payment_card_information), R.color.white);
        ((TextView) findViewById(R.id.card_tv_amount)).setText(String.format("$%.2f", amount / 100.0));
        cardInput = findViewById(R.id.card_input_widget);
        stripe = StripeHelper.getInstance().initStripe(this);
        findViewById(R.id.card_btn_pay).setOnClickListener(v -> {
            // Taps that AntiShakeUtil.isInvalidClick rejects do nothing. Each accepted tap starts
            // a new round of tokenizing the card and binding it.
            if (!AntiShakeUtil.isInvalidClick(v)) {
                saveCard();
            }
        });
    }

    /**
     * Tokenizes whatever the widget holds. The token goes to presenter.bindBank through
     * AddCardActivity.bankRequest, and the bind reply arrives in onSuccess() as a BankBindResp.
     */
    private void saveCard() {
        StripePaymentExKt.getStripeCardToken(stripe, cardInput, new StripeListener() {
            @Override
            public void onRequestToken() {
                presenter.showLoading(PayOrderCardActivity.this);
            }

            @Override
            public void onFinish(Token token) {
                presenter.bindBank(AddCardActivity.bankRequest(token));
            }

            @Override
            public void onError(String msg) {
                // Qualified with the activity, because the anonymous listener has its own
                // onError(String) that would otherwise be called.
                PayOrderCardActivity.this.onError(msg);
            }
        });
    }

    /** Pays the order with the card just saved. */
    private void payWithCard(CardEntity card) {
        // Any type other than 4, 6, 7 and 9 falls into the last branch and is paid as a swap, and
        // that includes TYPE_SWAP.
        if (orderType == 4) {
            PayRequest request = new PayRequest();
            request.orderId = orderNo;
            // In every branch the saved card's id goes into the payType field, with its customerId
            // beside it.
            request.payType = card.getId();
            request.customerId = card.getCustomerId();
            // Only a real coupon is set. With -1 the coupon field keeps its default.
            if (couponId != -1) {
                request.coupon = couponId;
            }
            presenter.pay(request);
        } else if (orderType == 6) {
            LostRequest request = new LostRequest();
            request.orderno = orderNo;
            request.payType = card.getId();
            request.customerId = card.getCustomerId();
            request.currency = "sgd";
            presenter.reportLost(request);
        } else if (orderType == 7 || orderType == 9) {
            BuyRequest request = new BuyRequest();
            request.payType = card.getId();
            request.orderNo = orderNo;
            request.sno = serialNo;
            request.customerId = card.getCustomerId();
            request.currency = "sgd";
            presenter.buyPowerbank(request);
        } else {
            // A swap request carries the station's sno and no orderNo.
            SwapPayRequest request = new SwapPayRequest();
            request.sno = serialNo;
            request.payType = card.getId();
            request.customerId = card.getCustomerId();
            request.currency = "sgd";
            presenter.paySwapPowerbank(request);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Loading is hidden for every reply, and the branches that call the server again show it
        // once more.
        presenter.hideLoading();
        if (data instanceof BankBindResp) {
            CardEntity card = ((BankBindResp) data).getData();
            // A bind reply without a card cannot be paid with, so it is reported as a payment
            // failure.
            if (card == null) {
                onError(getString(R.string.text_pay_fail));
                return;
            }
            presenter.showLoading(this);
            payWithCard(card);
        } else if (data instanceof PaymentInfoRes) {
            PaymentInfoRes res = (PaymentInfoRes) data;
            // The current orderNo is kept unless the reply has a non-empty one. For a swap, which
            // starts with null, this is the only place orderNo gets set.
            if (res.getData() != null && !TextUtils.isEmpty(res.getData().getOrderno())) {
                orderNo = res.getData().getOrderno();
            }
            // With no client secret there is nothing left to confirm with Stripe, so the order
            // counts as paid. With a secret, StripeHelper.startStripePay runs, and this activity
            // reads its outcome in onActivityResult().
            String secret = res.getData() == null ? null : res.getData().getClientSecret();
            if (StrUtil.isEmpty(secret)) {
                paid();
            } else {
                StripeHelper.getInstance().startStripePay(this, stripe, secret);
            }
        } else if (data instanceof StripPayResponse) {
            paid();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to onStripePayResult with the same stripe instance, and
        // the listener below decides what happens next.
        StripeHelper.getInstance().onStripePayResult(stripe, requestCode, data, new StripePayResultListener() {
            @Override
            public void onSuccessResult(String paymentIntentId) {
                PayResultRequest request = new PayResultRequest();
                request.setPaymentIntentId(paymentIntentId);
                request.setOrderNo(orderNo);
                // A rental-fee order (type 4) is confirmed as type 3, and every other order keeps
                // its own type. For example, 6 stays 6 and a swap sends -1.
                request.setType(orderType == 4 ? 3 : orderType);
                presenter.showLoading(PayOrderCardActivity.this);
                presenter.confirmStripePayment(request);
            }

            @Override
            public void onNetDismiss() {
                presenter.hideLoading();
            }

            @Override
            public void onPaymentFailed(String type, String msg) {
                // An empty message from Stripe falls back to the generic payment-failure text.
                onError(StrUtil.isEmpty(msg) ? getString(R.string.text_pay_fail) : msg);
            }
        });
    }

    /** The order is paid: a bought power bank is ejected next, the rest go back to the map. */
    private void paid() {
        ToastUtils.showToast(getString(R.string.text_pay_success));
        // Only type 9 goes on to PbProcessActivity with the current orderNo. Type 7, like the
        // other types, goes to MainActivity.
        if (orderType == 9) {
            PbProcessActivity.start(this, orderNo);
        } else {
            MainActivity.start(this);
        }
        // Closes the card form, so Back does not return to an order that is already paid.
        finish();
    }

    @Override
    public void onError(String message) {
        presenter.hideLoading();
        // An empty message only hides the loading and shows nothing.
        if (!StrUtil.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void onFinish() {
        presenter.hideLoading();
    }
}
