package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.widget.ToolBar;

/**
 * 换电介绍: what a swap is, and the button that scans a station to swap (RichScanActivity type 3).
 */
public class SwapAdsActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.btn_scan_swap)
    Button btnScanSwap;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SwapAdsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_swap_ads;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupDefaultToolBar(toolBar, getString(R.string.lbl_swap));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        btnScanSwap.setOnClickListener(this::onScanClick);
    }

    private void onScanClick(View v) {
        if (AntiShakeUtil.isInvalidClick(v)) {
            return;
        }
        RichScanActivity.startWithType(this, RichScanActivity.TYPE_SWAP);
        finish();
    }
}
