/*
 * Shows the user's used coupons by placing a UsedFragment into the offers container, under an
 * untitled toolbar, with no presenter of its own.
 */
package com.welbebex.brezze.ui.home.impl;

import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.ui.base.BaseActivity;

/** The user's offers: the coupons used (UsedFragment). */
public class OffersActivity extends BaseActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offers;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        setupDefaultToolBar(findViewById(R.id.toolBar), "");
        // After a configuration change the fragment manager restores the fragment itself, so
        // adding one only when the container is empty avoids a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.offers_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.offers_container, new UsedFragment()).commit();
        }
    }
}
