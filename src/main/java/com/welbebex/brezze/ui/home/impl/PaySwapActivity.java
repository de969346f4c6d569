/*
 * Lets the user pay the swap fee for the device whose serial number arrives as the "sno" extra,
 * using either a saved bank card or a payment method, and then sends the order through the
 * matching payment channel. initEvents reads the amounts from DataManager and builds two lists,
 * cards and methods, which share one selectedConfig. The profile and bank replies from
 * SwapPresenter then preselect the item whose id equals payType. Pressing pay sends a
 * SwapPayRequest, and the PaymentInfoRes reply picks a channel by payType. Channels that report
 * back through onActivityResult or a listener open SwapOPActivity with orderNo on success, or show
 * a toast on failure.
 */
package com.welbebex.brezze.ui.home.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.wallet.PaymentsClient;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.PayMtConfig;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.entity.ProfileInfo;
import com.welbebex.brezze.entity.SwapPayRequest;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.http.request.PayBackRequest;
import com.welbebex.brezze.http.request.PayResultRequest;
import com.welbebex.brezze.http.response.StripBackResponse;
import com.welbebex.brezze.http.response.StripPayResponse;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.adapter.PaymentAdapter;
import com.welbebex.brezze.ui.home.presenter.SwapPresenter;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.utils.DataManager;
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

/**
 * desc  : 支付换电费
 */
public class PaySwapActivity extends BaseActivity<SwapPresenter> implements MvpView {

    private static final String TAG = "PaySwapActivity";
    /**
     * Request codes that let onActivityResult tell the Google Pay result from the web checkout
     * result; any other code goes to the Stripe result handler.
     */
    private static final int REQUEST_GOOGLE_PAY = 51;
    private static final int REQUEST_WEB_PAY = 52;

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.tv_payment_biss)
    TextView txPaymentBis;
    @BindView(R.id.tv_amount)
    TextView tvPayAmount;
    @BindView(R.id.text_prompt)
    TextView prompt_text;
    @BindView(R.id.rcy_cards)
    RecyclerView rcyCards;
    @BindView(R.id.rcy_methods)
    RecyclerView rcyMethods;
    @BindView(R.id.btn_pay)
    Button btnPayment;

    private BankInfoResp bankInfo;
    private Stripe stripe;
    private PaymentsClient paymentsClient;
    /**
     * Pay type handed to PayOrderCardActivity when the new-card entry is tapped.
     */
    private int defaultPayType = 8;
    /**
     * Fee that is shown on screen and compared with walletAmount; it is divided by 100 for
     * display, and initEvents replaces it with the system config value when one is present.
     */
    private int swapAmount = 100;//模拟换电金额，实际从系统配置里拿
    /**
     * Current pay type. It starts at 1, may be replaced by the profile default in onSuccess and by
     * the selected item's id in submitPayment, and it picks the channel once the order reply
     * arrives.
     */
    private int payType = 1;
    private String sno;

    private int walletAmount = 0;
    private String orderNo = null;//换电的订单编号
    /**
     * Order amount from the PaymentInfoRes reply, made whole through BigDecimal.intValue; it is
     * used for Google Pay and for the pay-back request.
     */
    private double amount = 0;//金额
    /**
     * Read once, when setupPaymentViews builds the Google Pay entry; the init callback in
     * initEvents updates it.
     */
    private boolean googlePayReady = true;//判断google是否可用

    private PaymentAdapter cardAdapter = null;
    private PaymentAdapter methodAdapter = null;

    /**
     * The single item chosen across both lists; submitPayment does nothing while this is null.
     */
    private PayMtConfig selectedConfig = null;
    private final List<PayMtConfig> cardConfigs = new ArrayList<>();
    private final List<PayMtConfig> methodConfigs = new ArrayList<>();

    /**
     * Reused request for the Google Pay pay-back call; it is created at the end of initEvents and
     * gets type 8 on every submit.
     */
    private PayBackRequest payBackRequest;


    /**
     * Starts this screen with a pay type and the serial number that initEvents reads back as
     * "sno".
     */
    public static void launch(Context context, int type, String serialNo) {
        Intent intent = new Intent(context, PaySwapActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("sno", serialNo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_swapping;
    }

    @Override
    protected SwapPresenter createPresenter() {
        return new SwapPresenter(this);
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        // The Stripe instance and the Google Pay client are kept for every later channel call and
        // for onActivityResult.
        stripe = StripeHelper.getInstance().initStripe(this);
        paymentsClient = StripeHelper.getInstance().initGooglePay(this, new GooglePayInitCallback() {
            @Override
            public void onGoogleReady(boolean ready) {
                googlePayReady = ready;
                Log.d(TAG, "----Google ready=" + ready);
            }
        });

        sno = getIntent().getStringExtra("sno");
        SystemConfig configRes = DataManager.getInstance().getSystemConfig();
        // Each level of the config is null-checked; if any level is missing, the default of 100
        // stays.
        if (configRes != null && configRes.getData() != null && configRes.getData().getConfig() != null) {
            swapAmount = configRes.getData().getConfig().getPowerbank_swap_amount();
        }
        walletAmount = DataManager.getInstance().getWalletAmount();

        //先显示一个产品
        txPaymentBis.setText("For: Swapping fees");
        // Example: a swapAmount of 250 gives 2.5, which MathUtil.roundStr formats with 2 decimals.
        tvPayAmount.setText(MathUtil.roundStr(String.valueOf(swapAmount / 100.0), 2));
        // This background stays until an item is selected; selection switches it to
        // selector_btn_login.
        btnPayment.setBackgroundResource(R.drawable.shape_btn_refund_bg);

        //配置一下支付方式
        setupPaymentViews(configRes);
        // The ProfileInfo reply arrives in onSuccess and may change payType before the first
        // selection.
        presenter.loadProfile();
        payBackRequest = new PayBackRequest();
    }

    @Override
    protected void initPresenter() {
        // Wires the toolbar back button to finish and the pay button to onPayClick.
        super.initPresenter();
        setupToolBar(toolBar, getString(R.string.Step2_lite), R.color.white);
        toolBar.setOnBackClick(this::finish);
        btnPayment.setOnClickListener(this::onPayClick);
    }


    @Override
    public void onResult(Object data) {
    }

    @Override
    public void onError(String msg) {
        // A null message is ignored; any other message is shown as a short toast.
        if (msg != null) {
            ToastUtils.showToast(this, msg, false);
        }
    }

    @Override
    public void onRequestFailed() {
    }

    /**
     * 添加Gpay原生支付回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // There are three routes: the Google Pay sheet, the web checkout page, and any other
        // request code, which is passed with the data to StripeHelper's Stripe result handler.
        if (requestCode == REQUEST_GOOGLE_PAY) {
            StripeHelper.getInstance().onActivityCallbackResult(stripe, resultCode, data, new GooglePayResultListener() {
                @Override
                public void onNetLoading() {
                    presenter.showLoading(PaySwapActivity.this);
                }

                @Override
                public void onNetDismiss() {
                    presenter.hideLoading();
                }

                @Override
                public void onPaymentCancel() {
                    //支付取消？没有回调哦
                }

                @Override
                public void onPaymentFailed(int error, String errorMsg) {
                    ToastUtils.showToast(PaySwapActivity.this, errorMsg, false);
                }

                @Override
                public void onSuccessResult(String result) {
                    // The Google Pay result is sent to the server as pay type "2" together with
                    // the whole-number order amount; the StripBackResponse branch of onSuccess
                    // handles the reply.
                    payBackRequest.paymentMethod = result;
                    payBackRequest.payType = "2";
                    payBackRequest.amount = (new BigDecimal(amount)).intValue();
                    presenter.payBack(payBackRequest);
                }
            });
        } else if (requestCode == REQUEST_WEB_PAY) {
            if (resultCode == RESULT_OK) {
                // The web page reports success in a boolean "data" extra and the failure text in
                // "reason"; a result other than RESULT_OK does nothing.
                boolean result = data.getBooleanExtra("data", false);
                String reason = data.getStringExtra("reason");
                if (result) {
                    //NOTE: 支付成功立即按成功处理，不等服务器回调
                    SwapOPActivity.start(this, orderNo);
                    finish();
                } else {
                    ToastUtils.showToast(this, reason, true);
                }
            }
        } else {
            StripeHelper.getInstance().onStripePayResult(stripe, requestCode, data, new StripePayResultListener() {
                @Override
                public void onNetDismiss() {
                    presenter.hideLoading();
                }

                @Override
                public void onPaymentFailed(final String errorMessage, String errorReason) {
                    ToastUtils.showToast(PaySwapActivity.this, errorReason, true);
                }

                @Override
                public void onSuccessResult(final String intentId) {
                    //没有支付意图编号时立即按成功处理，不等服务器回调
                    if (StrUtil.isEmpty(intentId)) {
                        SwapOPActivity.start(PaySwapActivity.this, orderNo);
                        finish();
                    } else {
                        // With an intent id, the server is asked to check the payment with type 8;
                        // the StripPayResponse branch of onSuccess then opens SwapOPActivity.
                        PayResultRequest req = new PayResultRequest();
                        req.setPaymentIntentId(intentId);
                        req.setType(8);
                        presenter.stripePaymentCall2(req);
                    }
                }
            });
        }
    }


    @Override
    public void onSuccess(Object data) {
        // Dispatches on the type of the presenter reply; each branch handles the reply to one
        // request made elsewhere in this class.
        if (data instanceof ProfileInfo) {
            ProfileInfo info = (ProfileInfo) data;
            // Only a default above 1 replaces payType, so a profile default of 0 or 1 leaves the
            // current value.
            if (info.getData().getDefaultPay() > 1) {
                payType = info.getData().getDefaultPay();
            }
            //尝试刷新下界面的选择
            refreshSelection();
        } else if (data instanceof BankInfoResp) {
            // Fresh bank data is cached, its unexpired cards are appended to cardConfigs, and the
            // card list is then shown or hidden and redrawn.
            bankInfo = ((BankInfoResp) data);
            DataManager.getInstance().saveBankInfo(bankInfo);
            loadBankCards();
            rcyCards.setVisibility(cardConfigs.isEmpty() ? View.GONE : View.VISIBLE);

            //重新刷新一下信息
            if (cardAdapter != null) {
                cardAdapter.notifyDataSetChanged();
            }
            refreshSelection();
        } else if (data instanceof PaymentInfoRes) {
            PaymentInfoRes temp = (PaymentInfoRes) data;

            if (temp.getData() != null) {
                // orderNo is kept so that every success path can open SwapOPActivity for this
                // order.
                orderNo = temp.getData().getOrderno();
                amount = (BigDecimal.valueOf(temp.getData().getMoney())).intValue();

                // Pay types 0, 1 and 4, and any type above 10, need no client-side step, so the
                // screen goes straight to SwapOPActivity.
                if (payType == 0 || payType == 1
                        || payType == 4 || payType > 10) {
                    SwapOPActivity.start(PaySwapActivity.this, orderNo);
                    finish();
                } else if (payType == 6) {
                    // Google Pay gets the result of MathUtil.divPaymentAmount(amount, 100), and
                    // its result returns to onActivityResult under REQUEST_GOOGLE_PAY.
                    double moneyGoogle = MathUtil.divPaymentAmount(amount, 100);
                    //默认使用默认的支付渠道
                    StripeHelper.getInstance().onGooglePayRequest(PaySwapActivity.this, paymentsClient, moneyGoogle, REQUEST_GOOGLE_PAY);
                } else if (payType == 7) {
                    String one = temp.getData().getClientSecret();
                    // GrabPay starts from the client secret in the order reply.
                    StripeHelper.getInstance().startGrabPay(this, stripe, one, "");
                } else if (payType == 8) {
                    //NOTE 跳转第3方支付
                    String url = System.getProperty("brezze.api.url", "https://api.swapapp.example/") + String.format("payments/stripe/checkout/index.html?cs=%1$s&type=%2$s&ln=%3$s&env=%4$s&", temp.getData().getClientSecret(), "1", LanguageUtil.getLocalLanguage(), "1");
                    RentWebActivity.start(this, url, REQUEST_WEB_PAY);
                } else if (payType == 2) {
                    // Same checkout page as pay type 8, but with type "0" in the query.
                    String url = System.getProperty("brezze.api.url", "https://api.swapapp.example/") + String.format("payments/stripe/checkout/index.html?cs=%1$s&type=%2$s&ln=%3$s&env=%4$s&", temp.getData().getClientSecret(), "0", LanguageUtil.getLocalLanguage(), "1");
                    RentWebActivity.start(this, url, REQUEST_WEB_PAY);
                } else if (payType == 3) {
                    // For Alipay the client secret field carries the value passed to startAlipay;
                    // success goes straight to SwapOPActivity, and an empty failure reason shows
                    // no toast.
                    String aliPayUrl = temp.getData().getClientSecret();
                    StripeHelper.getInstance().startAlipay(this, stripe, aliPayUrl, new StripePayResultListener() {
                        @Override
                        public void onNetDismiss() {
                            presenter.hideLoading();
                        }

                        @Override
                        public void onPaymentFailed(String errorMessage, String errorReason) {
                            if (!StrUtil.isEmpty(errorReason)) {
                                ToastUtils.showToast(PaySwapActivity.this, errorReason, true);
                            }
                        }

                        @Override
                        public void onSuccessResult(String intentId) {
                            Log.e(TAG, "-----AliPay result:--" + intentId);
                            SwapOPActivity.start(PaySwapActivity.this, orderNo);
                            finish();
                        }
                    });
                } else if (payType == 10) {
                    // NETS is started with the app id as public key, the client secret as secret
                    // key and the tx request id.
                    String publicKey = temp.getData().getAppID();
                    String secretKey = temp.getData().getClientSecret();
                    String requestId = temp.getData().getTxReq();
                    NetsPaymentHelper.getInstance().startENetPayment(this, publicKey, secretKey, requestId, new NETSPayResultListener() {
                        @Override
                        public void onSuccessResult(String message) {
                            SwapOPActivity.start(PaySwapActivity.this, orderNo);
                            finish();
                        }

                        @Override
                        public void onPaymentFailed(String errorCode, String errorMessage) {
                            // Error code "9" shows the cancel text; any other code shows the
                            // helper's own message.
                            if (errorCode.equals("9")) {
                                ToastUtils.showToast(PaySwapActivity.this, getString(R.string.text_pay_cancel), true);
                            } else {
                                ToastUtils.showToast(PaySwapActivity.this, errorMessage, true);
                            }
                        }
                    });
                }
            }
        } else if (data instanceof StripBackResponse) {
            StripBackResponse data2 = ((StripBackResponse) data);
            StripBackResponse.StripBack stripBack = data2.getData();
            if (stripBack != null) {
                // success 1 means paid and 2 means failed. 3 needs one more Stripe step with the
                // returned client secret, whose result comes back through the last branch of
                // onActivityResult. Other values do nothing.
                switch (stripBack.getSuccess()) {
                    case 1:
                        SwapOPActivity.start(this, orderNo);
                        finish();
                        break;
                    case 2:
                        onError(getString(R.string.text_pay_fail));
                        break;
                    case 3:
                        final String clientSecret = stripBack.getClientSecret();
                        if (StrUtil.isEmpty(clientSecret)) {
                            onError(getString(R.string.text_pay_fail));
                        } else {
                            StripeHelper.getInstance().startStripePay(PaySwapActivity.this, stripe, clientSecret);
                        }
                        break;
                }
            } else {
                onError(getString(R.string.text_pay_fail));
            }
        } else if (data instanceof StripPayResponse) {
            // Reply to stripePaymentCall2; any such reply is taken as success.
            SwapOPActivity.start(this, orderNo);
            finish();
        }
    }

    private void loadBankCards() {
        //生成卡配置信息
        for (BankInfoResp.BankBean bean : bankInfo.getData()) {
            if (bean.getIsExpired() == 1) {
                continue;
            }
            PayMtConfig config = new PayMtConfig(bean.getBankNo(), -1, bean.getId(), bean);
            cardConfigs.add(config);
        }
    }


    /**
     * 生成支付方式配置
     */
    private void setupPaymentViews(SystemConfig config) {
        //加载本地或者网络的卡信息
        bankInfo = DataManager.getInstance().getBankInfo();
        // Cached bank data is used when it holds at least one card; otherwise the bank list is
        // requested and arrives later in the BankInfoResp branch of onSuccess.
        if (bankInfo == null || bankInfo.getData() == null || bankInfo.getData().size() <= 0) {
            presenter.loadBank();
        } else {
            loadBankCards();
        }

        // Hidden while there are no cards; the BankInfoResp branch recomputes this after loading.
        rcyCards.setVisibility(cardConfigs.isEmpty() ? View.GONE : View.VISIBLE);
        cardAdapter = new PaymentAdapter(this, R.layout.item_payment_select, cardConfigs, new PaymentItemListener() {
            @Override
            public void onAddCardClick() {

            }


            @Override
            public void onItemSelected(int position) {
                // Picking a card clears the method list, so only one item across both lists is
                // selected.
                selectedConfig = cardConfigs.get(position);
                btnPayment.setBackgroundResource(R.drawable.selector_btn_login);
                methodAdapter.clearSelection();
            }
        });
        rcyCards.setLayoutManager(new LinearLayoutManager(this));
        rcyCards.setAdapter(cardAdapter);

        //余额不足或者未开户
        boolean disable = walletAmount == 0 || walletAmount < swapAmount;
        PayMtConfig config1 = new PayMtConfig(getString(R.string.Public_Pay_Wallet), 1);
        config1.setEnable(!disable);
        methodConfigs.add(config1);

        PayMtConfig config2 = new PayMtConfig(getString(R.string.Payment_ByNewCard), 0);
        methodConfigs.add(config2);

        PayMtConfig config5 = new PayMtConfig(getString(R.string.Public_Pay_GooglePay), 6);
        // Enabled from googlePayReady as it stands when the list is built.
        config5.setEnable(googlePayReady);
        methodConfigs.add(config5);

        PayMtConfig config9 = new PayMtConfig(getString(R.string.Public_Pay_GrabPay), 7);
        methodConfigs.add(config9);

        PayMtConfig config10 = new PayMtConfig(getString(R.string.Public_Pay_PayNow), 8);
        methodConfigs.add(config10);

        // Alipay is added only when switch_alipay is 1, and it sits between PayNow and WeChat.
        if (config != null && config.getData() != null && config.getData().getConfig() != null && config.getData().getConfig().getSwitch_alipay() == 1) {
            PayMtConfig aliPay = new PayMtConfig(getString(R.string.Public_Pay_AliPay), 3);
            methodConfigs.add(aliPay);
        }
        PayMtConfig config11 = new PayMtConfig(getString(R.string.Public_Pay_WeChat), 2);
        methodConfigs.add(config11);

        methodAdapter = new PaymentAdapter(this, R.layout.item_payment_select, methodConfigs, new PaymentItemListener() {
            // The new-card entry opens PayOrderCardActivity with pay type 8, the fee and the
            // serial number.
            @Override
            public void onAddCardClick() {
                //新卡支付, 从这里跳到绑卡界面
                PayOrderCardActivity.startPayOrder(PaySwapActivity.this, defaultPayType, swapAmount, sno);
            }

            @Override
            public void onItemSelected(int position) {
                // Picking a method clears the card list; cardAdapter already exists because it is
                // built first.
                selectedConfig = methodConfigs.get(position);
                btnPayment.setBackgroundResource(R.drawable.selector_btn_login);
                cardAdapter.clearSelection();
            }
        });
        rcyMethods.setLayoutManager(new LinearLayoutManager(this));
        rcyMethods.setAdapter(methodAdapter);
    }


    /**
     * 实现支付点击
     */
    private void onPayClick(View view) {
        // Taps that AntiShakeUtil marks invalid are dropped without submitting.
        if (AntiShakeUtil.isInvalidClick(view)) {
            return;
        }
        submitPayment();
    }

    private void submitPayment() {
        //----基本信息
        payBackRequest.type = 8;
        if (selectedConfig != null) {
            // The selected item's id becomes payType, which the PaymentInfoRes branch of onSuccess
            // later uses to pick the channel.
            payType = selectedConfig.getId();
            if (selectedConfig.getConfigId() == -1) {
                payByCard(selectedConfig.getDataBean());
            } else {
                payByType(selectedConfig.getId());
            }
        }
    }

    private void payByCard(BankInfoResp.BankBean bean) {
        // A card without a customer id is refused with a toast, and no request is sent.
        if (bean == null || bean.getCustomerId() == null) {
            ToastUtils.showToast("Wrong card data, please choose another payment method!");
            return;
        }
        presenter.showLoading(this);
        SwapPayRequest req = new SwapPayRequest();
        req.payType = payType;
        req.sno = sno;
        req.currency = "sgd";
        req.customerId = bean.getCustomerId();
        // The card's funding type, or "credit" when the card has none.
        req.cardType = bean.getFunding() == null ? "credit" : bean.getFunding();
        presenter.paySwapPowerbank3(req);
    }

    private void payByType(int type) {
        presenter.showLoading(this);
        SwapPayRequest request = new SwapPayRequest();
        // The method request carries only pay type, serial number and currency "sgd", with no card
        // data.
        request.payType = type;
        request.sno = sno;
        request.currency = "sgd";
        presenter.paySwapPowerbank3(request);
    }

    //当网络请求返回时，尝试刷新下界面的选择
    private synchronized void refreshSelection() {
        for (PayMtConfig config : cardConfigs) {
            if (config.getId() == payType) {
                btnPayment.setBackgroundResource(R.drawable.selector_btn_login);
                selectedConfig = config;
                cardAdapter.selectById(config.getId());
                methodAdapter.clearSelection();
                return;
            }
        }
        for (PayMtConfig config : methodConfigs) {
            if (config.getId() == payType) {
                btnPayment.setBackgroundResource(R.drawable.selector_btn_login);
                selectedConfig = config;
                methodAdapter.selectById(config.getId());
                cardAdapter.clearSelection();
                return;
            }
        }
    }
}
