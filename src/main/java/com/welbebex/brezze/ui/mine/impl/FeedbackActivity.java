/*
 * Form for sending feedback or a refund request, made of a message and an email address. The start
 * helpers put a type, an order id and, for refunds, a boolean into the Intent. initEvents reads
 * these back, and type 2 routes submission to presenter.submitRefund instead of submitFeedback.
 * When the presenter answers, onSuccess branches on whether the result is a FeedRefundResponse.
 * Refund results may open ReportIssueActivity with the refund transaction id; other results may
 * return to MainActivity; both paths finish this screen.
 */
package com.welbebex.brezze.ui.mine.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.http.response.FeedRefundResponse;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.ReportIssueActivity;
import com.welbebex.brezze.ui.mine.presenter.FeedbackPresenter;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.ToolBar;

public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements MvpView {

    @BindView(R.id.toolBar)
    ToolBar toolBar;

    private static final String TAG = "FeedbackActivity";

    @BindView(R.id.feedback)
    EditText edtContent;

    @BindView(R.id.feedback_email)
    EditText fb_email;

    @BindView(R.id.submit)
    Button submit;

    /**
     * Read from the "type" extra and 0 by default. The value 2 selects the refund path, and 1
     * makes a plain feedback success reopen MainActivity.
     */
    private int feedbackType = 0;

    /**
     * Replaced in initEvents by the "order" extra, which is null when that extra is absent.
     */
    private String orderId = "";

    /**
     * Read from the Intent only when feedbackType is 2; otherwise it stays false.
     */
    private boolean refundMode = false;

    private void onSubmitClick(View view) {
        submitFeedback();
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        String feedbackContent = edtContent.getText().toString();
        String email = fb_email.getText().toString();

        // Checks run in order: content present, email present, email format. The first failure
        // shows a toast, and nothing is sent.
        if (StrUtil.isEmpty(feedbackContent)) {
            ToastUtils.showToast(getString(R.string.text_enter_content));
            return;
        }
        if (StrUtil.isEmpty(email)) {
            ToastUtils.showToast(getString(R.string.Please_enter_your_email));
            return;
        }
        if (!StrUtil.emailFormat(email)) {
            ToastUtils.showToast(getString(R.string.text_email_format));
            return;
        }
        // Loading is shown only after validation passes. onError, onFeedbackFailure and the
        // plain-feedback success path hide it again.
        presenter.showLoading(this);
        if (feedbackType == 2) {
            // Content and email are trimmed only when sent; the checks above ran on the untrimmed
            // text.
            presenter.submitRefund(orderId, refundMode, feedbackContent.trim(), email.trim());
        } else {
            presenter.submitFeedback(feedbackContent.trim(), email.trim());
        }
    }

    public static void start(Context context, int type, String order) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }
    /**
     * Also stores the boolean under the "data" key, which initEvents reads only when the type is
     * 2.
     */
    public static void startForRefund(Context context,int type,String order,boolean flow) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("order", order);
        intent.putExtra("data",flow);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // getIntExtra falls back to 0 when the "type" extra is missing.
        feedbackType = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getStringExtra("order");
        if (feedbackType == 2) {
            refundMode = getIntent().getBooleanExtra("data",false);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupDefaultToolBar(toolBar, getString(R.string.left_feedback));
        toolBar.setOnBackClick(() -> finish());
        submit.setOnClickListener(v -> onSubmitClick(v));
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    public void onResult(Object data) {

    }

    @Override
    public void onFeedbackFailure() {
        ToastUtils.showToast(getString(R.string.text_feedback_failure));
        presenter.hideLoading();
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(error);
        presenter.hideLoading();
    }

    @Override
    public void onSuccess(Object data) {

        if (data instanceof FeedRefundResponse) {
            ToastUtils.showToast(getString(R.string.text_feedback_success));
            // In refund mode, a null data body skips ReportIssueActivity, but the screen still
            // finishes.
            if (refundMode){
                FeedRefundResponse response = (FeedRefundResponse) data;
                if (response.getData() != null) {
                    ReportIssueActivity.start(this, response.getData().getRefundTransactionId());
                }
            }else {
                MainActivity.start(this);
            }
            finish();
        } else {
            // Plain feedback clears the text and loading; only type 1 returns to MainActivity
            // before finishing.
            ToastUtils.showToast(getString(R.string.text_feedback_success));
            edtContent.setText("");
            presenter.hideLoading();
            if (feedbackType == 1) {
                MainActivity.start(this);
            }
            finish();
        }
    }
}
