package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.content.Intent;

import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.ui.base.BaseActivity;

/** What a swap is, and the way to the scanner to swap at a station. */
public class SwapAdsActivity extends BaseActivity<BasePresenter> {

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
    protected void initEvents() {
        super.initEvents();
        setupDefaultToolBar(findViewById(R.id.toolBar), "");
        // The scanner opens in swap mode (type 3). This screen closes, so going back from the
        // scanner skips it.
        findViewById(R.id.swap_ads_scan).setOnClickListener(v -> {
            RichScanActivity.startWithType(this, 3);
            finish();
        });
    }
}
