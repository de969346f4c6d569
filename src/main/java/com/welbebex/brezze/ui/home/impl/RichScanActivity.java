package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BorrowCheck;
import com.welbebex.brezze.entity.BorrowOneInfo;
import com.welbebex.brezze.entity.BuyEnableRes;
import com.welbebex.brezze.entity.SwapEnableRes;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.presenter.RentalPresenter;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.ToolBar;

import qrscan.QrScanner;

/**
 * The QR scanner. It reads a station's code ("...device.html?sno=XXXX") and, by why it was
 * opened, rents a power bank (reason 0), sends a user without card or deposit to add one
 * (reasons 1 and 528), swaps (type 3), buys (type 4) or reports a problem with the order's
 * station (report 0 or 1).
 */
public class RichScanActivity extends BaseActivity<RentalPresenter> implements MvpView, QrScanner.Listener {

    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_VALUE = "value";
    private static final String EXTRA_ORDER = "orderNo";

    /**
     * mode says what the value extra means: a reason, a type or a report type.
     */
    private static final int MODE_REASON = 0;
    private static final int MODE_TYPE = 1;
    private static final int MODE_REPORT = 2;

    private int mode;
    private int value;
    private String orderNo;
    private String serialNo;
    private String qrContent;

    /** Scan to rent (0), or after the server asked for a deposit (1) or a valid card (528). */
    public static void startForReason(Activity activity, int reason) {
        start(activity, MODE_REASON, reason, null);
    }

    /** Scan a station to swap (3) or buy (4) a power bank. */
    public static void startWithType(Activity activity, int type) {
        start(activity, MODE_TYPE, type, null);
    }

    /** Scan the station of the order's problem: 0 not ejected, 1 return failed. */
    public static void startForReport(Activity activity, String orderNo, int type) {
        start(activity, MODE_REPORT, type, orderNo);
    }

    private static void start(Activity activity, int mode, int value, String orderNo) {
        Intent intent = new Intent(activity, RichScanActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_VALUE, value);
        intent.putExtra(EXTRA_ORDER, orderNo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rich_scan;
    }

    @Override
    protected RentalPresenter createPresenter() {
        return new RentalPresenter(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Missing extras mean a plain scan to rent (reason 0).
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_REASON);
        value = getIntent().getIntExtra(EXTRA_VALUE, 0);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER);
        ToolBar toolBar = findViewById(R.id.toolBar);
        setupDefaultToolBar(toolBar, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner is open only between onResume and onPause.
        QrScanner.open(this);
    }

    @Override
    protected void onPause() {
        QrScanner.close(this);
        super.onPause();
    }

    /** The code the camera read. */
    @Override
    public void onScanned(String text) {
        // Empty reads are ignored, and so are reads that arrive once the screen is finishing.
        if (TextUtils.isEmpty(text) || isFinishing()) {
            return;
        }
        qrContent = text;
        // Both are kept: the number names the station, and the full text goes to the server
        // alongside it.
        serialNo = serialNoOf(text);
        // Report mode needs no server check; the station goes straight to the report form.
        if (mode == MODE_REPORT) {
            ReportSubmitActivity.start(this, value, orderNo, serialNo);
            finish();
        } else if (mode == MODE_TYPE && value == 3) {
            presenter.showLoading(this);
            presenter.checkDeviceSwapEnable2(serialNo, qrContent);
        } else if (mode == MODE_TYPE) {
            presenter.showLoading(this);
            presenter.checkDeviceBuyEnable2(serialNo, qrContent);
        } else if (value == 1 || value == 528) {
            // no deposit or no valid card yet: pay the deposit or add a card first
            RentalActivity.start(this);
            finish();
        } else {
            presenter.showLoading(this);
            presenter.checkDeviceBorrow2(serialNo, qrContent);
        }
    }

    /** The station's number: the "sno" of the code's link, else the whole text. */
    private static String serialNoOf(String text) {
        try {
            // For "...device.html?sno=AB12" this gives "AB12". Plain text has no query and falls
            // back to the trimmed text. Opaque URIs such as "abc:def" throw here, hence the catch.
            String sno = Uri.parse(text).getQueryParameter("sno");
            if (!TextUtils.isEmpty(sno)) {
                return sno;
            }
        } catch (RuntimeException e) {
            // not a link
        }
        return text.trim();
    }

    @Override
    public void onSuccess(Object data) {
        presenter.hideLoading();
        BaseResponse res = (BaseResponse) data;
        // Any non-zero status ends the flow. 501 and 528 go to RentalActivity, as reasons 1 and
        // 528 do; other statuses show the server's message or a generic error.
        if (res.getStatus() != 0) {
            if (res.getStatus() == 501 || res.getStatus() == 528) {
                RentalActivity.start(this);
                finish();
            } else {
                ToastUtils.showToast(TextUtils.isEmpty(res.getResmsg()) ? getString(R.string.text_error) : res.getResmsg());
            }
            return;
        }
        // Renting takes two calls: once BorrowCheck passes, borrowOne2 rents at the same station
        // with the same code.
        if (data instanceof BorrowCheck) {
            presenter.showLoading(this);
            presenter.borrowOne2(serialNo, qrContent);
        } else if (data instanceof BorrowOneInfo) {
            // the order is running: the map screen polls it
            MainActivity.start(this);
            finish();
        } else if (data instanceof SwapEnableRes) {
            PaySwapActivity.launch(this, 3, serialNo);
            finish();
        } else if (data instanceof BuyEnableRes) {
            // The price comes from the system config and is 0 when the config is missing. The
            // value must be a whole number, or parseInt throws.
            SystemConfig config = DataManager.getInstance().getSystemConfig();
            int price = 0;
            if (config != null && config.getData() != null && config.getData().getConfig() != null) {
                price = Integer.parseInt(config.getData().getConfig().getPrice_per_device());
            }
            // A buy (type 9) has no order number yet, so an empty one is passed with the station.
            PayOrderActivity.start(this, 9, price, DataManager.getInstance().getWalletAmount(), "", serialNo);
            finish();
        }
    }

    @Override
    public void onResult(Object result) {
        // Results take the same path as successes.
        onSuccess(result);
    }

    @Override
    public void onError(String message) {
        presenter.hideLoading();
        ToastUtils.showToast(message);
    }

    @Override
    public void onFeedbackFailure() {
        presenter.hideLoading();
    }
}
