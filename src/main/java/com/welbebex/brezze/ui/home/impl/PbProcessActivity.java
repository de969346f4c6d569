/*
 * Runs a waiting screen after a power bank purchase: a scan line sweeps across repeatedly while a
 * 60-second progress countdown runs and the order's pop-up status is polled through
 * RentalPresenter. initEvents starts the animation, the countdown and a first query. Each
 * countdown tick updates the bar and re-queries at intervals, and presenter replies come back
 * through the MvpView methods. The first outcome ends the wait and opens PbResultActivity with
 * success or failure: a reply with the pop-up flag set, a third failed query, any onResult call,
 * or the countdown reaching 60.
 */
package com.welbebex.brezze.ui.home.impl;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BuyQueryRes;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.RentalPresenter;
import com.welbebex.brezze.utils.MathUtil;
import com.welbebex.brezze.utils.ScreenUtils;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.ToolBar;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PbProcessActivity extends BaseActivity<RentalPresenter> implements MvpView {
    private static final String TAG = PbProcessActivity.class.getSimpleName();

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.ivScanLine)
    View ivScanLine;
    @BindView(R.id.progressTv)
    TextView progressTv;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.lg_banner_container)
    ConstraintLayout llBanner;
    /**
     * Order id passed to every query and to the result screen; initEvents keeps it non-null.
     */
    private String orderId = "";
    private boolean isDone = false;
    private Disposable countdownSubscription;
    private ObjectAnimator scanAnimator;
    /**
     * Number of failed queries; the third one ends the wait with a failure result.
     */
    private int failCount = 0;
    /**
     * Countdown tick at which the order was last queried by updateProgress.
     */
    private long lastSyncTime = 0;

    private final Handler handler = new Handler(Looper.myLooper());

    /**
     * The order id travels under the "order" extra, which initEvents reads back.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, PbProcessActivity.class);
        intent.putExtra("order", orderId);
        activity.startActivity(intent);
    }

    /*-- BaseActivity --*/
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_powerbank;
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        setupToolBarStyle(toolBar, getString(R.string.Step3_buy_lite), ToolBar.Style.STYLE_WHITE);
        toolBar.setOnBackClick(this::finish);

        llBanner.setVisibility(View.VISIBLE);

        // 从Intent中获取订单号
        orderId = getIntent().getStringExtra("order");
        // A missing extra becomes an empty string, so later queries and the result screen never
        // get null.
        if(orderId == null) orderId = "";

        // 开始动画效果
        startScanAnimation();
        startCountdown();

        // Resetting the sync point to tick 0 pairs with the direct query below, so tick-driven
        // queries measure their gap from the start of the countdown.
        lastSyncTime = 0L;
        // 查询弹出结果
        presenter.queryPopup(orderId);
    }

    @Override
    protected RentalPresenter createPresenter() {
        return new RentalPresenter(this);
    }


    /*-- Lifecycle --*/
    @Override
    protected void onDestroy() {
        stopScanAnimation();
        stopCountdown();
        // Clears anything still posted to handler, so nothing runs against the finished activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /*-- MvpView --*/

    @Override
    public void onFeedbackFailure() {
    }

    @Override
    public void onError(String message) {
        if (message != null) {
            ToastUtils.showToast(message);
        }
        // Every error counts, including those from the periodic queries, and a later success never
        // resets the count.
        failCount++;
        Log.d(TAG, "Failed count = " + failCount);
        // Example: the initial query and the queries at two later sync points all fail, so the
        // third onError stops the countdown and opens the failure result.
        if(failCount >= 3) {
            stopCountdown();
            navigateToResult(false); // 3次请求失败，弹窗结果失败
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof BuyQueryRes) {
            BuyQueryRes res = (BuyQueryRes) data;

            if (res.getData() != null) {
                // Only a reply whose data carries the pop-up flag ends the wait; a reply without
                // it leaves the countdown running, so the next sync query tries again.
                if (res.getData().isPopUpFlag()) {
                    stopCountdown();
                    // 获取到订单流程完成，弹窗结果成功
                    navigateToResult(true);
                }
            }
        }
    }

    @Override
    public void onResult(Object data) {
        // 直接跳转购买结果页面
        stopCountdown();
        // Any onResult call ends the wait as a failure, whatever its data.
        navigateToResult(false);
    }

    /*-- 私有方法 --*/

    private void stopScanAnimation() {
        if (scanAnimator != null) {
            // end() stops the infinitely repeating sweep; the null check covers destruction before
            // initEvents created it.
            scanAnimator.end();
        }
    }

    private void navigateToResult(boolean isSuccess) {
        Log.d(TAG, "---Popup isSuccess?:" + isSuccess);
        // Finishing removes this screen, so back navigation from the result does not return to the
        // countdown.
        PbResultActivity.start(this, orderId, isSuccess);
        finish();
    }

    private void startCountdown() {
        progressTv.setText("0%");
        // The bar's max equals the number of ticks, so each tick value can be used directly as
        // progress.
        progress.setMax(60);
        progress.setProgress(0);

        // Emits 1 through 60, one per second with the first at once. Ticks are produced on the io
        // scheduler and delivered on the main thread so updateProgress can touch views, and the
        // Disposable is kept for stopCountdown.
        countdownSubscription = Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        this::updateProgress,
                        PbProcessActivity::showErrorMessage
                );
    }

    /**
     * An error also terminates the interval, so no further ticks or queries follow it.
     */
    private static void showErrorMessage(Throwable throwable) throws Exception {
        if(!StrUtil.isEmpty(throwable.getMessage()))
            ToastUtils.showToast(throwable.getMessage());
    }

    private void updateProgress(Long value) throws Exception {
        // 计算百分比
        if (value == 60) {
            // Tick 60 is the final emission; it fills the bar and reports failure because no
            // pop-up was confirmed in time.
            progress.setProgress(100);
            progressTv.setText("100%");

            navigateToResult(false); // 超時设备未送出，弹窗结果失败
        } else {
            // 每5秒同步一次订单信息
            if (MathUtil.sub(value, lastSyncTime) >= 5f) {
                // Moving the sync point to this tick makes the next query wait for a fresh gap of
                // 5.
                lastSyncTime = value;
                presenter.queryPopup(orderId);
            }

            // Integer percent of 60 ticks, e.g. tick 45 gives 4500 / 60 = 75%, and tick 7 gives
            // 700 / 60 = 11% after truncation.
            int progressValue = (int) ((value * 100) / 60);
            progressTv.setText(progressValue + "%");
            progress.setProgress(Math.toIntExact(value));
        }
    }

    private void startScanAnimation() {
        float startX = ivScanLine.getTranslationX();
        // Slides from the view's current offset to 168dp; RESTART snaps back to the start on each
        // 2-second pass.
        float endX = ScreenUtils.dp2px(168f);

        scanAnimator = ObjectAnimator.ofFloat(ivScanLine, "translationX", startX, endX);
        scanAnimator.setDuration(2000); // 动画持续时间为 2 秒
        scanAnimator.setInterpolator(new LinearInterpolator()); // 设置线性插值器
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE); // 设置无限重复
        scanAnimator.setRepeatMode(ValueAnimator.RESTART); // 设置动画重复模式为重新开始
        scanAnimator.start(); // 启动动画
    }

    private void stopCountdown() {
        if (countdownSubscription != null) {
            // Disposing stops further ticks and hence further periodic queries; the null check
            // covers calls made before startCountdown ran.
            countdownSubscription.dispose();
        }
    }
}
