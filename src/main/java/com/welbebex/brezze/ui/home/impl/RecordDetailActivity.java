/*
 * Shows the details of one wallet record taken from DataManager.getRecordDetail; no intent extras
 * are used, so the record has to be stored there before start is called. initEvents sets up the
 * toolbar and then fills every field in a single pass through showRecordDetail. When no record is
 * stored, each field shows "--" and the report action gets no listener. The MvpView callbacks are
 * empty, and nothing in this class calls the presenter.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.WalletRecord;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.BuyPopupPresenter;
import com.welbebex.brezze.ui.mine.impl.FeedbackActivity;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.widget.ToolBar;

public class RecordDetailActivity extends BaseActivity<BuyPopupPresenter> implements MvpView {

    private static final String TAG = "RecordDetailActivity";

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_powerbankId)
    TextView tvPowerbankId;
    @BindView(R.id.tv_transaction)
    TextView tvTransaction;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_station)
    TextView tvStationID;
    @BindView(R.id.tv_action)
    TextView tvReportAction;
    @BindView(R.id.tv_method)
    TextView tvMethod;

    /**
     * Starts the screen with no extras; which record is shown depends only on what DataManager
     * holds at that moment.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_detail;
    }

    @Override
    protected BuyPopupPresenter createPresenter() {
        return new BuyPopupPresenter(this);
    }

    @Override
    protected void initEvents() {
        // Calls the base initEvents first, then the toolbar setup, whose back action finishes this
        // screen.
        super.initEvents();
        setupDefaultToolBar(toolBar, getString(R.string.wallet_detail));
        toolBar.setOnBackClick(this::finish);

        showRecordDetail();
    }

    private void showRecordDetail() {
        WalletRecord.DataBean record = DataManager.getInstance().getRecordDetail();
        if (record != null) {
            // The stored amount is divided by 100 as a float before concatenation: 250 gives "$
            // 2.5" and 1000 gives "$ 10.0".
            tvAmount.setText("$ " + record.getMoney() * 1.0f / 100);
            String powerId = getString(R.string.text_power_id) + record.getPbNo();
            // The span starts at the last ':' of the combined text, so the colon and the id get
            // the 16sp blue style. With a label "ID:" and id "A12", the text "ID:A12" gives start
            // 2 and end 6.
            int start = powerId.lastIndexOf(":");
            int end = powerId.length();

            // True when nothing follows the last colon, as with an empty id ("ID:" gives start 2,
            // end 3); "--" is shown then instead of an empty styled span.
            if (end == start + 1) {
                tvPowerbankId.setText(getString(R.string.text_power_id) + "--");
            } else {
                TextAppearanceSpan textAppearance = new TextAppearanceSpan(null, Typeface.NORMAL, getResources().getDimensionPixelSize(R.dimen.sp_16), ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_1c96f2)), null);
                SpannableStringBuilder spannableString = new SpannableStringBuilder(powerId);
                spannableString.setSpan(textAppearance, start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvPowerbankId.setText(spannableString);
            }
            tvTransaction.setText(record.getOrderNo());
            tvLocation.setText(record.getRentAddress());
            tvStationID.setText(record.getRentScanNo());
            // Codes 0 to 11 each map to a payment label, two of them fixed English text instead of
            // string resources; any other code shows "--".
            switch (record.getChargeWay()) {
                case 0:
                    tvMethod.setText(getString(R.string.Public_Pay_Wallet));
                    break;
                case 1:
                    tvMethod.setText(getString(R.string.Public_Pay_AliPay));
                    break;
                case 2:
                    tvMethod.setText("Credit card");
                    break;
                case 3:
                    tvMethod.setText("Family Pay");
                    break;
                case 4:
                    tvMethod.setText(getString(R.string.Public_Pay_WeChat));
                    break;
                case 5:
                    tvMethod.setText(getString(R.string.Public_Pay_ApplePay));
                    break;
                case 6:
                    tvMethod.setText(getString(R.string.Public_Pay_GooglePay));
                    break;
                case 7:
                    tvMethod.setText(getString(R.string.Public_Pay_DebitCard));
                    break;
                case 8:
                    tvMethod.setText(getString(R.string.Public_Pay_GrabPay));
                    break;
                case 9:
                    tvMethod.setText(getString(R.string.Public_Pay_PayNow));
                    break;
                case 10:
                    tvMethod.setText(getString(R.string.Public_Pay_PayAnyOne));
                    break;
                case 11:
                    tvMethod.setText(getString(R.string.Public_Pay_Nets));
                    break;
                default:
                    tvMethod.setText("--");
                    break;
            }
            // Registered only when a record exists; it opens FeedbackActivity.startForRefund with
            // this record's order number and the fixed arguments 2 and false.
            tvReportAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FeedbackActivity.startForRefund(RecordDetailActivity.this, 2, record.getOrderNo(), false);
                }
            });
        } else {
            // The placeholder branch sets no click listener on the report action, so tapping it
            // does nothing here.
            tvAmount.setText("--");
            tvPowerbankId.setText(getString(R.string.text_power_id) + "--");
            tvTransaction.setText("--");
            tvLocation.setText("--");
            tvStationID.setText("--");
            tvMethod.setText("--");
        }
    }

    /**
     * The four MvpView callbacks are empty, as no request is made from this class.
     */
    @Override
    public void onResult(Object data) {

    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onError(String desc) {

    }

    @Override
    public void onFeedbackFailure() {

    }
}
