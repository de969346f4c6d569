/*
 * Drives the screen where a swap order's slot is opened and the user is told to take the battery.
 * It starts at step 3 and polls the presenter every five seconds with the order id from the
 * launching intent. It moves to step 4 once a SwapCheckRes reports both popUpFlag and returnFlag.
 * Presenter results arrive in onSuccess, which branches on the result's type: swap checks, popup
 * responses that raise the shared popupCount, and any other object taken as refund success. The
 * step field decides back navigation, which buttons are visible, and whether the action button
 * requests a refund or goes home.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BuyPopupRes;
import com.welbebex.brezze.entity.SwapCheckRes;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.presenter.SwapPresenter;
import com.welbebex.brezze.ui.mine.impl.FeedbackActivity;
import com.welbebex.brezze.utils.ActivityHelper;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.ToolBar;

import listeners.PowerBankDialogListener;
import listeners.ReportButtonsListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * [交换流程]确认借出，设备开仓，并提醒拿走电池
 */
public class SwapOPActivity extends BaseActivity<SwapPresenter> implements MvpView {
    private static final String TAG = SwapOPActivity.class.getSimpleName();
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.iv_step3)
    ImageView ivStep3;
    @BindView(R.id.iv_step4)
    ImageView ivStep4;
    @BindView(R.id.iv_step_dot2)
    ImageView ivStepDot2;
    @BindView(R.id.iv_step_dot3)
    ImageView ivStepDot3;

    @BindView(R.id.tv_step_content3)
    TextView tvStepContent3;
    @BindView(R.id.tv_step_content4)
    TextView tvStepContent4;
    @BindView(R.id.tv_step_title)
    TextView tvStepTitle;
    @BindView(R.id.iv_top_step)
    ImageView ivStepTop;
    @BindView(R.id.tv_step_notify)
    TextView tvStepNotify;
    @BindView(R.id.tv_getPb)
    TextView tvGetPb;
    @BindView(R.id.btn_feedback)
    Button btnFeedback;
    @BindView(R.id.btn_action)
    Button btnAction;

    /**
     * Current step shown, 3 or 4; only showStep writes it, and back navigation reads it.
     */
    private int step = 3;
    /**
     * Set only when a swap check confirms both flags; it turns the action button from a refund
     * request into a return to MainActivity.
     */
    private boolean goHome = false;
    /**
     * Read from the "order" extra in initEvents; polling sends no check while it is empty.
     */
    private String orderId;
    private Disposable timerDisposable;
    /**
     * Grows by 5 on each tick, including the immediate first one, so ticks at 0, 5, …, 55 seconds
     * reach 60 on the twelfth tick, at about 55 seconds.
     */
    private int elapsedSeconds = 0;
    /**
     * Raised by every BuyPopupRes and every onResult; the power bank dialog and its helper enable
     * ejecting only while it is below 3.
     */
    private int popupCount = 0;
    /**
     * Latched to true by the first popup response that reports it, and never reset.
     */
    private boolean popUpFlag = false;
    private Dialog powerBankDialog = null;
    /**
     * Created lazily and reused for every power bank dialog, so it keeps the current dialog's
     * buttons for later count updates.
     */
    private SwapDialogHelper swapDialogHelper = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_swap_check;
    }

    /**
     * 入口页面
     */
    public static void start(Activity activity, String order) {
        // The order id travels under the key "order", which initEvents reads back.
        Intent intent = new Intent(activity, SwapOPActivity.class);
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setupToolBarStyle(toolBar, "", ToolBar.Style.STYLE_WHITE);
        // The toolbar back button goes through the same step check as the system back key.
        toolBar.setOnBackClick(() -> handleBack());

        orderId = getIntent().getStringExtra("order");

        tvGetPb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPowerBankDialog();
            }
        });

        btnFeedback.setOnClickListener(this::onFeedbackClick);

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before goHome is set, the button asks for a refund behind a loading indicator;
                // the refund reply then hides it in onSuccess's fallback branch.
                if (goHome) {
                    MainActivity.start(SwapOPActivity.this);
                    ActivityHelper.getAppManager().finishAllExt(MainActivity.class);
                } else {
                    presenter.showLoading(SwapOPActivity.this);
                    presenter.refundSwappingCost2(orderId);
                }
            }
        });

        // The step 3 layout hides the action and feedback buttons, and polling reveals them after
        // about a minute.
        showStep(3);
        startPolling();
    }

    private void onFeedbackClick(View view) {
        FeedbackActivity.start(this, 1, "");
    }

    @Override
    public void onResult(Object res) {
        // Counts the same way as a BuyPopupRes result, so the dialog's eject button stays in step
        // with popupCount.
        popupCount++;
        if (swapDialogHelper != null)
            swapDialogHelper.updateCount(popupCount, popUpFlag);
    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    protected SwapPresenter createPresenter() {
        return new SwapPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // At step 3, leaving goes through a countdown tip that finishes the activity when it ends,
        // instead of leaving at once.
        if (step == 3) {
            showBackTips();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped first so that no tick touches views or the presenter during
        // teardown; both dialogs are dismissed so their windows do not outlive the activity.
        disposeTimer();
        dismissDialog();
        DialogUtil.getInstance().dismissAutoDialog();
        super.onDestroy();
    }

    @Override
    public void onError(String msg) {
        if (msg != null)
            ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof SwapCheckRes) {
            SwapCheckRes swapCheckRes = ((SwapCheckRes) object);
            if (swapCheckRes.getData() != null) {
                // Both flags are needed; if only one is true, polling keeps running and the screen
                // stays at step 3.
                if (swapCheckRes.getData().isPopUpFlag() && swapCheckRes.getData().isReturnFlag()) {
                    goHome = true;
                    // Stopping the timer ends the checks, so step 4 is entered only once.
                    disposeTimer();
                    showStep(4);
                    // Hides the loading shown by startPolling, which is still up if the check
                    // succeeds within the first minute.
                    presenter.hideLoading();
                }
            }
        } else if (object instanceof BuyPopupRes) {
            BuyPopupRes res = (BuyPopupRes) object;
            if (res.getData() != null) {
                if (res.getData().isPopUpFlag()) {
                    popUpFlag = true;
                }
            }

            // Counted even when the response has no data, so every popup reply uses up one of the
            // three allowed ejects.
            popupCount++;
            if (swapDialogHelper != null)
                swapDialogHelper.updateCount(popupCount, popUpFlag);
        } else {
            // Any other result type is taken as a completed refund: the user is told, sent to
            // MainActivity, and this screen closes.
            ToastUtils.showToast(getString(R.string.refund_success));
            presenter.hideLoading();

            MainActivity.start(this);
            finish();
        }
    }

    private void dismissDialog() {
        // The reference is cleared as well, so showPowerBankDialog always builds a new dialog.
        if (powerBankDialog != null) powerBankDialog.dismiss();
        powerBankDialog = null;
    }

    private void handleBack() {
        if (step == 3) {
            showBackTips();
        } else {
            finish();
        }
    }

    private void showBackTips() {
        // The dialog's listener finishes the activity once the countdown started with 5000 ends.
        DialogUtil.getInstance().showAutoTextDialog(
                this, getString(R.string.swap_backTips), 5000, new DialogUtil.OnCountFinishListener() {
            @Override
            public void countFinish() {
                finish();
            }
        });
    }

    private void showPowerBankDialog() {
        // Any previous dialog is closed first, so at most one power bank dialog is held.
        dismissDialog();

        if (swapDialogHelper == null)
            swapDialogHelper = new SwapDialogHelper();
        // The popupCount < 3 argument tells the dialog whether ejecting is still allowed when it
        // opens.
        powerBankDialog = DialogUtil.getInstance().showPowerBankResDialog(this, 0, popupCount < 3, false, new PowerBankDialogListener() {
            @Override
            public void onReport() {
                dismissDialog();
                // Clearing the helper's buttons stops later count updates from touching a closed
                // dialog.
                swapDialogHelper.onButtonsCreated(null, null);
                FeedbackActivity.start(SwapOPActivity.this, 1, "");
            }

            @Override
            public void onEject() {
                // Ejecting goes through requestRefund, which calls loadSwapPopup with a loading
                // indicator.
                requestRefund();
            }

            @Override
            public void onCancel() {
                dismissDialog();
                swapDialogHelper.onButtonsCreated(null, null);
            }
        }, swapDialogHelper);
    }

    private void requestRefund() {
        presenter.showLoading(SwapOPActivity.this);
        presenter.loadSwapPopup(orderId);
    }

    /**
     * Step 3 highlights the third indicator and hides tvGetPb, feedback and action. Step 4
     * highlights the fourth, shows tvGetPb, and labels the visible action button as the home page.
     */
    private void showStep(int cur) {
        this.step = cur;
        if (step == 3) {
            toolBar.setTitle(getString(R.string.Step3_Title));
            ivStep3.setImageResource(R.mipmap.ic_step3_on);
            ivStep4.setImageResource(R.mipmap.ic_step4_off);

            ivStepDot2.setImageResource(R.mipmap.ic_step_dot_on);
            ivStepDot2.setRotation(180f);
            ivStepDot3.setImageResource(R.mipmap.ic_step_dot_on);
            ivStepDot3.setRotation(0f);

            tvStepContent3.setTextColor(ContextCompat.getColor(this, R.color.color_1c96f2));
            tvStepContent4.setTextColor(ContextCompat.getColor(this, R.color.color_888888));

            ivStepTop.setImageResource(R.mipmap.ic_step_pb_rt);
            tvStepNotify.setText(getString(R.string.Step3_Process));

            tvGetPb.setVisibility(View.INVISIBLE);
            btnFeedback.setVisibility(View.INVISIBLE);
            btnAction.setText(getString(R.string.wallet_refund));
            btnAction.setVisibility(View.INVISIBLE);
        } else {
            toolBar.setTitle(getString(R.string.Step4_Title));
            ivStep3.setImageResource(R.mipmap.ic_step3_off);
            ivStep4.setImageResource(R.mipmap.ic_step4_on);

            ivStepDot2.setImageResource(R.mipmap.ic_step_dot_off);
            ivStepDot2.setRotation(0f);
            ivStepDot3.setImageResource(R.mipmap.ic_step_dot_on);
            ivStepDot3.setRotation(180f);

            tvStepContent3.setTextColor(ContextCompat.getColor(this, R.color.color_888888));
            tvStepContent4.setTextColor(ContextCompat.getColor(this, R.color.color_1c96f2));

            ivStepTop.setImageResource(R.mipmap.ic_step_pb_take);
            tvStepNotify.setText(getString(R.string.Step4_TakePB));

            btnFeedback.setVisibility(View.INVISIBLE);
            tvGetPb.setVisibility(View.VISIBLE);
            btnAction.setText(getString(R.string.text_homePage));
            btnAction.setVisibility(View.VISIBLE);
        }
    }

    //循环获取状态
    private void startPolling() {
        presenter.showLoading(this);
        elapsedSeconds = 0;

        // Disposing any earlier timer first keeps repeated calls from running two polls at once.
        disposeTimer();
        timerDisposable = Observable
                .interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long i) throws Exception {
                        elapsedSeconds += 5;
                        // From the twelfth tick on, every tick hides loading and shows the buttons
                        // again; feedback appears only while still at step 3.
                        if (elapsedSeconds >= 60) { //一分钟后dismiss
                            presenter.hideLoading();

                            if (step == 3) {
                                btnFeedback.setVisibility(View.VISIBLE);
                            }
                            btnAction.setVisibility(View.VISIBLE);
                        }

                        //检查订单状态
                        if(!StrUtil.isEmpty(orderId)) {
                            // A check is sent on every tick, whatever the elapsed time; polling
                            // stops only through disposeTimer, at step 4 or on destroy.
                            presenter.checkSwapping(orderId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error ends the interval subscription, so polling stops after printing
                        // the trace.
                        throwable.printStackTrace();
                    }
                });
    }

    private void disposeTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Static, so it holds no reference to the activity, only the dialog buttons passed to it
     * through onButtonsCreated.
     */
    static class SwapDialogHelper implements ReportButtonsListener {
        private Button positiveButton = null;
        private Button negativeButton = null;

        @Override
        public void onButtonsCreated(Button positive, Button negative) {
            positiveButton = positive;
            negativeButton = negative;
        }
        
        @Override
        public void updateCount(int buttonIndex, boolean report) {
            // buttonIndex receives popupCount; the positive button is enabled while it is below 3,
            // for example enabled at 2 and disabled at 3, and the report flag is ignored.
            Log.d(TAG, "---Set Swap dialog " + buttonIndex);
            if(positiveButton != null)
                positiveButton.setEnabled(buttonIndex < 3);
        }

        @Override
        public void updateState(int buttonIndex, boolean enabled){}
    }
}
