/*
 * Shows a static wallet terms page. launch starts it from any context, and initFragment finds the
 * toolbar, sets its title from payment_Page_title and makes back finish the activity. Every
 * MvpView callback is empty, so any result that reaches this view through ProfileConfigPresenter
 * is ignored.
 */
package com.welbebex.brezze.ui.home.impl;

import android.content.Context;
import android.content.Intent;

import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.base.ProfileConfigPresenter;
import com.welbebex.brezze.widget.ToolBar;

public class WalletTermActivity extends BaseActivity<ProfileConfigPresenter<MvpView>> implements MvpView {
    private ToolBar toolBar;

    public static void launch(Context context) {
        // Uses an explicit intent with no extras.
        context.startActivity(new Intent(context, WalletTermActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_terms;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        toolBar = findViewById(R.id.toolBar);
        setupToolBar(toolBar, getString(R.string.payment_Page_title), R.color.white);
        // Back closes only this screen.
        toolBar.setOnBackClick(this::finish);
    }

    @Override
    protected ProfileConfigPresenter<MvpView> createPresenter() {
        return new ProfileConfigPresenter<>(this);
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void onFeedbackFailure() {

    }

    @Override
    public void onResult(Object obj) {

    }
}
