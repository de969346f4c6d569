package com.welbebex.brezze.ui.home.impl;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.widget.ToolBar;

/**
 * 我的优惠: the user's used coupons (UsedFragment).
 */
public class OffersActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    ToolBar toolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offers;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupDefaultToolBar(toolBar, getString(R.string.lbl_offers));
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, new UsedFragment())
                .commit();
    }
}
