/*
 * Presents two options, one leading to RentalPayActivity and one to adding a card for the wallet,
 * and closes itself after either is chosen or back is tapped. It has no presenter, and its views
 * are bound by RentalActivity_ViewBinding.
 */
package com.welbebex.brezze.ui.home.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.ui.base.BaseActivity;

public class RentalActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = RentalActivity.class.getSimpleName();

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.cl_notify_container)
    ConstraintLayout clNotifyContainer;
    @BindView(R.id.cl_pay_container)
    ConstraintLayout clPayContainer;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, RentalActivity.class));
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter and makes no presenter calls.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rental;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Colours the status bar using the back icon, so bound views must already be available
        // when this runs.
        setStatusBarWithTitle(iv_back, R.color.color_1c96f2);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initFragment() {
        iv_back.setOnClickListener(this);
        clNotifyContainer.setOnClickListener(this);
        clPayContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each choice starts the next screen and then finishes this one, so going back from that
        // screen does not return here.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cl_pay_container:
                RentalPayActivity.launch(this,3);
                finish();
                break;
            case R.id.cl_notify_container:
                AddCardActivity.startForWallet(RentalActivity.this,true);
                finish();
                break;
        }
    }


}
