/*
 * Runs a payment screen for one of three purposes picked by the payType extra: top-up (1),
 * membership (2) or deposit (3). initEvents reads the extras, shows the amount and builds two
 * lists, one of saved unexpired cards and one of other methods. The two adapters clear each
 * other's selection, so selectedConfig holds a single choice. Pressing pay checks the terms box
 * and sends a charge, deposit or membership request through the presenter. When onSuccess gets the
 * order (PaymentInfoRes), selectedMethodId picks the flow; results return through
 * onActivityResult, listeners or presenter responses, and the success paths end in
 * onPaymentSuccess, whose dialog finishes the screen when dismissed.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.wallet.PaymentsClient;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.PayMtConfig;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.entity.ProfileInfo;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.http.request.ChargeRequest;
import com.welbebex.brezze.http.request.PayBackRequest;
import com.welbebex.brezze.http.request.PayRequest;
import com.welbebex.brezze.http.request.PayResultRequest;
import com.welbebex.brezze.http.response.StripBackResponse;
import com.welbebex.brezze.http.response.StripPayResponse;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.adapter.PaymentAdapter;
import com.welbebex.brezze.ui.home.presenter.PaymentPresenter2;
import com.welbebex.brezze.utils.ActivityHelper;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.LanguageUtil;
import com.welbebex.brezze.utils.MathUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.utils.pay.GooglePayResultListener;
import com.welbebex.brezze.utils.pay.NETSPayResultListener;
import com.welbebex.brezze.utils.pay.NetsPaymentHelper;
import com.welbebex.brezze.utils.pay.StripeHelper;
import com.welbebex.brezze.utils.pay.StripePayResultListener;
import com.stripe.android.Stripe;

import callback.PaymentItemListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import view.PayView2;

public class RentalPayActivity extends BaseActivity<PaymentPresenter2> implements PayView2 {
    /**
     * Request codes tell onActivityResult which flow a result belongs to; any other code goes to
     * the Stripe pay-result handler.
     */
    private static final int GOOGLE_PAY_REQUEST_CODE = 0x33; // GooglePay 调用码
    private static final int STRIPE_WEB_REQUEST_CODE = 0x34; // WEB 调用码
    @BindView(R.id.btn_back)
    ImageView btnBack; // 返回按钮
    @BindView(R.id.tvTopBarTitle)
    TextView tvTopBarTitle; // 标题
    @BindView(R.id.lg_headbar)
    ConstraintLayout lgHeadBar; // 标题栏
    @BindView(R.id.text_prompt)
    TextView prompt_text; // 提示文本
    @BindView(R.id.tv_wallet_amount)
    TextView tvPayAmount; // 金额
    @BindView(R.id.tv_payment_biss)
    TextView txPaymentBis; // 支付用途
    @BindView(R.id.rcy_card)
    RecyclerView rcyCards; // 银行卡列表
    @BindView(R.id.rcy_methods)
    RecyclerView rcyMethods; // 支付方式列表
    @BindView(R.id.radiobutton)
    CheckBox radiobutton; // 勾选框
    @BindView(R.id.text_following)
    TextView text_following; // 使用条款文本
    @BindView(R.id.btn_pay)
    Button btnPay; // 支付按钮
    private Stripe stripe; // Stripe实例
    private PaymentsClient googlePayClient; // 谷歌支付客户端
    /**
     * Read from the intent with default 0, which matches no case in the payType switches, so such
     * a screen shows no purpose text and submitPayment sends nothing for non-card methods.
     */
    private int payType; // 支付类型：1充值，2会员，3押金
    /**
     * Minor units: the screen shows needMoney / 100.0, so 1234 is displayed from 12.34. It stays 0
     * when the activity is opened with launch.
     */
    private int needMoney; // 需支付金额
    private int productId; // 产品ID
    /**
     * Compared directly with needMoney in initPaymentMethods, so both are taken as the same unit.
     */
    private int walletAmount = 0; // 钱包余额
    /**
     * Set in submitPayment just before the request is sent; onSuccess reads it when the order
     * arrives to pick the payment flow, so it must be set first.
     */
    private int selectedMethodId; // 当前选中方式
    /**
     * Filled from the order response with the fraction dropped; feeds the Google Pay amount and
     * the payBack request.
     */
    private double paymentAmount; // 支付总额
    /**
     * Read once when the Google Pay entry is built; later changes reach the list only through
     * setGooglePayEnabled.
     */
    private boolean googlePayEnabled = true; // 谷歌支付可用标志
    /**
     * Taken from PaymentInfoRes and sent with the payBack and stripePayment requests that follow
     * Google Pay and Stripe results.
     */
    private String orderNo; // 订单号记录
    /**
     * Created on the first success and reused afterwards; released in onDestroy.
     */
    private Dialog resultDialog; // 结果提示弹窗
    private PaymentAdapter cardAdapter = null; // 银行卡适配器
    private PaymentAdapter methodAdapter = null; // 普通方式适配器
    private Dialog depositDialog; // 押金提示弹窗
    /**
     * Null until the user taps an item, and submitPayment does nothing while it is null. A
     * configId of -1 marks a saved card.
     */
    private PayMtConfig selectedConfig = null; // 选中支付项配置
    /**
     * Saved cards shown in rcyCards; filled once in initPaymentMethods and indexed by the
     * adapter's position callbacks.
     */
    private final List<PayMtConfig> cardConfigs = new ArrayList<>(); // 银行卡配置列表
    /**
     * Built in display order, so adapter positions map straight to entries here.
     */
    private final List<PayMtConfig> methodConfigs = new ArrayList<>(); // 方式配置列表
    /**
     * 启动 普通充值/会员开通页面
     *
     * @param context 上下文
     * @param payType 支付类型
     */
    public static void launch(Activity context, int payType) {
        // No needMoney extra is added, so the screen reads 0 for the amount.
        Intent intent = new Intent(context, RentalPayActivity.class);
        intent.putExtra("payType", payType);
        context.startActivity(intent);
    }

    /**
     * 启动快捷支付页面 需传入金额
     *
     * @param context 上下文
     * @param payType  支付类型
     * @param needMoney 需要支付的金额
     */
    public static void launchWithMoney(Activity context, int payType, int needMoney) {
        Intent intent = new Intent(context, RentalPayActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("needMoney", needMoney);
        context.startActivity(intent);
    }

    /**
     * 启动快捷支付页面 需传入金额和产品ID
     *
     * @param context 上下文
     * @param payType  支付类型
     * @param needMoney 需支付金额
     * @param productId 产品ID
     */
    public static void launchWithId(Activity context, int payType, int needMoney, int productId) {
        Intent intent = new Intent(context, RentalPayActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("needMoney", needMoney);
        // The product id travels under the key "id", which initEvents reads back into productId.
        intent.putExtra("id", productId);
        context.startActivity(intent);
    }

    // 获取布局ID
    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalpay;
    }

    // 初始化支付工具 读取参数 加载支付配置
    @Override
    protected void initEvents() {
        super.initEvents();
        // 初始化支付工具
        stripe = StripeHelper.getInstance().initStripe(this);
        // The availability callback may come after initPaymentMethods has built the list, which is
        // why setGooglePayEnabled also updates the adapter.
        googlePayClient = StripeHelper.getInstance().initGooglePay(this, this::setGooglePayEnabled);
        // 获取意图数据
        payType = getIntent().getIntExtra("payType",0);
        needMoney = getIntent().getIntExtra("needMoney", 0);
        productId = getIntent().getIntExtra("id", 0);
        // 显示支付金额
        SystemConfig systemConfig = DataManager.getInstance().getSystemConfig();
        // Top-up and membership show the amount they pay; the deposit amount is shown only when the
        // whole config chain is present, otherwise the amount view keeps its layout text.
        if (payType != 3) {
            // needMoney 1234 becomes 12.34 before MathUtil.roundStr formats it with two decimals.
            tvPayAmount.setText("$ " + MathUtil.roundStr("" + needMoney / 100.0, 2));
        } else if(systemConfig != null && systemConfig.getData() != null && systemConfig.getData().getConfig() != null) {
            // The deposit comes from system config as a decimal in major units, so unlike
            // needMoney it is not divided by 100.
            String sAmount = "" + systemConfig.getData().getConfig().getDeposit();
            sAmount = MathUtil.roundStr(sAmount, 2);
            sAmount = "$ " + sAmount;
            tvPayAmount.setText(sAmount);
        }
        // 获取钱包余额
        walletAmount = DataManager.getInstance().getWalletAmount();
        // 设置不同支付类型
        switch (payType) {
            // No default branch: any other payType leaves the purpose and prompt texts as laid
            // out.
            case 1:
                txPaymentBis.setText("For: " + "Top up");
                prompt_text.setText(getResources().getString(R.string.balance_is_not_refundable));
                prompt_text.setVisibility(View.VISIBLE);
                break;
            case 2:
                txPaymentBis.setText("For: " + "Top up member ship");
                prompt_text.setVisibility(View.GONE);
                break;
            case 3:
                txPaymentBis.setText("For: " + "Deposit");
                prompt_text.setText(getResources().getString(R.string.deposit_is_can_refund));
                prompt_text.setVisibility(View.VISIBLE);
                break;
        }
        // 默认置灰支付按钮
        btnPay.setBackgroundResource(R.drawable.shape_btn_refund_bg);
        // 初始化支付方式列表
        initPaymentMethods(systemConfig);
        // 类型为押金显示押金提示框
        if(payType == 3) {
            // The dialog is kept in a field so the positive button and onDestroy can dismiss it.
            depositDialog = DialogUtil.getInstance().warningDialog(RentalPayActivity.this,
                    getResources().getString(R.string.Rent_deposit_title),
                    getResources().getString(R.string.Rent_deposit_message),
                    getResources().getString(R.string.dialog_ok), false, new DialogUtil.DialogListener() {
                @Override
                public void onPositiveClick(String text) {
                    depositDialog.dismiss();
                }

                @Override
                public void onNegativeClick() {

                }
            });
        }
    }

    // 初始化视图样式和点击事件
    @Override
    protected void initPresenter() {
        // Terms are pre-checked, so the user must untick the box to hit the agreement prompt in
        // submitPayment.
        super.initPresenter();
        // 设置状态栏背景色
        setStatusBarWithTitle(lgHeadBar, R.color.white);
        // 返回按钮
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 默认选中同意条款
        radiobutton.setChecked(true);
        // 用户须知点击
        text_following.setOnClickListener(this::openTermsOfUse);
        // 支付按钮
        btnPay.setOnClickListener(this::onPayClick);
    }

    // 空实现
    @Override
    public void onResult(Object stripeToken) {
    }

    // 页面未结束时显示加载
    @Override
    public void showLoading() {
        // Skipped while the activity is finishing, so no loading view is attached to a closing
        // screen.
        if (!isFinishing()) {
            presenter.showLoading(this);
        }
    }

    // 空实现
    @Override
    public void onRequestFailed() {
    }

    // 处理支付回调结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_PAY_REQUEST_CODE) {
            // Google Pay results are handed to StripeHelper, which reports loading, a token,
            // failure or cancel through this listener.
            StripeHelper.getInstance().onActivityCallbackResult(stripe, resultCode, data, new GooglePayResultListener() {
                @Override
                public void onNetLoading() {
                    presenter.showLoading(RentalPayActivity.this);
                }

                @Override
                public void onNetDismiss() {
                    presenter.hideLoading();
                }

                @Override
                public void onSuccessResult(String token) {
                    // The token is sent with the stored orderNo and paymentAmount, so both must
                    // already be set by the order response.
                    PayBackRequest request = new PayBackRequest();
                    request.paymentMethod = token;
                    request.orderno = orderNo;
                    request.payType = "2";
                    request.type = 6;
                    // paymentAmount already has its fraction dropped, so intValue keeps the same
                    // whole number, e.g. 1250.0 gives 1250.
                    BigDecimal decimal = new BigDecimal(paymentAmount);
                    int amount = decimal.intValue();
                    request.amount = amount;
                    presenter.payBack(request);
                }

                @Override
                public void onPaymentFailed(int code, String message) {
                    ToastUtils.showToast(RentalPayActivity.this, message, false);
                }

                // Cancelling Google Pay shows nothing and leaves the screen as it was.
                @Override
                public void onPaymentCancel() {

                }
            });
        }
        else if(requestCode == STRIPE_WEB_REQUEST_CODE) {
            // Only RESULT_OK is read; the boolean extra "data" marks success and "reason" carries
            // the failure text shown in a toast.
            if(resultCode == Activity.RESULT_OK) {
                boolean success = data.getBooleanExtra("data", false);
                String message = data.getStringExtra("reason");
                if(success) {
                    onPaymentSuccess();
                } else {
                    ToastUtils.showToast(this, message, true);
                }
            }
        }
        else {
            // Results with other request codes go to the Stripe pay-result handler with the
            // returned intent.
            StripeHelper.getInstance().onStripePayResult(stripe, requestCode, data, new StripePayResultListener() {
                @Override
                public void onNetDismiss() {
                    presenter.hideLoading();
                }

                @Override
                public void onSuccessResult(String paymentItent) {
                    // An empty payment intent id counts as success straight away; otherwise the id
                    // is confirmed with the server together with orderNo.
                    if(StrUtil.isEmpty(paymentItent)) { onPaymentSuccess(); }
                    else {
                        PayResultRequest request = new PayResultRequest();
                        request.setPaymentIntentId(paymentItent);
                        request.setOrderNo(orderNo);
                        request.setType(6);
                        presenter.stripePayment(request);
                    }
                }

                @Override
                public void onPaymentFailed(String content,
                                            String message) {
                    // Failures with an empty message stay silent.
                    if(!StrUtil.isEmpty(message)) {
                        ToastUtils.showToast(RentalPayActivity.this, message, true);
                    }
                }
            });
        }
    }

    // 销毁时的清理工作
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (depositDialog != null) {
            depositDialog.dismiss();
            depositDialog = null;
        }
    }

    // 处理错误回调
    @Override
    public void onError(String s) {
        // Empty or null messages are ignored, so failures without text show nothing.
        if(!StrUtil.isEmpty(s)) {
            ToastUtils.showToast(this, s,false);
        }
    }

    // 处理网络请求成功回调
    @Override
    public void onSuccess(Object object) {
        // Profile data is cached only when the response carries data.
        if (object instanceof ProfileInfo) {
            ProfileInfo info = (ProfileInfo) object;
            if (info.getData() != null) {
                DataManager.getInstance().saveProfileInfo(info);
            }
        }
        // 订单号
        else if (object instanceof PaymentInfoRes) {
            PaymentInfoRes infoRes = (PaymentInfoRes) object;
            if (infoRes.getData() != null) {
                // The order number is stored before dispatch because the later callbacks attach it
                // to their requests.
                orderNo = infoRes.getData().getOrderno();
                double t_amount = infoRes.getData().getAmount();
                // BigDecimal.intValue drops the fraction, so an amount of 1250.7 becomes 1250.
                int i_amount = new BigDecimal(t_amount).intValue();
                paymentAmount = i_amount;
                // Method ids without a case here, such as the wallet (1) and new card (0) entries,
                // fall through to default and count as paid at once.
                switch (selectedMethodId) {
                    // Stripe-> PayNow
                    case 8:
                        // Opens the web checkout with the client secret, type "1" and the local
                        // language; its result comes back under STRIPE_WEB_REQUEST_CODE.
                        RentWebActivity.start(this, System.getProperty("brezze.api.url", "https://api.rental.example/") +
                                String.format("payments/stripe/checkout/index.html?cs=%1$s&type=%2$s&ln=%3$s&env=%4$s&",
                                        infoRes.getData().getClientSecret(), "1", LanguageUtil.getLocalLanguage(), "1"), STRIPE_WEB_REQUEST_CODE);
                        break;
                    // NETS 支付
                    case 10:
                        String appId = infoRes.getData().getAppID();
                        String clientSecret = infoRes.getData().getClientSecret();
                        String latestTxnReq = infoRes.getData().getTxReq();
                        NetsPaymentHelper.getInstance().startENetPayment(this, appId, clientSecret, latestTxnReq, new NETSPayResultListener() {

                            @Override
                            public void onPaymentFailed(String code, String message) {
                                // Code "9" shows the localized cancel text instead of the returned
                                // message; any other code shows the message.
                                if(code.equals("9")) {
                                    ToastUtils.showToast(RentalPayActivity.this, getString(R.string.text_pay_cancel), true);
                                } else {
                                    ToastUtils.showToast(RentalPayActivity.this, message, true);
                                }
                            }

                            @Override
                            public void onSuccessResult(String result) {
                                onPaymentSuccess();
                            }
                        });
                        break;
                    // GrabPay
                    case 7:
                        String clientSecret1 = infoRes.getData().getClientSecret();
                        // GrabPay is started with the order's client secret and no listener here.
                        StripeHelper.getInstance().startGrabPay(this, stripe, clientSecret1, "");
                        break;
                    // Google Pay
                    case 6:
                        // Google Pay gets paymentAmount converted by MathUtil.divPaymentAmount
                        // with divisor 100, while payBack later sends the whole-number
                        // paymentAmount.
                        double amount = MathUtil.divPaymentAmount(paymentAmount, 100);
                        StripeHelper.getInstance().onGooglePayRequest(this, googlePayClient, amount, GOOGLE_PAY_REQUEST_CODE);
                        break;
                    // AliPay
                    case 3:
                        String clientSecret2 = infoRes.getData().getClientSecret();
                        // Alipay reports through its own listener instead of onActivityResult;
                        // success leads straight to onPaymentSuccess.
                        StripeHelper.getInstance().startAlipay(this, stripe, clientSecret2, new StripePayResultListener() {
                            @Override
                            public void onNetDismiss() {
                                presenter.hideLoading();
                            }

                            @Override
                            public void onSuccessResult(String result) {
                                Log.e("Pay", "-----AliPay result:--" + result);
                                onPaymentSuccess();
                            }

                            @Override
                            public void onPaymentFailed(String code, String message) {
                                if(!StrUtil.isEmpty(message)) {
                                    ToastUtils.showToast(RentalPayActivity.this, message, true);
                                }
                            }
                        });
                        break;
                    // 微信支付
                    case 2:
                        // Same web checkout as case 8 but with type "0"; the result also returns
                        // under STRIPE_WEB_REQUEST_CODE.
                        RentWebActivity.start(this, System.getProperty("brezze.api.url", "https://api.rental.example/") + String.format("payments/stripe/checkout/index.html?cs=%1$s&type=%2$s&ln=%3$s&env=%4$s&",
                                infoRes.getData().getClientSecret(), "0", LanguageUtil.getLocalLanguage(), "1"), STRIPE_WEB_REQUEST_CODE);
                        break;
                    default:
                        onPaymentSuccess();
                        break;
                }
            }
        }
        else if (object instanceof StripBackResponse) {
            StripBackResponse sResponse = (StripBackResponse) object;
            StripBackResponse.StripBack stripBack = sResponse.getData();
            if(stripBack != null) {
                // 1 is success and 2 is failure; 3 needs a further Stripe step with the returned
                // client secret, and an empty secret is treated as failure. Any other value does
                // nothing.
                switch (stripBack.getSuccess()) {
                    case 1:
                        onPaymentSuccess();
                        break;
                    case 2:
                        onError(getString(R.string.text_pay_fail));
                        break;
                    case 3:
                        String key = stripBack.getClientSecret();
                        if(StrUtil.isEmpty(key)) {
                            onError(getString(R.string.text_pay_fail));
                        } else {
                            StripeHelper.getInstance().startStripePay(this, stripe, key);
                        }
                        break;
                }
            } else { onError(getString(R.string.text_pay_fail)); }
        }
        else if(object instanceof StripPayResponse) {
            // A StripPayResponse is treated as success without looking at its content.
            onPaymentSuccess();
        }
    }

    @Override
    protected PaymentPresenter2 createPresenter() {
        return new PaymentPresenter2(this);
    }

    // 设置谷歌支付可用状态
    private void setGooglePayEnabled(boolean visible) {
        // May run before methodAdapter exists; the flag is then read when the Google Pay entry is
        // built.
        googlePayEnabled = visible;
        if(methodAdapter != null) {
            methodAdapter.setEnableById(6, visible);
        }
    }

    // 打开用户协议页面
    private void openTermsOfUse(View view) {
        ToolUtils.startBrowserNow(this, "https://rental.example/term-of-use/");
    }

    // 处理支付按钮点击
    private void onPayClick(View view) {
        // Repeated taps judged invalid by AntiShakeUtil are dropped, so one tap sends one request.
        if(AntiShakeUtil.isInvalidClick(view)) return;
        submitPayment();
    }

    // 处理结果弹窗关闭
    private void onResultDialogDismiss(DialogInterface dialogInterface) {
        // Any dismissal of the result dialog, including the delayed one, closes this screen.
        DialogUtil.getInstance().cancelTextDialog();
        finish();
    }

    // 提交支付请求
    private void submitPayment() {
        // With the terms box unticked, a prompt is shown and nothing is sent.
        if (!radiobutton.isChecked()) {
            DialogUtil.getInstance().showWithTextDialog(this, getString(R.string.text_radiobutton));
            return;
        }
        // With no item selected the tap does nothing.
        if(selectedConfig != null) {
            selectedMethodId = selectedConfig.getId();
            // Saved cards go through payWithSavedCard whatever payType is; other methods branch on
            // payType, and a payType outside 1 to 3 sends nothing.
            if(selectedConfig.getConfigId() == -1) {
                payWithSavedCard(selectedConfig.getDataBean());
            } else {
                if(payType == 3) {
                    chargeDeposit(selectedConfig.getId());
                }
                else if(payType == 1){
                    requestCharge(selectedConfig.getId());
                }
                else if(payType == 2){
                    PayRequest payRequest = new PayRequest();
                    // The membership request sends the chosen method id as payType along with
                    // needMoney and productId.
                    payRequest.payType = selectedConfig.getId();
                    payRequest.amount = needMoney;
                    payRequest.productId = productId;
                    presenter.pay3(payRequest);
                }
            }
        }
    }

    // 显示支付成功结果提示
    private void showPaymentResult() {
        // The first call builds the dialog with text chosen by payType; later calls only show it
        // again.
        if(resultDialog == null) {
            String textInfo = getString(R.string.Public_Alert_Success);
            if (payType == 2) { textInfo = getString(R.string.payment_Subscribe_success); }
            else if (payType == 1) { textInfo = getString(R.string.payment_TopUp_success); }
            resultDialog = DialogUtil.getInstance().showWithTextDialog(this, textInfo);
            // Not cancelable, so back or outside taps leave it open; only dismiss closes it and
            // triggers finish.
            resultDialog.setCancelable(false);
            resultDialog.setOnDismissListener(this::onResultDialogDismiss);
        } else {
            resultDialog.show();
        }
    }

    /**
     * 支付成功后处理，跳转相关页面
     */
    private void onPaymentSuccess() {
        // The dialog is shown before any navigation. Deposit returns to WalletActivity if one is
        // already in the stack, else to MainActivity; membership opens WalletActivity; top-up
        // stays here until the dialog closes.
        showPaymentResult();
        if (payType == 3) {
            // 从钱包页面进入要返回钱包页面
            if(ActivityHelper.getAppManager().isContainsActivity(WalletActivity.class)) {
                WalletActivity.start(RentalPayActivity.this);
            } else {
                MainActivity.start(this);
            }
        } else if(payType == 2) {
            WalletActivity.start(this);
        }
        // After 3000 ms the dialog is dismissed, which finishes the activity through
        // onResultDialogDismiss.
        new Handler().postDelayed(this::dismissResultDialog, 3000);
    }

    // 请求充值
    private void requestCharge(int payType) {
        // The parameter is the selected method id, not the field payType it shadows.
        ChargeRequest request = new ChargeRequest();
        request.payType = payType;
        request.amount = needMoney;
        request.currency = "sgd";
        presenter.charge2(request);
    }

    // 使用保存卡片支付
    private void payWithSavedCard(BankInfoResp.BankBean bean) {
        ChargeRequest request = new ChargeRequest();
        PayRequest payRequest = new PayRequest();
        // All three branches send 101 as payType along with the card's customer id and funding;
        // top-up and deposit use ChargeRequest, membership uses PayRequest.
        switch (payType) {
            case 1:
                request.payType = 101;
                request.amount = needMoney;
                request.currency = "sgd";
                request.customerId = bean.getCustomerId();
                request.cardType = bean.getFunding();
                presenter.charge2(request);
                break;
            case 2:
                payRequest.payType = 101;
                payRequest.customerId = bean.getCustomerId();
                payRequest.cardType = bean.getFunding();
                payRequest.amount = needMoney;
                payRequest.currency = "sgd";
                payRequest.productId = productId;
                presenter.pay3(payRequest);
                break;
            case 3:
                request.payType = 101;
                double amountF = DataManager.getInstance().getSystemConfig().getData().getConfig().getDeposit();
                // Math.round keeps cents a plain cast would lose: 19.99 * 100 is
                // 1998.9999999999998 in double, which rounds to 1999 but casts to 1998.
                int amount = (int) Math.round(amountF * 100);
                request.amount = amount;
                request.currency = "sgd";
                request.customerId = bean.getCustomerId();
                request.cardType = bean.getFunding();
                presenter.chargeDeposit2(request);
                break;
        }
    }

    // 创建押金支付
    private void chargeDeposit(int payType) {
        ChargeRequest request = new ChargeRequest();
        request.payType = payType;
        // The deposit comes from the cached system config at the moment of payment, not from the
        // amount shown on screen.
        double amountF = DataManager.getInstance().getSystemConfig().getData().getConfig().getDeposit();
        // Same as the saved-card path, so both deposit paths send the same amount.
        int amount = (int) Math.round(amountF * 100);
        request.amount = amount;
        request.currency = "sgd";
        presenter.chargeDeposit2(request);
    }

    /**
     * 初始化绑定支付
     *
     * @param systemConfig 系统配置
     */
    private void initPaymentMethods(SystemConfig systemConfig) {
        // 钱包余额，如果是押金则不显示
        if(payType != 3) {
            // Top-up and membership get a wallet entry; deposit skips it.
            boolean limited = false;
            // The wallet is disabled when empty or short: a balance of 500 against needMoney 1000
            // disables it, and a balance of 0 disables it even when needMoney is 0.
            if(walletAmount == 0 || walletAmount < needMoney) {
                limited = true;
            }
            PayMtConfig config2 = new PayMtConfig(getString(R.string.Public_Pay_Wallet), 1);
            config2.setEnable(!limited);
            methodConfigs.add(config2);
        }
        // 新卡片
        PayMtConfig config1 = new PayMtConfig(getString(R.string.Payment_ByNewCard), 0);
        methodConfigs.add(config1);
        // 谷歌支付
        PayMtConfig config = new PayMtConfig(getString(R.string.Public_Pay_GooglePay), 6);
        // Takes the flag as it stands when the list is built; a later availability callback
        // updates the entry by id 6.
        config.setEnable(googlePayEnabled);
        methodConfigs.add(config);
        // GRAB PAY
        PayMtConfig config7 = new PayMtConfig(getString(R.string.Public_Pay_GrabPay), 7);
        methodConfigs.add(config7);
        // PAY NOW
        PayMtConfig config8 = new PayMtConfig(getString(R.string.Public_Pay_PayNow), 8);
        methodConfigs.add(config8);
        // 支付宝，按系统配置开关显示
        if (systemConfig != null && systemConfig.getData() != null
                && systemConfig.getData().getConfig() != null && systemConfig.getData().getConfig().getSwitch_alipay() == 1) {
            PayMtConfig config10 = new PayMtConfig(getString(R.string.Public_Pay_AliPay), 3);
            methodConfigs.add(config10);
        }
        // WeChat Pay
        PayMtConfig config30 = new PayMtConfig(getString(R.string.Public_Pay_WeChat), 2);
        methodConfigs.add(config30);
        // 已绑定且未过期的银行卡
        BankInfoResp countryPayBack = DataManager.getInstance().getBankInfo();
        if (countryPayBack != null && countryPayBack.getData() != null) {
            if (countryPayBack.getData().size() > 0) {
                for (BankInfoResp.BankBean bean : countryPayBack.getData()) {
                    // Cards flagged expired (isExpired 1) are left out, and the card list is
                    // hidden when none remain.
                    if (bean.getIsExpired() == 1) { continue; }
                    PayMtConfig config20 = new PayMtConfig(bean.getBankNo(), -1, bean.getId(), bean);
                    cardConfigs.add(config20);
                }
            }
        }
        rcyCards.setVisibility(cardConfigs.isEmpty() ? View.GONE : View.VISIBLE);
        // 设置适配器
        cardAdapter = new PaymentAdapter(this, R.layout.item_payment_select, cardConfigs, new PaymentItemListener() {
            @Override
            public void onItemSelected(int position) {
                selectedConfig = cardConfigs.get(position);
                btnPay.setBackgroundResource(R.drawable.selector_btn_login);
                // 清除另一个列表的选中状态
                methodAdapter.clearSelection();
            }
            @Override
            public void onAddCardClick() {
            }
        });
        rcyCards.setLayoutManager(new LinearLayoutManager(this));
        rcyCards.setAdapter(cardAdapter);

        // Picking a method clears any selected card, so selectedConfig always matches the visible
        // selection.
        methodAdapter = new PaymentAdapter(this, R.layout.item_payment_select, methodConfigs, new PaymentItemListener() {
            @Override
            public void onItemSelected(int position) {
                selectedConfig = methodConfigs.get(position);
                btnPay.setBackgroundResource(R.drawable.selector_btn_login);
                // 清除另一个列表的选中状态
                cardAdapter.clearSelection();
            }

            @Override
            public void onAddCardClick() {
                // 添加新支付方式
                if (!radiobutton.isChecked()) {
                    DialogUtil.getInstance().showWithTextDialog(RentalPayActivity.this, getString(R.string.text_radiobutton));
                    return;
                }
                // 钱包充值
                if(payType == 1) {
                    RentalPayCardActivity.startWithMoney(RentalPayActivity.this, 1, needMoney, -1);
                }
                else if(payType == 3) {
                    RentalPayCardActivity.start(RentalPayActivity.this, 3);
                }
                else if(payType == 2) {
                    RentalPayCardActivity.startWithMoney(RentalPayActivity.this, 2, needMoney, productId);
                }
            }
        });

        rcyMethods.setLayoutManager(new LinearLayoutManager(this));
        rcyMethods.setAdapter(methodAdapter);
    }

    // 关闭结果提示弹窗
    private void dismissResultDialog() {
        // Checks isShowing so a dialog that is already closed is not dismissed again.
        if(resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }
}
