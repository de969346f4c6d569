/*
 * Collects card details for a payment, turns them into a Stripe token, and sends one of three
 * kinds of payment through the presenter, chosen by the "type" extra. Tapping pay with the terms
 * accepted asks StripePaymentExKt for a token. Without "save card" the token goes straight to
 * payWithToken; with it, the card is first bound through bindBank4 and the returned CardEntity
 * goes to payWithCard. Both build a ChargeRequest or PayRequest from payType, amount, deposit and
 * productId, which are set in initEvents. A PaymentInfoRes with data opens a success dialog, and
 * dismissing it navigates on and closes the screen; any other type hands the token or card id back
 * to the caller as a result.
 */
package com.welbebex.brezze.ui.home.impl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankBindResp;
import com.welbebex.brezze.entity.CardEntity;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.http.request.BankRequest;
import com.welbebex.brezze.http.request.ChargeRequest;
import com.welbebex.brezze.http.request.PayRequest;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.presenter.PaymentPresenter2;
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
import com.stripe.android.Stripe;
import com.stripe.android.model.CardFunding;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;

import permission.PermissionCallback;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.List;

import view.PayView2;

import org.jetbrains.annotations.NotNull;

/**
 * 支付银行卡
 */

public class RentalPayCardActivity extends BaseActivity<PaymentPresenter2> implements
        PayView2, View.OnClickListener {
    /**
     * REQUEST_CODE_SCAN marks the card.io result handled in onActivityResult; REQUEST_CODE_PAY is
     * the request code callers receive this screen's result under.
     */
    private static final int REQUEST_CODE_SCAN = 100, REQUEST_CODE_PAY = 1;
    /**
     * Found in initFragment rather than bound; scan results are written into it, and it is the
     * source of the token.
     */
    CardInputWidget cardInput;
    private CheckBox termsCheck;
    private TextView linkText, termsText;


    @BindView(R.id.card_tv_notify)
    TextView tv_notify;

    @BindView(R.id.scan_card)
    ImageView scanCard;

    @BindView(R.id.card_save_check)
    CheckBox box_save;

    @BindView(R.id.card_btn_pay)
    Button btn_pay;


    @BindView(R.id.toolBar)
    ToolBar toolBar;


    // 1 钱包充值 2 用户订阅 3 订单押金补缴
    private int payType;

    /**
     * amount comes from the "needMoney" extra for types 1 and 2 and goes into the requests
     * unchanged; productId comes from "id" for type 2 only and is 0 when absent.
     */
    private int amount = 0, productId;

    /**
     * Set only for type 3 and only from a positive configured deposit, so it stays 0 in every
     * other case.
     */
    private double deposit = 0d;
    /**
     * Created in initEvents and used for every token request.
     */
    private Stripe stripe;
    /**
     * Created on the first success and reused after that; dismissed and dropped in onDestroy.
     */
    private Dialog payDialog;


    /**
     * Pays with a card already bound on the server, using its customer id and funding type;
     * onSuccess calls it once bindBank4 returns a card.
     */
    private void payWithCard(CardEntity card) {
        ChargeRequest req = new ChargeRequest();
        req.currency = "sgd";
        req.customerId = card.getCustomerId();
        req.cardType = card.getFunding();
        PayRequest payRequest = new PayRequest();
        switch (payType) {
            case 1:
                req.payType = 101;
                req.amount = amount;
                presenter.charge2(req);
                break;
            case 2:
                payRequest.payType = 101;
                payRequest.customerId = card.getCustomerId();
                // Subscription requests send the credit funding name here, whatever the card's own
                // funding is.
                payRequest.cardType = CardFunding.Credit.name();
                payRequest.amount = amount;
                payRequest.currency = "sgd";
                payRequest.productId = productId;
                presenter.pay3(payRequest);
                break;
            case 3:
                req.payType = 101;
                // The deposit is a decimal that is multiplied by 100 and rounded, so 12.5 gives
                // 1250 and 9.999 gives 1000; top-up sends amount as it came in.
                req.amount = (int) Math.round(deposit * 100);
                presenter.chargeDeposit2(req);
                break;
            // For any type other than 1 to 3 no request is made: the card id is returned with
            // result code 1 and the screen closes.
            default:
                Intent data = new Intent();
                data.putExtra("cardNumber", 101);
                data.putExtra("tokenid", card.getCardId());
                data.putExtra("payType", payType);
                setResult(1, data);
                finish();
                break;
        }
    }

    /**
     * Shown when a scan permission is denied; both confirming and cancelling close the whole card
     * screen, not just the dialog.
     */
    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.text_camera_error));
        builder.setPositiveButton(getString(R.string.text_ok), (dialog, which)
                -> onCameraErrorConfirm(dialog, which));
        builder.setOnCancelListener(dialog -> {
            onCameraErrorCancel(dialog);
        });
        builder.show();
    }

    private void onCameraErrorConfirm(DialogInterface dialog, int which) {
        finish();
    }

    private void onCameraErrorCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * Runs when the success dialog closes. Subscription goes to the wallet. Deposit goes to the
     * wallet only if a WalletActivity is already on the stack, and otherwise to the main screen.
     * Top-up just closes this screen.
     */
    private void onPayDialogDismiss(DialogInterface dialog) {
        DialogUtil.getInstance().cancelTextDialog();
        if (payType == 2) {
            WalletActivity.start(this);
        } else if(payType == 3) {
            if (ActivityHelper.getAppManager().isContainsActivity(WalletActivity.class)) {
                WalletActivity.start(this);
            }
            else{
                MainActivity.start(this);
            }
        }
        finish();
    }

    /**
     * Uses the same dispatch as payWithCard but sends the fresh token as backToken and no customer
     * id; used when the card is not being saved.
     */
    private void payWithToken(String token){
        ChargeRequest req = new ChargeRequest();
        PayRequest payRequest = new PayRequest();
        switch (payType){
            case 1:
                req.payType = 101;
                req.amount = amount;
                req.backToken = token;
                presenter.charge2(req);
                break;
            case 2:
                payRequest.payType = 101;
                payRequest.cardType = CardFunding.Credit.name();
                payRequest.amount = amount;
                payRequest.currency = "sgd";
                payRequest.productId = productId;
                payRequest.backToken = token;
                presenter.pay3(payRequest);
                break;
            case 3:
                req.payType = 101;
                req.amount = (int) Math.round(deposit * 100);
                req.backToken = token;
                presenter.chargeDeposit2(req);
                break;
                // As in payWithCard, other types return the token itself under "tokenid" instead
                // of paying.
                default:
                    Intent data = new Intent();
                    data.putExtra("cardNumber", 101);
                    data.putExtra("tokenid", token);
                    data.putExtra("payType", payType);
                    setResult(1, data);
                    finish();
                    break;
        }
    }

    // 付款完成
    private void showPaySuccessDialog() {
        // Subscription and top-up each get their own message; deposit and any other type share the
        // generic success string.
        if(payDialog == null) {
            String tips = payType == 2 ? getString(R.string.payment_Subscribe_success)
                    : payType == 1 ? getString(R.string.payment_TopUp_success) :
                    getString(R.string.Public_Alert_Success);
            payDialog = DialogUtil.getInstance().showWithTextDialog(this, tips);
            payDialog.setOnDismissListener(dialog -> onPayDialogDismiss(dialog));
        }else{
            // A later success shows the existing dialog again, keeping the dismiss listener set on
            // the first call.
            payDialog.show();
        }
    }

    /**
     * Starts without an amount, so for types 1 and 2 amount reads as 0.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, RentalPayCardActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CODE_PAY);
    }

    public static void startWithMoney(Activity activity, int type, int money,int id) {
        Intent intent = new Intent(activity, RentalPayCardActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("needMoney", money);
        // -1 means no product: the extra is left out, and initEvents then reads productId as 0.
        if (id != -1) {
            intent.putExtra("id", id);
        }
        activity.startActivityForResult(intent, REQUEST_CODE_PAY);
    }

    /**
     * Opens card.io with expiry, CVV and postal code not required and manual entry allowed; the
     * result comes back under REQUEST_CODE_SCAN.
     */
    private void startCardScan() {
        Intent i = new Intent(this, CardIOActivity.class)
                .putExtra("io.card.payment.requireExpiry", false)
                .putExtra("io.card.payment.hideLogo", true)
                .putExtra("io.card.payment.requirePostalCode", false)
                .putExtra("io.card.payment.guideColor", Color.GREEN)
                .putExtra("io.card.payment.suppressManual", false)
                .putExtra("io.card.payment.requireCVV", false);
        startActivityForResult(i, REQUEST_CODE_SCAN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rentalpay_card;
    }

    @Override
    public void onResult(Object obj) {

    }



    @Override
    protected PaymentPresenter2 createPresenter() {
        return new PaymentPresenter2(this);
    }

    @Override
    public void showLoading() {
        presenter.showLoading(this);
    }

    @Override
    protected void initEvents() {
        stripe = StripeHelper.getInstance().initStripe(this);
        payType = getIntent().getIntExtra("type", 0);
        SystemConfig config = DataManager.getInstance().getSystemConfig();
        // For deposit, the notice stays invisible unless the whole config chain is non-null and
        // the deposit is above 0; the float cast feeds the format placeholder.
        if (payType == 3) {
            tv_notify.setVisibility(View.INVISIBLE);
            if (config != null && config.getData() != null && config.getData().getConfig() != null) {
                if (config.getData().getConfig().getDeposit() > 0) {
                    deposit = config.getData().getConfig().getDeposit();
                    tv_notify.setText(String.format(getString(R.string.payment_card_deposit),
                            (float)deposit));
                    tv_notify.setVisibility(View.VISIBLE);
                }
            }
        } else if (payType == 1) {
            amount = getIntent().getIntExtra("needMoney", 0);
            // Only the displayed value is divided; the request later gets the same integer
            // undivided.
            tv_notify.setText(String.format(getString(R.string.payment_card_topup), MathUtil.div(amount
                    , 100f)));
        } else if (payType == 2) {
            amount = getIntent().getIntExtra("needMoney", 0);
            productId= getIntent().getIntExtra("id", 0);
            tv_notify.setText(String.format(getString(R.string.payment_card_vip), MathUtil.div(amount
                    , 100f)));
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        toolBar.setOnBackClick(this::finish);
        setupToolBar(toolBar, getString(R.string.payment_card_information), R.color.white);
    }

    @Override
    protected void initFragment() {
        scanCard.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        cardInput = findViewById(R.id.card_input_widget);
        cardInput.setPostalCodeEnabled(false);

        termsCheck = findViewById(R.id.payment_box_terms);
        termsText = findViewById(R.id.payment_tv_terms);
        linkText = findViewById(R.id.payment_tv_link);

        termsText.setOnClickListener(this);
        linkText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int rqCode, int rsCode, Intent data) {
        super.onActivityResult(rqCode, rsCode, data);
        // Only card.io results carrying a scan result are used; other request codes and a scan
        // with no data leave the input untouched.
        if (rqCode == REQUEST_CODE_SCAN && data != null
                && data.hasExtra(io.card.payment.CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data.getParcelableExtra(io.card.payment.CardIOActivity.EXTRA_SCAN_RESULT);
            cardInput.setCardNumber(scanResult.cardNumber);
            cardInput.setExpiryDate(scanResult.expiryMonth, scanResult.expiryYear);
            cardInput.setCvcCode(scanResult.cvv);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeat clicks that AntiShakeUtil judges invalid are dropped before any branch runs.
        if (AntiShakeUtil.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.card_btn_pay:
                // With the terms unchecked, the tap is ignored silently and no message is shown.
                if (!termsCheck.isChecked()) return;
                //是否保持此卡号
                boolean isSaveCard = box_save.isChecked();
                StripePaymentExKt.getStripeCardToken(stripe, cardInput, new StripeListener() {
                    @Override
                    public void onError(@NotNull String msg) {
                        // Hides the loading shown in onRequestToken; an empty message shows no
                        // toast.
                        presenter.hideLoading();
                        if(!StrUtil.isEmpty(msg)) {
                            ToastUtils.showToast(RentalPayCardActivity.this, msg, true);
                        }
                    }

                    @Override
                    public void onFinish(@NotNull Token token) {
                        if (isSaveCard) {
                            BankRequest bankRequest = new BankRequest();
                            // Only the last four digits, expiry, token id and Stripe card id are
                            // sent; no full number or CVV.
                            bankRequest.bank_no = token.getCard().getLast4();
                            // Month plus the last two digits of the year, so month 7 and year 2027
                            // give "7/27".
                            bankRequest.bank_expire = token.getCard().getExpMonth() + "/" +
                                    String.valueOf(token.getCard().getExpYear()).substring(2);
                            bankRequest.bank_cvv = "";
                            bankRequest.bank_token = token.getId();
                            bankRequest.card_id = token.getCard().getId();
                            // The bound card comes back as a BankBindResp in onSuccess, which then
                            // calls payWithCard.
                            presenter.bindBank4(bankRequest);
                        } else {
                            payWithToken(token.getId());
                        }
                    }

                    @Override
                    public void onRequestToken() {
                        showLoading();
                    }
                });

                break;
            case R.id.payment_tv_terms:
            case R.id.payment_tv_link:
                WalletTermActivity.launch(this);
                break;
            case R.id.scan_card:
                // Camera, storage and vibrate are requested together; the callback starts the scan
                // when they are granted and otherwise shows the dialog that closes the screen.
                BaseActivity.requestPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE},
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                startCardScan();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                                showCameraErrorDialog();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(String message) {
        if (null != message) {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Only responses with non-null data move on; a null payload ends the flow here with no
        // message.
        if (obj instanceof PaymentInfoRes) {
            PaymentInfoRes entity = (PaymentInfoRes) obj;
            if (entity.getData() != null) {
                showPaySuccessDialog();
            }
        } else if(obj instanceof BankBindResp) {
            BankBindResp entity = (BankBindResp) obj;
            if (entity.getData() != null) {
                payWithCard(entity.getData());
            }
        }
    }

}
