/*
 * Shows a fixed "submitted" result page for a refund request, fills in the refund id passed as the
 * "data" extra, and offers a way back home. start puts the id into the intent, initEvents reads it
 * and sets the texts, and the home link returns to the main screen and closes this one. A
 * presenter is created, but all view callbacks do nothing.
 */
package com.welbebex.brezze.ui.home.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.presenter.BuyPopupPresenter;

public class ReportIssueActivity extends BaseActivity<BuyPopupPresenter> implements MvpView {
    @BindView(R.id.bar_layout)
    LinearLayout ll_bar;
    @BindView(R.id.iv_result)
    ImageView ivImage;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_msg1)
    TextView tvMsg1;
    @BindView(R.id.content_card)
    CardView contentCard;
    @BindView(R.id.tx_content1)
    TextView tvContent1;
    @BindView(R.id.tv_home)
    TextView tvHome;


    /**
     * Finishing after starting the main screen keeps this result page off the back stack.
     */
    private void onHomeClick(View v) {
        MainActivity.start(this);
        finish();
    }

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, ReportIssueActivity.class);
        intent.putExtra("data", type);
        context.startActivity(intent);
    }


    @Override
    protected BuyPopupPresenter createPresenter() {
        return new BuyPopupPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_result;
    }

    @Override
    public void onResult(Object obj) {

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Sets light status bar text and pushes the bar layout down by the status bar height so it
        // does not sit under it.
        ImmersionBar.with(this).statusBarDarkFont(false).titleBarMarginTop(ll_bar)
                .init();
        ivImage.setImageResource(R.mipmap.ic_successfully);
        tvState.setText(getString(R.string.text_buy_Submitted));
        String result = getIntent().getStringExtra("data");
        // A missing extra gives null, which the concatenation shows as "Refund ID:null".
        tvMsg1.setText("Refund ID:" + result);
        contentCard.setVisibility(View.VISIBLE);
        // The content card is made visible here, so the layout can keep it hidden by default.
        tvContent1.setText(getString(R.string.refund_payPb_content1) + ":");
        tvHome.setOnClickListener(this::onHomeClick);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSuccess(Object data) {

    }
}
