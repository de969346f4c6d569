/*
 * Shows the outcome of a power bank purchase and lets the user report a problem through a dialog.
 * The "type" extra picks the success or failure layout and decides whether a refund starts out
 * available. The dialog's eject action sends a BuyPopupPresenter query for the order, and every
 * reply or error bumps retryCount and pushes the new state into the dialog's buttons through
 * ReportButtonsHelper. From the third reply on the failure screen, a confirmed pop-up withdraws
 * the refund option and sets DataManager's haveBuyRecord flag. Reporting hands off to
 * FeedbackActivity with the order id.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BuyPopupRes;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.presenter.BuyPopupPresenter;
import com.welbebex.brezze.ui.mine.impl.FeedbackActivity;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;

import listeners.PowerBankDialogListener;
import listeners.ReportButtonsListener;

public class PbResultActivity extends BaseActivity<BuyPopupPresenter> implements MvpView {
    private static final String TAG = PbResultActivity.class.getSimpleName();

    @BindView(R.id.bar_layout)           LinearLayout ll_bar;
    @BindView(R.id.iv_result)            ImageView ivImage;
    @BindView(R.id.tv_state)             TextView tvState;
    @BindView(R.id.tv_msg1)              TextView tvMsg1;
    @BindView(R.id.content_card)         CardView contentCard;
    @BindView(R.id.tx_content1)          TextView txContent1;
    @BindView(R.id.tx_content2)          TextView txContent2;
    @BindView(R.id.tv_getPb)             TextView tvGetPb;
    @BindView(R.id.tv_home)              TextView tvHome;
    @BindView(R.id.lg_banner_container)  ConstraintLayout llBanner;

    /**
     * 1 for the success screen, any other value for failure.
     */
    private int resultType = 0;
    private String orderId = "";

    /**
     * Count of finished eject queries, whether they succeeded or failed; from 3 on, the dialog's
     * report button is disabled.
     */
    private int retryCount = 0;
    /**
     * Set once any reply reports the pop-up flag; only showResult clears it.
     */
    private boolean popupShown = false;
    /**
     * Starts true only on the failure screen; a confirmed pop-up at or after the third reply sets
     * it false.
     */
    private boolean refundable = false;

    private Dialog dialog = null;
    private ReportButtonsHelper reportHelper = null;

    /**
     * Holds the dialog's two buttons and restyles them whenever retryCount changes;
     * onButtonsCreated sets them and nulls them again when the dialog closes.
     */
    static class ReportButtonsHelper implements ReportButtonsListener {

        private final Context context;
        private Button reportButton = null;
        private Button refundButton = null;
        /**
         * 1 for the success layout, 2 otherwise, set by showReportDialog before each dialog opens.
         */
        private int type = 0;

        public ReportButtonsHelper(Context context) {
            this.context = context;
        }

        @Override
        public void onButtonsCreated(Button report, Button refund) {
            reportButton = report;
            refundButton = refund;
        }

        @Override
        public void onAttempt(int count, boolean popupShown) {
        }

        @Override
        public void updateState(int count, boolean refundable) {
            // Report stays enabled for counts 0 to 2 and is disabled from the third finished query
            // on.
            if (reportButton != null) {
                reportButton.setEnabled(count < 3);
            }
            // 按钮已被清除时不再更新
            if (reportButton == null || refundButton == null) {
                // Once the dialog has closed, both buttons are null, so late replies change
                // nothing.
                return;
            }
            if (type == 1) {
                reportButton.setVisibility(View.VISIBLE);
                refundButton.setText(context.getString(R.string.text_ReportPbIssue));
            } else {
                // Example on the failure screen: at count 2 the report button shows and the refund
                // button is hidden; at count 3 that flips, and the refund button reads as a refund
                // only while refundable is still true.
                reportButton.setVisibility(count < 3 ? View.VISIBLE : View.GONE);
                refundButton.setVisibility(count < 3 ? View.GONE : View.VISIBLE);
                refundButton.setText(context.getString(refundable ? R.string.text_IssueARefund : R.string.text_ReportPbIssue));
            }
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * isSuccess is unboxed, so it must not be null; it becomes type 1 for success and 0 for
     * failure.
     */
    public static void start(Activity activity, String orderId, Boolean isSuccess) {
        Intent intent = new Intent(activity, PbResultActivity.class);
        intent.putExtra("type", isSuccess ? 1 : 0);
        intent.putExtra("order", orderId);
        activity.startActivity(intent);
    }

    /*-- BaseActivity --*/
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pb_result;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // 初始化沉浸式状态栏
        ImmersionBar.with(this).statusBarDarkFont(false).titleBarMarginTop(ll_bar).init();

        // 从Intent中获取buy pb结果数据
        resultType = getIntent().getIntExtra("type", 1);
        orderId = getIntent().getStringExtra("order");

        // A missing "type" extra was read as 1, so the success screen is the default. showResult
        // runs before the click listeners exist, so refundable and popupShown are set before any
        // dialog can open.
        showResult();

        tvGetPb.setOnClickListener(this::onGetPbClicked);
        tvHome.setOnClickListener(this::onHomeClicked);
    }

    @Override
    protected BuyPopupPresenter createPresenter() {
        return new BuyPopupPresenter(this);
    }


    /*-- Lifecycle --*/
    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps it from outliving the activity window.
        dismissDialog();
        super.onDestroy();
    }

    /*-- MvpView --*/

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(String message) {
        presenter.hideLoading();
        if (message != null) {
            ToastUtils.showToast(message);
        }
        // An error counts as a finished attempt just like a reply, so three failed ejects also
        // reach the retry limit.
        onRequestFinished();
    }

    @Override
    public void onSuccess(Object data) {
        presenter.hideLoading();
        // Replies of any other type are ignored and do not count toward retryCount.
        if (data instanceof BuyPopupRes) {
            Log.d(TAG, "Request Success count = " + retryCount);
            BuyPopupRes res = (BuyPopupRes) data;
            if (res.getData() != null && res.getData().isPopUpFlag()) {
                popupShown = true;
            }
            onRequestFinished();
        }
    }

    @Override
    public void onResult(Object data) {
    }

    /*-- 私有方法 --*/

    private void dismissDialog() {
        // The field is nulled even when nothing was open, so repeat calls do nothing.
        if (null != dialog) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private void onGetPbClicked(View v) {
        showReportDialog();
    }

    private void onHomeClicked(View v) {
        MainActivity.start(this);
        finish();
    }

    private void reportIssue() {
        // With an empty order id no request goes out, so onRequestFinished never runs and the
        // count stays unchanged.
        if (!StrUtil.isEmpty(orderId)) {
            presenter.showLoading(this);
            presenter.loadBuyPopup(orderId);
        }
    }

    private void onRequestFinished() {
        retryCount++;

        // The limit rule applies only on the failure screen; on success nothing here changes
        // refundable.
        if (resultType != 1 && retryCount >= 3) {
            if (popupShown) {
                refundable = false;
                // Example: on the failure screen, the second of three ejects reports the pop-up
                // flag; after the third reply refundable is false and haveBuyRecord is set.
                DataManager.getInstance().haveBuyRecord = true;
            }
        }

        if (reportHelper != null) {
            // No helper exists until the dialog first opens, so earlier replies only update the
            // counters.
            reportHelper.updateState(retryCount, refundable);
        }
    }

    private void showResult() {

        llBanner.setVisibility(View.VISIBLE);
        ivImage.setImageResource(resultType == 1 ? R.mipmap.ic_successfully : R.mipmap.ic_failed);
        tvState.setText(getString(resultType == 1 ? R.string.text_buy_Success : R.string.text_buy_Failed));
        tvState.setTextColor(ContextCompat.getColor(this, resultType == 1 ? R.color.color_1c96f2 : R.color.color_889DBB));
        tvMsg1.setText(resultType == 1 ? getString(R.string.pb_popup_success) : "");

        // 失败时可申请退款
        refundable = resultType == 1 ? false : true;
        popupShown = false;
        if (resultType == 1) {
            DataManager.getInstance().haveBuyRecord = true;
        }
    }

    private void showReportDialog() {
        // Any open dialog is closed first, so only one is shown at a time.
        dismissDialog();

        // The helper survives between dialogs; only its type is refreshed here.
        if (reportHelper == null) {
            reportHelper = new ReportButtonsHelper(this);
        }
        reportHelper.setType(resultType == 1 ? 1 : 2);

        // The dialog gets the layout type, whether reports are still allowed (fewer than 3
        // finished queries), the current refund flag, the action listener and the helper that
        // receives its buttons.
        dialog = DialogUtil.getInstance().showPowerBankResDialog(
                this,
                resultType == 1 ? 1 : 2,
                retryCount < 3,
                refundable,
                new PowerBankDialogListener() {
                    @Override
                    public void onReport() {

                        dismissDialog();

                        // 清除reportHelper中的按钮
                        reportHelper.onButtonsCreated(null, null);

                        if (resultType == 1) {
                            FeedbackActivity.startForRefund(PbResultActivity.this, 2, orderId, false);
                        } else {
                            // On the failure screen the last flag is true only while no reply has
                            // confirmed a pop-up.
                            FeedbackActivity.startForRefund(PbResultActivity.this, 2, orderId, !popupShown);
                        }
                    }

                    @Override
                    public void onEject() {
                        // The dialog is not dismissed here, so the reply can restyle its buttons
                        // through the helper.
                        reportIssue();
                    }

                    @Override
                    public void onCancel() {
                        dismissDialog();

                        // 清除reportHelper中的按钮
                        reportHelper.onButtonsCreated(null, null);
                    }
                },
                reportHelper
        );
    }
}
