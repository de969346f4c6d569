/*
 * Success page after a loss report, with a single Done button that returns to the main screen and
 * closes this one; it creates no presenter.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;

public class ReportResultActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ReportResultActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reportlost_success;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setStatusBarWithTitle(findViewById(R.id.tv_result_title), R.color.white);
    }

    @OnClick(R.id.bt_Done)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.bt_Done) {
            // Finishing here removes this page from the back stack, so the user cannot navigate
            // back to it.
            MainActivity.start(this);
            finish();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }
}
