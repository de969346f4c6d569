/*
 * Shows the details of one rental record and, for records that still need payment, offers a button
 * that opens the payment screen. start packs an order number and a balance into the intent.
 * initEvents reads them back and asks the presenter for the record, and onSuccess passes the
 * parsed record to showBorrowDetails, which fills every bound text view. The balance is kept in a
 * field and passed unchanged to the payment screen. The loading indicator is hidden on success, on
 * error, on the no-record callback and on destroy.
 */
package com.welbebex.brezze.ui.home.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BorrowDetailsInfo;
import com.welbebex.brezze.entity.PayOrderInfo;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.CouponPresenter;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.widget.ToolBar;

import views.CouponView;

/**
 * Views are bound by RecordInfoActivity_ViewBinding, so each annotated field below must keep the
 * name and view type that class assigns.
 */
@SuppressLint("SetTextI18n")
public class RecordInfoActivity extends BaseActivity<CouponPresenter> implements CouponView {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.orderPowerBankText)
    TextView orderPowerBankText;
    @BindView(R.id.orderTimeText)
    TextView orderTimeText;
    @BindView(R.id.orderDurationText)
    TextView orderDurationText;
    @BindView(R.id.orderNoText)
    TextView orderNoText;
    @BindView(R.id.orderPriceText)
    TextView orderPriceText;
    @BindView(R.id.tv_payText)
    TextView tvPayText;
    @BindView(R.id.ezText)
    TextView ezText;
    @BindView(R.id.codeText)
    TextView codeText;
    @BindView(R.id.retedShopText)
    TextView retedShopText;
    @BindView(R.id.rentAddressText)
    TextView rentAddressText;
    @BindView(R.id.returnShopText)
    TextView returnShopText;
    @BindView(R.id.returnAddressText)
    TextView returnAddressText;
    @BindView(R.id.tx_PricePlan)
    TextView tx_PricePlan;
    @BindView(R.id.feel_minute)
    TextView tvFeelMinute;
    @BindView(R.id.hour_money)
    TextView tvHourMoney;
    @BindView(R.id.day_money)
    TextView tvDayMoney;
    @BindView(R.id.tv_order_action)
    TextView tvOrderAction;

    /**
     * Order number taken from the launching intent and sent to the presenter to load this record.
     */
    private String orderNo;
    /**
     * Balance from the launching intent, 0 when the extra is absent; it is only forwarded to the
     * payment screen.
     */
    private int balance = 0;

    /**
     * Acts only for status 2 or 4, the same statuses for which showBorrowDetails can make the
     * button visible; status 2 is passed as unfinished, which picks the value handed to
     * PayOrderActivity.
     */
    private void onOrderActionClick(BorrowDetailsInfo.DataBean detailsInfo, View view) {
        if (detailsInfo.getStatusX() == 2 || detailsInfo.getStatusX() == 4) {
            goToPayOrder(detailsInfo.getStatusX() == 2, balance, detailsInfo);
        }
    }

    private void showBorrowDetails(BorrowDetailsInfo.DataBean detailsInfo) {
        // Bill version 2 or higher shows a single price line, either the server description or a
        // per-day cost, and hides the hourly and daily-cap lines; older versions show free time,
        // hourly rate and daily cap.
        if (detailsInfo.getBillVersion() >= 2) {
            // A day_money of 0 is shown as 1 in the per-day text, so that line never reads zero.
            int dayMoneyValue = ((detailsInfo.getDay_money() == 0) ? 1 : detailsInfo.getDay_money());
            String description = detailsInfo.getBillDescription();
            if (TextUtils.isEmpty(description)) {
                tvFeelMinute.setText(String.format(getString(R.string.day_cost), String.valueOf(dayMoneyValue)));
            } else
                tvFeelMinute.setText(description);
            tvFeelMinute.setVisibility(View.VISIBLE);
            tvHourMoney.setVisibility(View.INVISIBLE);
            tvDayMoney.setVisibility(View.INVISIBLE);
        } else {
            // Free time above 60 uses the hours wording and anything else uses the minutes
            // wording: 90 gives the hours text, and exactly 60 still gives the minutes text.
            if (detailsInfo.getFeel_minute() > 60) {
                tvFeelMinute.setText(getString(R.string.First) + " " + ToolUtils.formatTimeHour(detailsInfo.getFeel_minute()) + " " + getString(R.string.hours_free));
            } else {
                tvFeelMinute.setText(getString(R.string.First) + " " + ToolUtils.formatTimeHour(detailsInfo.getFeel_minute()) + " " + getString(R.string.minute_free));
            }
            tvFeelMinute.setVisibility(View.VISIBLE);
            // Amounts are divided by 100 and shown with two decimals, so a raw hour_money of 250
            // reads "$ 2.50".
            tvHourMoney.setText("$ " + (String.format("%.2f", detailsInfo.getHour_money() * 1f / 100)) + " " + getString(R.string.per_hours));
            tvHourMoney.setVisibility(View.VISIBLE);
            tvDayMoney.setText((getString(R.string.daily_cap)) + " $ " + String.format("%.2f", detailsInfo.getDay_money() * 1f / 100));
            tvDayMoney.setVisibility(View.VISIBLE);
        }
        tx_PricePlan.setText((getString(R.string.pricing_plan)) + ":");
        initToolBar(detailsInfo.getStatusX(), detailsInfo.getRmStatus());
        orderPowerBankText.setText(detailsInfo.getSno());
        orderDurationText.setText(ToolUtils.formatUsedIntegerTime(Integer.valueOf(detailsInfo.getUsed())));
        // The end time is create_time plus used scaled by 1000. The 1000L makes this long
        // arithmetic, so large durations don't overflow int; for example, used 3600 adds 3,600,000
        // to the start.
        orderTimeText.setText(ToolUtils.getTimeOfEnglish(detailsInfo.getCreate_time()) + " - " + ToolUtils.getTimeOfEnglish(detailsInfo.getCreate_time() + (detailsInfo.getUsed() * 1000L)));
        orderNoText.setText(detailsInfo.getOrderno());

        //payment method
        String payMethod = "--";
        // Charge ways 0 to 11 each map to a payment label, and any other value leaves "--".
        switch (detailsInfo.getCharge_way()) {
            case 0:
                payMethod = getResources().getString(R.string.Public_Pay_Wallet);
                break;
            case 1:
                payMethod = getResources().getString(R.string.Public_Pay_AliPay);
                break;
            case 2:
                payMethod = getResources().getString(R.string.Public_Pay_Card);
                break;
            case 3:
                payMethod = getResources().getString(R.string.Public_Pay_FamilyCircle);
                break;
            case 4:
                payMethod = getResources().getString(R.string.Public_Pay_WeChat);
                break;
            case 5:
                payMethod = getResources().getString(R.string.Public_Pay_ApplePay);
                break;
            case 6:
                payMethod = getResources().getString(R.string.Public_Pay_GooglePay);
                break;
            case 7:
                payMethod = getResources().getString(R.string.Public_Pay_DebitCard);
                break;
            case 8:
                payMethod = getResources().getString(R.string.Public_Pay_GrabPay);
                break;
            case 9:
                payMethod = getResources().getString(R.string.Public_Pay_PayNow);
                break;
            case 10:
                payMethod = getResources().getString(R.string.Public_Pay_PayAnyOne);
                break;
            case 11:
                payMethod = getResources().getString(R.string.Public_Pay_Nets);
                break;
        }
        tvPayText.setText(payMethod);
        // This must run after the payment switch, because some statuses overwrite the payment
        // label with "--". The action button is visible only for status 2 or 4 with rmStatus 0;
        // status 1, status 3 and unknown statuses hide it.
        switch (detailsInfo.getStatusX()) {
            case 1:
                tvTitleName.setText(getString(R.string.records_Renting));
                tvPayText.setText("--");
                tvOrderAction.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvTitleName.setText(getString(R.string.records_Returned));
                if (detailsInfo.getRmStatus() == 0) {
                    tvPayText.setText("--");
                }
                tvOrderAction.setVisibility(detailsInfo.getRmStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            case 3:
                tvTitleName.setText(getString(R.string.records_ReportedLost));
                tvOrderAction.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tvTitleName.setText(getString(R.string.records_ReportedLost));
                tvPayText.setText("--");
                if (detailsInfo.getRmStatus() == 0) {
                    tvPayText.setText("--");
                }
                tvOrderAction.setVisibility(detailsInfo.getRmStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            default:
                tvTitleName.setText(getString(R.string.records_Sold));
                tvOrderAction.setVisibility(View.INVISIBLE);
                break;
        }
        // A null or empty ez value is shown as "0".
        if (TextUtils.isEmpty(detailsInfo.getEz())) {
            ezText.setText("0");
        } else {
            ezText.setText("" + detailsInfo.getEz());
        }
        // Only a positive coupon amount is shown, as the raw value divided by 100 with two
        // decimals; zero or below shows "--".
        if (detailsInfo.getCouponMoney() > 0) {
            codeText.setText("$ " + String.format("%.2f", detailsInfo.getCouponMoney() * 1f / 100));
        } else {
            codeText.setText("--");
        }
        rentAddressText.setText(StrUtil.isEmpty(detailsInfo.getAddress()) ? "--" : detailsInfo.getAddress());
        returnAddressText.setText(StrUtil.isEmpty(detailsInfo.getReturnAddress()) ? "--" : detailsInfo.getReturnAddress());
        orderPriceText.setText("$ " + String.format("%.2f", detailsInfo.getCost() * 1f / 100));
        // The listener captures this record, so a click acts on the record most recently shown.
        tvOrderAction.setOnClickListener(view -> onOrderActionClick(detailsInfo, view));
    }

    /**
     * Uses the payment title only for status 2 or 4 with rmStatus 0, the same cases in which the
     * action button is shown; every other case gets the records title.
     */
    private void initToolBar(int statusX, int rmStatus) {
        if (statusX == 2 || statusX == 4) {
            /**
             * have to pay
             */
            if (rmStatus == 0)
                setupToolBar(toolBar, getString(R.string.title_payment), R.color.white);
            else
                setupToolBar(toolBar, getString(R.string.left_records), R.color.white);
        } else
            setupToolBar(toolBar, getString(R.string.left_records), R.color.white);
        toolBar.setOnBackClick(this::finish);
    }

    /**
     * The extra keys "orderNo" and "balance" must match the keys read back in initEvents.
     */
    public static void start(Context context, String id, int balance) {
        Intent intent = new Intent(context, RecordInfoActivity.class);
        intent.putExtra("orderNo", id);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_info;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initEvents() {
        super.initEvents();
        // Both fields are set before the request is sent, so they hold the intent values before
        // any presenter callback reaches showBorrowDetails.
        orderNo = getIntent().getStringExtra("orderNo");
        balance = getIntent().getIntExtra("balance", 0);
        presenter.showLoading(this);
        presenter.loadUseRecordDetails(orderNo);
    }

    @Override
    protected CouponPresenter createPresenter() {
        return new CouponPresenter(this);
    }

    @Override
    public void onResult(Object result) {
        presenter.hideLoading();
    }

    /**
     * Copies the record's display fields into a PayOrderInfo held by the DataManager singleton,
     * then opens PayOrderActivity with cost, balance and order number. It passes 4 when unFinished
     * is true and 6 otherwise. Start and end times here use getTimeOfEnglishTwo, not the formatter
     * this screen displays with.
     */
    public void goToPayOrder(boolean unFinished, int balance, BorrowDetailsInfo.DataBean detailsInfo) {
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.powerBankId = detailsInfo.getSno();
        payOrderInfo.orderNo = detailsInfo.getOrderno();
        payOrderInfo.startTime = ToolUtils.getTimeOfEnglishTwo(detailsInfo.getCreate_time());
        payOrderInfo.duration = ToolUtils.formatUsedIntegerTime(detailsInfo.getUsed());
        payOrderInfo.endTime = ToolUtils.getTimeOfEnglishTwo(detailsInfo.getCreate_time() + (detailsInfo.getUsed() * 1000L));

        // Stored before PayOrderActivity.start is called, so the shared PayOrderInfo is already
        // set when the payment screen is launched.
        DataManager.getInstance().setPayOrder(payOrderInfo);

        if (unFinished)
            PayOrderActivity.start(this, 4, (detailsInfo.getCost()), balance, detailsInfo.getOrderno(), "");
        else
            PayOrderActivity.start(this, 6, (detailsInfo.getCost()), balance, detailsInfo.getOrderno(), "");
    }

    @Override
    public void showWallet(double progress, int index) {
    }

    /**
     * Called when no record was found; shows a dialog with the no-record text instead of the
     * details.
     */
    @Override
    public void onFinish() {
        presenter.hideLoading();
        DialogUtil.getInstance().showWithTextDialog(this, getString(R.string.text_no_record));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loading indicator if the screen closes while the request is still pending.
        presenter.hideLoading();
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(error);
        presenter.hideLoading();
    }

    @Override
    public void onSuccess(Object model) {
        presenter.hideLoading();
        BorrowDetailsInfo borrowDetailsInfo = (BorrowDetailsInfo) model;
        BorrowDetailsInfo.DataBean detailsInfo = borrowDetailsInfo.getData();
        showBorrowDetails(detailsInfo);
    }
}
