package com.welbebex.brezze.ui.home.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BorrowCheck;
import com.welbebex.brezze.entity.BorrowOneInfo;
import com.welbebex.brezze.entity.BuyEnableRes;
import com.welbebex.brezze.entity.SwapEnableRes;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.presenter.RentalPresenter;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.ToolBar;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permission.PermissionCallback;
import standin.scan.QrScanner;

/**
 * 扫码: reads a station's QR code and goes on with the job it was opened for — rent (reason 0; 1
 * and 528 first need a deposit or a card), swap (type 3), buy (type 4) or report a station
 * problem of an order (startForReport).
 */
public class RichScanActivity extends BaseActivity<RentalPresenter> implements MvpView, QrScanner.Listener {

    public static final int TYPE_RENT = 0, TYPE_REPORT = 2, TYPE_SWAP = 3, TYPE_BUY = 4;

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.tv_scan_tips)
    TextView tvScanTips;

    private int type;
    // 0 可以租借, 1 需交押金, 528 银行卡过期
    private int reason;
    private String orderNo;
    private int reportType;

    private String qrContent;
    private String serialNo;

    public static void startForReason(Activity activity, int reason) {
        Intent intent = new Intent(activity, RichScanActivity.class);
        intent.putExtra("type", TYPE_RENT);
        intent.putExtra("reason", reason);
        activity.startActivity(intent);
    }

    public static void startForReport(Activity activity, String orderNo, int reportType) {
        Intent intent = new Intent(activity, RichScanActivity.class);
        intent.putExtra("type", TYPE_REPORT);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("reportType", reportType);
        activity.startActivity(intent);
    }

    public static void startWithType(Activity activity, int type) {
        Intent intent = new Intent(activity, RichScanActivity.class);
        intent.putExtra("type", type);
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
    protected void initPresenter() {
        super.initPresenter();
        type = getIntent().getIntExtra("type", TYPE_RENT);
        reason = getIntent().getIntExtra("reason", 0);
        orderNo = getIntent().getStringExtra("orderNo");
        reportType = getIntent().getIntExtra("reportType", 0);
        String title = type == TYPE_SWAP ? getString(R.string.left_scan_swap)
                : type == TYPE_BUY ? getString(R.string.left_scan_buy)
                : type == TYPE_RENT ? getString(R.string.left_scan_rent) : getString(R.string.lbl_scan);
        setupToolBar(toolBar, title, R.color.white);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        BaseActivity.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onGranted() {
                QrScanner.open(RichScanActivity.this);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                ToastUtils.showToast(getString(R.string.text_camera_error));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        QrScanner.close(this);
        super.onDestroy();
    }

    /**
     * The station's serial number in a scanned code: its sno= value or the last path segment of
     * the code's URL, else the whole text.
     */
    static String serialOf(String text) {
        Matcher matcher = Pattern.compile("(?:sno=|/)([A-Za-z0-9]+)$").matcher(text.trim());
        return matcher.find() ? matcher.group(1) : text.trim();
    }

    @Override
    public void onDecoded(String text) {
        if (StrUtil.isEmpty(text) || isFinishing()) {
            return;
        }
        // 一次只处理一个二维码
        QrScanner.close(this);
        qrContent = text;
        serialNo = serialOf(text);
        switch (type) {
            case TYPE_REPORT:
                ReportSubmitActivity.start(this, reportType, orderNo, serialNo);
                finish();
                break;
            case TYPE_SWAP:
                presenter.showLoading(this);
                presenter.checkDeviceSwapEnable2(serialNo, qrContent);
                break;
            case TYPE_BUY:
                presenter.showLoading(this);
                presenter.checkDeviceBuyEnable2(serialNo, qrContent);
                break;
            default:
                if (reason == 1 || reason == 528) {
                    // 没有押金或银行卡已过期: 先交押金或绑卡
                    if (reason == 528) {
                        ToastUtils.showToast(getString(R.string.text_credit_card_bond_have_expired));
                    }
                    RentalActivity.start(this);
                    finish();
                } else {
                    presenter.showLoading(this);
                    presenter.checkDeviceBorrow2(serialNo, qrContent);
                }
                break;
        }
    }

    /** Lets the scanner read the next code after a refused one. */
    private void scanAgain() {
        if (!isFinishing()) {
            QrScanner.open(this);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof BorrowCheck) {
            BorrowCheck check = (BorrowCheck) data;
            if (check.getStatus() == 0) {
                presenter.borrowOne2(serialNo, qrContent);
                return;
            }
            presenter.hideLoading();
            if (check.getStatus() == 501 || check.getStatus() == 528) {
                RentalActivity.start(this);
                finish();
            } else {
                onError(check.getResmsg());
            }
        } else if (data instanceof BorrowOneInfo) {
            presenter.hideLoading();
            ToastUtils.showToast(getString(R.string.Public_Alert_Success));
            // 首页轮询订单
            MainActivity.start(this);
            finish();
        } else if (data instanceof SwapEnableRes) {
            presenter.hideLoading();
            PaySwapActivity.launch(this, TYPE_SWAP, serialNo);
            finish();
        } else if (data instanceof BuyEnableRes) {
            presenter.hideLoading();
            int price = 0;
            SystemConfig config = DataManager.getInstance().getSystemConfig();
            if (config != null && config.getData() != null && config.getData().getConfig() != null
                    && !StrUtil.isEmpty(config.getData().getConfig().getPrice_per_device())) {
                price = Integer.parseInt(config.getData().getConfig().getPrice_per_device());
            }
            PayOrderActivity.start(this, 9, price, DataManager.getInstance().getWalletAmount(), "", serialNo);
            finish();
        }
    }

    @Override
    public void onResult(Object result) {
        // borrowOne 520
        if (result instanceof BorrowOneInfo) {
            onError(((BorrowOneInfo) result).getResmsg());
        }
    }

    @Override
    public void onError(String message) {
        presenter.hideLoading();
        if (!StrUtil.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
        scanAgain();
    }

    @Override
    public void onFeedbackFailure() {
        presenter.hideLoading();
    }
}
