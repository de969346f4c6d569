/*
 * Runs the checkout screen for one order. It reads the order type, the amount due in cents, the
 * wallet balance, the order number and the serial number from the launching Intent. It lists saved
 * cards and payment methods in two RecyclerViews, then turns the user's pick into a pay, buy or
 * lost-report request through PaymentPresenter. Presenter replies arrive in onSuccess, which
 * either shows a success dialog at once or hands off to Stripe, Google Pay, a web checkout page or
 * NetsPaymentHelper; results of those flows come back through onActivityResult. Both lists share
 * one selection, selectedConfig, which syncSelectedConfig aligns with the default payment id from
 * the profile.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.wallet.PaymentsClient;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.BuyRequest;
import com.welbebex.brezze.entity.NewsInfo;
import com.welbebex.brezze.entity.PayMtConfig;
import com.welbebex.brezze.entity.PayOrderInfo;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.entity.ProfileInfo;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.http.request.LostRequest;
import com.welbebex.brezze.http.request.PayBackRequest;
import com.welbebex.brezze.http.request.PayRequest;
import com.welbebex.brezze.http.request.PayResultRequest;
import com.welbebex.brezze.http.response.StripBackResponse;
import com.welbebex.brezze.http.response.StripPayResponse;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.adapter.PaymentAdapter;
import com.welbebex.brezze.ui.home.presenter.PaymentPresenter;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.LanguageUtil;
import com.welbebex.brezze.utils.MathUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.pay.GooglePayInitCallback;
import com.welbebex.brezze.utils.pay.GooglePayResultListener;
import com.welbebex.brezze.utils.pay.NETSPayResultListener;
import com.welbebex.brezze.utils.pay.NetsPaymentHelper;
import com.welbebex.brezze.utils.pay.StripeHelper;
import com.welbebex.brezze.utils.pay.StripePayResultListener;
import com.welbebex.brezze.widget.ToolBar;
import com.stripe.android.Stripe;

import callback.PaymentItemListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import views.PayView;

/*充电支付页*/
public class PayOrderActivity extends BaseActivity<PaymentPresenter> implements PayView {
    /**
     * Request codes for startActivityForResult; onActivityResult routes on them, and any code not
     * matched there falls through to StripeHelper.onStripePayResult.
     */
    private static final int COUPON_REQUEST = 2;
    private static final int GOOGLE_PAY_REQUEST = 51;
    private static final int WEB_PAY_REQUEST = 52;
    private BankInfoResp bankInfo;
    private int orderType;
    private Stripe stripe;
    private PaymentsClient googlePayClient;
    /**
     * Payment method id currently chosen. It starts at 1, the id given to the wallet entry, is
     * replaced by the profile's default when that is above 1, and is set from selectedConfig on
     * each submit.
     */
    private int selectedPayType = 1;
    /**
     * Money values are in cents: needMoney 1250 is shown as "$ 12.50". haveMoney falls back to the
     * stored wallet amount when the Intent gives 0 or less; its Intent default is -1.
     */
    private int haveMoney = 0;
    private int needMoney;
    private int couponCoin = 0;
    /**
     * -1 means no coupon; the pay requests set coupon only when it differs from -1.
     */
    private int couponId = -1;
    private String orderNo = "";
    private String serialNo = "";
    private Dialog successDialog, payOrderDialog;
    /**
     * -1 means the profile has no family circle; entry id 4 is listed only when this differs.
     */
    private int fatherId = -1;
    /**
     * Written by the Google Pay readiness callback and read when the method list is built, to
     * enable or disable the id 6 entry.
     */
    private boolean googlePayReady = true;
    /**
     * Set from the server amount in a PaymentInfoRes reply; used for the Google Pay sheet and for
     * the amount sent back to the server afterwards.
     */
    private double payAmount = 0.00;
    /**
     * Order number returned by the server, passed to PbProcessActivity after a type 9 order
     * succeeds.
     */
    private String paymentOrderNo = "";
    private PayBackRequest payBackRequest;
    private int couponCount = 0;
    private PaymentAdapter cardAdapter = null, methodAdapter = null;
    /**
     * The entry from either list that the pay button submits; while it is null a click does
     * nothing.
     */
    private PayMtConfig selectedConfig = null;
    /**
     * cardConfigs holds unexpired saved cards, methodConfigs the fixed and switchable methods;
     * each backs one adapter, so an edit to a list must be followed by a notify on that adapter.
     */
    private final List<PayMtConfig> cardConfigs = new ArrayList<>(), methodConfigs = new ArrayList<>();
    @BindView(R.id.tv_amount)
    TextView tvPayAmount;
    @BindView(R.id.tv_payment_bis)
    TextView tvPayDes;
    @BindView(R.id.tv_select_coupon)
    TextView tvSelectCoupon;
    @BindView(R.id.tv_promotion_coin)
    TextView tvPromotionCoin;
    @BindView(R.id.promotion_size)
    TextView promotionSize;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.buy_banner_container)
    ConstraintLayout llBuyBanner;
    @BindView(R.id.rcy_plats)
    RecyclerView rcyMethods;
    @BindView(R.id.rcy_binds)
    RecyclerView rcyCards;
    @BindView(R.id.ll_pay_promotion)
    LinearLayout ll_pay_promotion;
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.iv_detail)
    ImageView ivPayInfo;

    /**
     * The extra keys written here are the ones initEvents reads back, and needPay and balance are
     * in cents. Order types 4, 6, 7 and 9 get a description and a pay path; any other value gets
     * neither.
     */
    public static void start(Context context, int orderType, int needPay, int balance, String orderNo, String serialNo) {
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("type", orderType);
        intent.putExtra("needMoney", needPay);
        intent.putExtra("haveMoney", balance);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("sno", serialNo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_order;
    }

    @Override
    public void onResult(Object o) {

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Stripe and the Google Pay client are built first because the later pay paths and
        // onActivityResult use them.
        stripe = StripeHelper.getInstance().initStripe(this);
        googlePayClient = StripeHelper.getInstance().initGooglePay(this, new GooglePayInitCallback() {
            @Override
            public void onGoogleReady(boolean isReady) {
                googlePayReady = isReady;
                Log.d("PayOrderActivity", "----Google ready=" + isReady);
            }
        });
        orderType = getIntent().getIntExtra("type", -1);
        needMoney = getIntent().getIntExtra("needMoney", -1);
        haveMoney = getIntent().getIntExtra("haveMoney", -1);
        orderNo = getIntent().getStringExtra("orderNo");
        serialNo = getIntent().getStringExtra("sno");
        // Type 4 shows rental fees with the order detail icon, 6 the auto-lost charge, and 7 and 9
        // a power bank purchase, where only 9 shows the buy banner.
        if (orderType == 4) {
            llBuyBanner.setVisibility(View.GONE);
            ivPayInfo.setVisibility(View.VISIBLE);
            tvPayDes.setText("For: " + "Rental fees");
        } else if (orderType == 6) {
            llBuyBanner.setVisibility(View.GONE);
            ivPayInfo.setVisibility(View.GONE);
            tvPayDes.setText("For: " + getString(R.string.payment_AutoLostPay));
        } else if (orderType == 7 || orderType == 9) {
            llBuyBanner.setVisibility(orderType == 9 ? View.VISIBLE : View.GONE);
            ivPayInfo.setVisibility(View.GONE);
            tvPayDes.setText("For: " + getString(R.string.payment_purchasePb));
        }
        // Cents to dollars with two decimals: 1250 becomes "$ 12.50".
        tvPayAmount.setText("$ " + String.format("%.2f", needMoney * 1.0 / 100));
        // The Intent default of -1 also lands here, so a missing balance reads the stored wallet
        // amount.
        if (haveMoney <= 0) {
            haveMoney = DataManager.manager.getWalletAmount();
        }

        SystemConfig systemConfig = DataManager.getInstance().getSystemConfig();
        // Must run after the Intent values are read, since the wallet entry's enabled state
        // compares haveMoney with needMoney.
        setupPaymentViews(systemConfig);
        // The profile is requested after both adapters exist, because its reply adds entries and
        // selects one through them.
        presenter.loadProfile();
        // Created here, filled in by submitPayment, then reused by the Google Pay and Stripe
        // result handlers.
        payBackRequest = new PayBackRequest();
        Log.d("TAG", "---Pay-Amount = " + needMoney + " , Balance = " + haveMoney);
    }

    /**
     * Builds the bound card list and the payment method list.
     */
    private void setupPaymentViews(SystemConfig systemConfig) {
        bankInfo = DataManager.getInstance().getBankInfo();
        // Cached cards are listed right away; otherwise the list starts empty and the BankInfoResp
        // reply in onSuccess fills it.
        if (bankInfo != null && bankInfo.getData() != null && bankInfo.getData().size() > 0) {
            buildCardConfigs();
        } else {
            presenter.loadBankList();
        }
        rcyCards.setVisibility(cardConfigs.isEmpty() ? View.GONE : View.VISIBLE);
        cardAdapter = new PaymentAdapter(this, R.layout.item_payment_select, cardConfigs, new PaymentItemListener() {
            @Override
            public void onItemSelected(int position) {
                // Picking a card makes it the selection, saves it as default on the server, lights
                // the pay button and clears the method list, so only one entry across both lists
                // appears selected.
                selectedConfig = cardConfigs.get(position);
                presenter.setDefaultPay(selectedConfig.getId(), 1);
                btn_pay.setBackgroundResource(R.drawable.selector_btn_login);
                methodAdapter.clearSelection();
            }

            @Override
            public void onAddCardClick() {
            }
        });
        rcyCards.setLayoutManager(new LinearLayoutManager(this));
        rcyCards.setAdapter(cardAdapter);

        // The wallet is disabled when the balance is zero or short: haveMoney 500 with needMoney
        // 800 gives true.
        boolean isBalanceOff = haveMoney == 0 || haveMoney < needMoney;
        PayMtConfig walletConfig = new PayMtConfig(getString(R.string.Public_Pay_Wallet), 1);
        walletConfig.setEnable(!isBalanceOff);
        methodConfigs.add(walletConfig);

        // The ids given here (1 wallet, 0 new card, 6, 7, 8, 3, 2 and 4) are the values
        // selectedPayType, submitPayment and onSuccess branch on.
        PayMtConfig newCardConfig = new PayMtConfig(getString(R.string.Payment_ByNewCard), 0);
        methodConfigs.add(newCardConfig);
        PayMtConfig googlePayConfig = new PayMtConfig(getString(R.string.Public_Pay_GooglePay), 6);
        googlePayConfig.setEnable(googlePayReady);
        methodConfigs.add(googlePayConfig);

        PayMtConfig grabPayConfig = new PayMtConfig(getString(R.string.Public_Pay_GrabPay), 7);
        methodConfigs.add(grabPayConfig);

        PayMtConfig payNowConfig = new PayMtConfig(getString(R.string.Public_Pay_PayNow), 8);
        methodConfigs.add(payNowConfig);

        // The id 3 entry is listed only when the system config switch equals 1; a missing config
        // leaves it out.
        if (systemConfig != null && systemConfig.getData() != null && systemConfig.getData().getConfig() != null) {
            int isOpenAliPay = systemConfig.getData().getConfig().getSwitch_alipay();
            if (isOpenAliPay == 1) {
                PayMtConfig aliPayConfig = new PayMtConfig(getString(R.string.Public_Pay_AliPay), 3);
                methodConfigs.add(aliPayConfig);
            }
        }
        PayMtConfig wxPayConfig = new PayMtConfig(getString(R.string.Public_Pay_WeChat), 2);
        methodConfigs.add(wxPayConfig);
        if (fatherId != -1) {
            PayMtConfig familyCircleConfig = new PayMtConfig(getString(R.string.Public_Pay_FamilyCircle), 4);
            methodConfigs.add(familyCircleConfig);
        }
        methodAdapter = new PaymentAdapter(this, R.layout.item_payment_select, methodConfigs, new PaymentItemListener() {
            @Override
            public void onItemSelected(int position) {
                selectedConfig = methodConfigs.get(position);
                presenter.setDefaultPay(selectedConfig.getId(), 1);
                btn_pay.setBackgroundResource(R.drawable.selector_btn_login);
                cardAdapter.clearSelection();
            }

            @Override
            public void onAddCardClick() {
                // The new-card entry opens PayOrderCardActivity with what each order type needs:
                // the coupon for 4, an empty serial for 6, and the serial for 7 and 9.
                switch (orderType) {
                    case 4:
                        PayOrderCardActivity.startPayOrderWithCoupon(PayOrderActivity.this, orderType, orderNo, needMoney, couponId);
                        break;
                    case 6:
                        PayOrderCardActivity.startPayOrderWithOrderNo(PayOrderActivity.this, orderType, needMoney, orderNo, "");
                        break;
                    case 7:
                    case 9:
                        PayOrderCardActivity.startPayOrderWithOrderNo(PayOrderActivity.this, orderType, needMoney, orderNo, serialNo);
                        break;
                }
            }
        });
        rcyMethods.setLayoutManager(new LinearLayoutManager(this));
        rcyMethods.setAdapter(methodAdapter);
    }

    @Override
    public void showLoading() {
        presenter.showLoading(this);
    }

    @Override
    public void onFinish() {
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupToolBar(toolBar, getString(R.string.Payment_Title), R.color.white);
        // Back closes the screen without paying.
        toolBar.setOnBackClick(() -> finish());
        tvSelectCoupon.setOnClickListener(v -> openCouponSelect(v));
        ivPayInfo.setOnClickListener(v -> onPayInfoClick(v));
        btn_pay.setOnClickListener(v -> onPayClick(v));
    }

    private void openCouponSelect(View v) {
        // Coupon selection opens only when haveMoney is above zero.
        if (haveMoney > 0) {
            Intent intent = new Intent(this, SelectCouponActivity.class);
            startActivityForResult(intent, COUPON_REQUEST);
        }
    }

    private void onPayInfoClick(View view) {
        // Only rental orders, type 4, have a detail dialog.
        if (orderType == 4) {
            showPayOrderDialog2();
        }
    }

    private void onPayClick(View view) {
        // Repeated taps are dropped by AntiShakeUtil before any request is made.
        if (AntiShakeUtil.isInvalidClick(view)) return;
        if (selectedConfig != null) {
            submitPayment();
        }
    }

    private void refreshCouponCount() {
        // With no usable coupons the selector is disabled, but the count text is still updated.
        if (couponCount <= 0) {
            tvSelectCoupon.setEnabled(false);
        } else {
            tvSelectCoupon.setEnabled(true);
        }
        promotionSize.setText("You have " + couponCount + " coupon(s) for redemption");
    }

    private void processCoupons(NewsInfo newsInfo) {
        // Counts entries with status 0 as redeemable; couponCount adds to the value it already
        // holds.
        for (NewsInfo.DataBean data : newsInfo.getData()) {
            if (data.getStatus() == 0) {
                couponCount++;
            }
        }
        // post queues the view update on the view's thread.
        promotionSize.post(() -> refreshCouponCount());
    }

    /**
     * After success, type 9 goes on to PbProcessActivity with the server order number, type 7
     * flags a buy record, and every other type returns to MainActivity; the screen finishes in all
     * cases.
     */
    private void onSuccessDismiss(DialogInterface dialog1) {
        DialogUtil.getInstance().cancelTextDialog();
        if (orderType == 9) {
            PbProcessActivity.start(this, paymentOrderNo);
        } else {
            if (orderType == 7) {
                DataManager.getInstance().haveBuyRecord = true;
            }
            MainActivity.start(this);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coupon result: the amount due minus the coupon value, floored at zero. With needMoney
        // 800, coin 300 shows 5.00 and coin 1000 shows $0.00.
        if (requestCode == COUPON_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                couponId = data.getIntExtra("id", -1);
                couponCoin = data.getIntExtra("coin", 0);
                tvPromotionCoin.setText("Redeemed: $" + String.format("%.2f", couponCoin * 1.0 / 100));
                if (couponCoin >= needMoney) {
                    tvPayAmount.setText("$0.00");
                } else if (needMoney > couponCoin) {
                    tvPayAmount.setText(String.format("%.2f", (needMoney - couponCoin) * 1.0 / 100));
                }
            }
        } else if (requestCode == GOOGLE_PAY_REQUEST) {
            // Google Pay result: on success the returned id is sent to the server with payType "2"
            // and payAmount as an int.
            StripeHelper.getInstance().onActivityCallbackResult(stripe, resultCode, data, new GooglePayResultListener() {
                @Override
                public void onSuccessResult(String orderId) {
                    payBackRequest.paymentMethod = orderId;
                    payBackRequest.orderno = orderNo;
                    payBackRequest.payType = "2";
                    payBackRequest.amount = (new BigDecimal(payAmount)).intValue();
                    presenter.callBackStripe(payBackRequest);
                }

                @Override
                public void onNetLoading() {
                    presenter.showLoading(PayOrderActivity.this);
                }

                @Override
                public void onNetDismiss() {
                    presenter.hideLoading();
                }

                @Override
                public void onPaymentCancel() {

                }

                @Override
                public void onPaymentFailed(int code, String msg) {
                    ToastUtils.showToast(PayOrderActivity.this, msg, false);
                }
            });
        } else if (requestCode == WEB_PAY_REQUEST) {
            // The web checkout reports success in the boolean "data" extra and a message in
            // "reason"; a result code other than RESULT_OK is ignored.
            if (resultCode == RESULT_OK) {
                boolean success = data.getBooleanExtra("data", false);
                String reason = data.getStringExtra("reason");
                if (success) {
                    showSuccessDialog();
                } else {
                    ToastUtils.showToast(this, reason, true);
                }
            }
        } else {
            // Any other request code goes to the Stripe result handler. An empty intent id counts
            // as success with no further call; otherwise the server confirms it with type 3 unless
            // payBackRequest carries a type.
            StripeHelper.getInstance().onStripePayResult(stripe, requestCode, data, new StripePayResultListener() {
                @Override
                public void onSuccessResult(String paymentIntentId) {
                    if (StrUtil.isEmpty(paymentIntentId)) {
                        showSuccessDialog();
                    } else {
                        PayResultRequest request = new PayResultRequest();
                        request.setPaymentIntentId(paymentIntentId);
                        request.setOrderNo(orderNo);
                        int type = 3;
                        if(payBackRequest != null && payBackRequest.type != null) {
                            type = payBackRequest.type;
                        }
                        request.setType(type);
                        presenter.confirmStripePayment(request);
                    }
                }

                @Override
                public void onNetDismiss() {
                    presenter.hideLoading();
                }

                @Override
                public void onPaymentFailed(String type, String msg) {
                    if (!StrUtil.isEmpty(msg)) {
                        ToastUtils.showToast(PayOrderActivity.this, msg, true);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cached order that showPayOrderDialog2 reads.
        DataManager.getInstance().setPayOrder(null);
    }

    @Override
    public void onError(String err) {
        // A null message shows no toast.
        if (err != null) {
            ToastUtils.showToast(this, err, false);
        }
    }

    private void dismissPayOrderDialog() {
        // Nulled after dismissing, so the next show builds a new dialog through the lazy path.
        payOrderDialog.dismiss();
        payOrderDialog = null;
    }

    private void dismissSuccessDialog() {
        successDialog.dismiss();
        successDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dialogs are dismissed when the screen pauses; dismissing the success dialog fires its
        // dismiss listener, which runs onSuccessDismiss and so navigates and finishes.
        if (successDialog != null && successDialog.isShowing()) {
            dismissSuccessDialog();
        }
        if (payOrderDialog != null && payOrderDialog.isShowing()) {
            dismissPayOrderDialog();
        }
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof ProfileInfo)   //获取个人信息
        {
            ProfileInfo profileInfo = (ProfileInfo) o;
            // fatherId is read after setupPaymentViews has already built the method list, so the
            // family-circle entry is appended here when it is not listed yet.
            fatherId = profileInfo.getData().getFatherId();
            // hasMethodConfig keeps id 4 from being added twice when the profile is loaded again
            // after a payment.
            if (fatherId != -1 && !hasMethodConfig(4)) {
                methodConfigs.add(new PayMtConfig(getString(R.string.Public_Pay_FamilyCircle), 4));
                methodAdapter.notifyDataSetChanged();
            }
            // A default of 0 or 1 leaves selectedPayType as it is, so the wallet, id 1, stays the
            // default choice.
            if (profileInfo.getData().getDefaultPay() > 1) {
                selectedPayType = profileInfo.getData().getDefaultPay();
            }
            // Re-run after each list change, since the default can only be matched once its entry
            // exists.
            syncSelectedConfig();
        } else if (o instanceof BankInfoResp)  //获取绑定卡列表
        {
            // Cards are cached in DataManager, then appended to the list and the selection is
            // realigned.
            bankInfo = (BankInfoResp) o;
            DataManager.getInstance().saveBankInfo(bankInfo);
            buildCardConfigs();
            rcyCards.setVisibility(cardConfigs.isEmpty() ? View.GONE : View.VISIBLE);
            if (cardAdapter != null) {
                cardAdapter.notifyDataSetChanged();
            }
            syncSelectedConfig();
        } else if (o instanceof NewsInfo) {
            NewsInfo newsInfo = (NewsInfo) o;
            if (newsInfo.getData() != null) {
                // Counting runs on the UI thread because it ends in view updates.
                runOnUiThread(() -> {
                    processCoupons(newsInfo);
                });
            } else {
                promotionSize.setText("You have 0 coupon(s) for redemption");
            }
        } else if (o instanceof PaymentInfoRes) {
            PaymentInfoRes pr = (PaymentInfoRes) o;
            // PaymentInfoRes is the reply to a pay, buy or lost request. payAmount keeps the
            // integer part of the server money, e.g. 1250.7 becomes 1250.
            if (pr.getData() != null) {
                payAmount = BigDecimal.valueOf(pr.getData().getMoney()).intValue();
                paymentOrderNo = pr.getData().getOrderno();
                // Ids 0, 1 and 4, and any id above 10, are treated as settled by the server, so
                // success shows at once; the other ids start a client-side flow with the data
                // returned.
                if (selectedPayType == 0 || selectedPayType == 1 || selectedPayType == 4 || selectedPayType > 10) {
                    btn_pay.setBackgroundResource(R.drawable.shape_btn_refund_bg);
                    btn_pay.setText(getString(R.string.text_done));
                    showSuccessDialog();
                    // Rental orders skip the profile reload; other order types load the profile
                    // again after paying.
                    if (orderType != 4) {
                        presenter.loadProfile();
                    }
                } else {
                    if (selectedPayType == 6) {
                        // Google Pay gets payAmount through MathUtil.divPaymentAmount with divisor
                        // 100, and its result returns under GOOGLE_PAY_REQUEST.
                        double result = MathUtil.divPaymentAmount(payAmount, 100);
                        StripeHelper.getInstance().onGooglePayRequest(this, googlePayClient, result, GOOGLE_PAY_REQUEST);
                    } else if (selectedPayType == 7) {
                        String secret = pr.getData().getClientSecret();
                        // Id 7 is started through StripeHelper with the client secret from the
                        // reply.
                        StripeHelper.getInstance().startGrabPay(this, stripe, secret, "");
                    } else if (selectedPayType == 8) {
                        String secret = pr.getData().getClientSecret();
                        String env = "1";
                        // Ids 8 and 2 open the same web checkout page in RentWebActivity and
                        // differ only in the type parameter, "1" or "0". The base address comes
                        // from the brezze.api.url system property, and the result returns under
                        // WEB_PAY_REQUEST.
                        RentWebActivity.start(this, System.getProperty("brezze.api.url", "https://api.service.example/") + String.format("payments/stripe/checkout/index.html?cs=%1$s&type=%2$s&ln=%3$s&env=%4$s&", secret, "1", LanguageUtil.getLocalLanguage(), env), WEB_PAY_REQUEST);
                    } else if (selectedPayType == 2) {
                        String secret = pr.getData().getClientSecret();
                        String env = "1";
                        RentWebActivity.start(this, System.getProperty("brezze.api.url", "https://api.service.example/") + String.format("payments/stripe/checkout/index.html?cs=%1$s&type=%2$s&ln=%3$s&env=%4$s&", secret, "0", LanguageUtil.getLocalLanguage(), env), WEB_PAY_REQUEST);
                    } else if (selectedPayType == 3) {
                        String secret = pr.getData().getClientSecret();
                        // Id 3 reports through its own listener rather than through
                        // onActivityResult.
                        StripeHelper.getInstance().startAlipay(this, stripe, secret, new StripePayResultListener() {
                            @Override
                            public void onSuccessResult(String paymentIntentId) {
                                Log.e("Pay", "-----AliPay result:--" + paymentIntentId);
                                showSuccessDialog();
                            }

                            @Override
                            public void onNetDismiss() {
                                presenter.hideLoading();
                            }

                            @Override
                            public void onPaymentFailed(String type, String msg) {
                                if (!StrUtil.isEmpty(msg)) {

                                    ToastUtils.showToast(PayOrderActivity.this, msg, true);
                                }
                            }

                        });

                    } else if (selectedPayType == 10) {
                        // Id 10 passes the app id, client secret and transaction request from the
                        // reply to NetsPaymentHelper; failure code "9" is shown as a cancel
                        // message.
                        final String sKey = pr.getData().getAppID();
                        final String clientId = pr.getData().getClientSecret();
                        final String txnReq = pr.getData().getTxReq();
                        NetsPaymentHelper.getInstance().startENetPayment(this, sKey, clientId, txnReq, new NETSPayResultListener() {
                            @Override
                            public void onSuccessResult(String business_num) {
                                showSuccessDialog();
                            }

                            @Override
                            public void onPaymentFailed(String code, String msg) {
                                if (code.equals("9")) {
                                    ToastUtils.showToast(PayOrderActivity.this, getString(R.string.text_pay_cancel), true);
                                } else {
                                    ToastUtils.showToast(PayOrderActivity.this, msg, true);
                                }
                            }
                        });

                    }

                }

            } else {
                // With no data in the reply, the button switches to the done state and no success
                // dialog is shown.
                btn_pay.setBackgroundResource(R.drawable.shape_btn_refund_bg);
                btn_pay.setText(getString(R.string.text_done));
                if (orderType != 4) {
                    presenter.loadProfile();
                }
            }
        } else if (o instanceof StripBackResponse) {
            StripBackResponse back = (StripBackResponse) o;
            StripBackResponse.StripBack stripBack = back.getData();

            // Status 1 means paid, 2 failed, and 3 needs a further Stripe step with the returned
            // client secret; any other value does nothing.
            if (stripBack != null) {
                int status = stripBack.getSuccess();
                switch (status) {
                    case 1:
                        showSuccessDialog();
                        break;
                    case 2:
                        onError(getString(R.string.text_pay_fail));
                        break;
                    case 3:
                        String clientSecret = stripBack.getClientSecret();
                        if (StrUtil.isEmpty(clientSecret)) {
                            onError(getString(R.string.text_pay_fail));
                        } else {
                            StripeHelper.getInstance().startStripePay(PayOrderActivity.this, stripe, clientSecret);
                        }
                        break;
                }
            } else {
                onError(getString(R.string.text_pay_fail));
            }
        } else if (o instanceof StripPayResponse) {
            showSuccessDialog();
        }
    }

    @Override
    public void onChooseResult(boolean isSuccess) {
        if (!isSuccess) {
            ToastUtils.showToast(getResources().getString(R.string.Choose_to_fail));
        }
    }


    /**
     * Expired cards are skipped. Each card entry carries -1, the card's own id and its data, and
     * submitPayment tells cards from methods by getConfigId() == -1.
     */
    private void buildCardConfigs() {
        PayMtConfig bankConfig;
        for (BankInfoResp.BankBean bean : bankInfo.getData()) {
            if (bean.getIsExpired() == 1) continue;
            bankConfig = new PayMtConfig(bean.getBankNo(), -1, bean.getId(), bean);
            cardConfigs.add(bankConfig);
        }
    }

    /**
     * Types 6, 7 and 9 go to reportLost for 6 or buyPowerbank for 7 and 9; type 4 goes to pay. In
     * each branch a saved card sends its customer id, the wallet id 1 is sent directly, and any
     * other id goes through requestBuy or requestPay. Type 4 also handles id 4 directly.
     */
    private void submitPayment() {
        selectedPayType = selectedConfig.getId();
        payBackRequest.type = orderType;
        payBackRequest.orderno = orderNo;
        if (orderType == 7 || orderType == 9 || orderType == 6) {
            if (selectedConfig.getConfigId() == -1) {
                requestBuyWithCard(selectedConfig.getDataBean());
            } else {
                if (selectedPayType == 1) {
                    if(orderType == 6) {
                        LostRequest lostRequest = new LostRequest();
                        lostRequest.orderno = orderNo;
                        lostRequest.payType = 1;
                        lostRequest.currency = "sgd";
                        presenter.reportLost(lostRequest);
                    } else {
                        BuyRequest buyRequest = new BuyRequest();
                        buyRequest.payType = 1;
                        buyRequest.orderNo = orderNo;
                        buyRequest.sno = serialNo;
                        buyRequest.currency = "sgd";
                        presenter.buyPowerbank(buyRequest);
                    }

                } else {
                    requestBuy(selectedPayType);
                }
            }
        } else if (orderType == 4) {
            // Rental payments confirm with type 3 instead of the order type; the Stripe result
            // handler reads this value.
            payBackRequest.type = 3;
            payBackRequest.orderno = orderNo;
            if (selectedConfig.getConfigId() == -1) {
                requestPayWithCard(selectedConfig.getDataBean());
            } else {
                if (selectedPayType == 1) {
                    PayRequest request = new PayRequest();
                    request.orderId = orderNo;
                    request.currency = "sgd";
                    request.payType = 1;
                    if (couponId != -1) {
                        request.coupon = couponId;
                    }
                    presenter.pay(request);
                } else if (selectedPayType == 4) {

                    PayRequest request = new PayRequest();
                    request.orderId = orderNo;
                    request.currency = "sgd";
                    request.payType = 4;
                    if (couponId != -1) {
                        request.coupon = couponId;
                    }
                    presenter.pay(request);
                } else {
                    requestPay(selectedPayType);
                }
            }
        }
    }

    private void requestBuy(int payType) {
        if(orderType == 6) {
            LostRequest lostRequest = new LostRequest();
            lostRequest.payType = payType;
            lostRequest.orderno = orderNo;
            lostRequest.currency = "sgd";
            presenter.reportLost(lostRequest);
        } else {
            BuyRequest request = new BuyRequest();
            request.payType = payType;
            request.orderNo = orderNo;
            request.sno = serialNo;
            request.currency = "sgd";
            presenter.buyPowerbank(request);
        }
    }

    /**
     * The lost report sends the card id as payType, while the buy request sends selectedPayType,
     * which submitPayment set to the same entry's id. A card without a customer id shows a toast
     * and sends nothing.
     */
    private void requestBuyWithCard(BankInfoResp.BankBean bean) {
        if (bean != null && bean.getCustomerId() != null) {
            if(orderType == 6) {
                LostRequest lostRequest = new LostRequest();
                lostRequest.payType = bean.getId();
                lostRequest.orderno = orderNo;
                lostRequest.customerId = bean.getCustomerId();
                lostRequest.currency = "sgd";
                presenter.reportLost(lostRequest);
            } else {
                BuyRequest request = new BuyRequest();
                request.payType = selectedPayType;
                request.orderNo = orderNo;
                request.sno = serialNo;
                request.customerId = bean.getCustomerId();
                request.currency = "sgd";
                presenter.buyPowerbank(request);
            }
        } else {
            ToastUtils.showToast("Wrong card data, please choose another payment method!");
        }
    }

    private void requestPayWithCard(BankInfoResp.BankBean bean) {
        if (bean != null && bean.getCustomerId() != null) {
            PayRequest request = new PayRequest();
            request.orderId = orderNo;
            request.currency = "sgd";
            request.payType = bean.getId();
            request.customerId = bean.getCustomerId();
            // The card type defaults to "credit" when the card data has no funding value.
            request.cardType = (bean.getFunding() == null) ? "credit" : bean.getFunding();
            if (couponId != -1) {
                request.coupon = couponId;
            }
            presenter.pay(request);
        } else {
            ToastUtils.showToast("Wrong card data, please choose another payment method!");
        }
    }

    /**
     * Pay request for ids with no special handling; the coupon is attached only when one was
     * chosen.
     */
    private void requestPay(int payType) {
        PayRequest request = new PayRequest();
        request.orderId = orderNo;
        request.currency = "sgd";
        request.payType = payType;
        if (couponId != -1) {
            request.coupon = couponId;
        }
        presenter.pay(request);
    }

    @Override
    protected PaymentPresenter createPresenter() {
        return new PaymentPresenter(this);
    }

    /**
     * Cards are searched first, so when a card and a method share the default id the card wins;
     * when nothing matches, the current selection is left untouched.
     */
    private synchronized void syncSelectedConfig() {
        PayMtConfig selection = null;
        selection = searchIfMatches(selection, cardConfigs);
        if (selection != null) {
            btn_pay.setBackgroundResource(R.drawable.selector_btn_login);
            selectedConfig = selection;
            cardAdapter.selectById(selection.getId());
            methodAdapter.clearSelection();
        } else {
            selection = searchIfMatches(selection, methodConfigs);
            if (selection != null) {
                btn_pay.setBackgroundResource(R.drawable.selector_btn_login);
                selectedConfig = selection;
                methodAdapter.selectById(selection.getId());
                cardAdapter.clearSelection();
            }
        }
    }

    /**
     * Returns the first entry whose id equals selectedPayType, or the passed-in value when none
     * does.
     */
    private PayMtConfig searchIfMatches(PayMtConfig selection, List<PayMtConfig> configs) {
        for (PayMtConfig config : configs) {
            if (config.getId() == selectedPayType) {
                selection = config;
                break;
            }
        }
        return selection;
    }

    private boolean hasMethodConfig(int id) {
        for (PayMtConfig config : methodConfigs) {
            if (config.getId() == id) {
                return true;
            }
        }
        return false;
    }

    private void showPayOrderDialog2() {
        // Built once from the cached order and shown again after that; with no cached order
        // nothing opens.
        if (payOrderDialog == null) {
            PayOrderInfo payOrderInfo = DataManager.getInstance().getPayOrder();
            if (payOrderInfo != null) {
                payOrderDialog = DialogUtil.getInstance().showPayOrderDialog(this, payOrderInfo);
            }
        } else {
            payOrderDialog.show();
        }
    }

    private void showSuccessDialog() {
        // The dismiss listener is attached only when the dialog is built, and it stays on that
        // dialog, so each later dismissal, including the one in onPause, leads to
        // onSuccessDismiss.
        if (successDialog == null) {
            successDialog = DialogUtil.getInstance().showWithTextDialog(this, getString(R.string.Public_Alert_Success));
            successDialog.setOnDismissListener(dialog -> onSuccessDismiss(dialog));
        } else {
            successDialog.show();
        }
    }
}
