/*
 * Screen for deleting the user's account. The terms checkbox toggles whether the confirm button is
 * enabled. Pressing confirm opens a confirmation dialog whose positive button shows loading and
 * asks CancelPresenter to delete the account. The presenter reports back through the CancelView
 * callbacks, and each of them hides loading. onSuccess then shows a result dialog whose positive
 * button dismisses it, opens the login screen and finishes this activity. Both dialogs are kept in
 * fields so onDestroy can dismiss them.
 */
package com.welbebex.brezze.ui.mine.impl;

import android.app.Dialog;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.login.impl.LoginActivity;
import com.welbebex.brezze.ui.mine.presenter.CancelPresenter;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.widget.ToolBar;

import mineview.CancelView;

public class CancelActivity extends BaseActivity<CancelPresenter> implements CancelView {


    /**
     * Fields annotated with BindView are assigned by CancelActivity_ViewBinding and stay null
     * until binding runs.
     */
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.box_terms)
    AppCompatCheckBox boxAgree;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Keeps the confirm button's enabled state equal to the checkbox state.
     */
    private void onAgreeChanged(CompoundButton button, boolean check) {
        btnConfirm.setEnabled(check);
    }

    /**
     * 打开使用条款页面
     */
    private void openTerms(View view) {
        ToolUtils.startBrowserNow(this, "https://service.example/term-of-use/");
    }

    private void onConfirmClick(View view) {
        // The checkbox is read again on click, so an unchecked box only produces a toast and never
        // opens the dialog.
        if (!boxAgree.isChecked()) {
            ToastUtils.showToast(getString(R.string.Login_Alert_AgreementNotify));
            return;
        }
        showConfirmDialog();
    }

    /**
     * Held so a repeated confirm click can replace the earlier dialog and onDestroy can dismiss
     * it.
     */
    private Dialog confirmDialog;

    private void showConfirmDialog() {
        // Dismissing any earlier dialog first keeps at most one confirmation dialog on screen.
        if (confirmDialog != null)
            confirmDialog.dismiss();
        confirmDialog = DialogUtil.getInstance().warningDialog(
                this,
                "",
                getString(R.string.Cancel_deleteNode),
                getString(R.string.Public_Cancel),
                getString(R.string.Public_Confirm),
                true,
                new DialogUtil.DialogListener() {
                    @Override
                    public void onPositiveClick(String node) {
                        // Loading is shown before the delete request; every CancelView callback
                        // below hides it again.
                        presenter.showLoading(CancelActivity.this);
                        presenter.deleteAccount();
                    }

                    @Override
                    public void onNegativeClick() {
                        Log.d("TAG", "---click cancel");
                    }
                });
    }

    /**
     * Assigned in showResultDialog before any click can reach its listener, which lets
     * onPositiveClick and onDestroy dismiss it.
     */
    private Dialog resultDialog;

    private void showResultDialog() {
        resultDialog = DialogUtil.getInstance().warningDialog(
                this,
                "",
                getString(R.string.Cancel_deleteResult),
                getString(R.string.Public_Confirm),
                false,
                new DialogUtil.DialogListener() {
                    @Override
                    public void onPositiveClick(String node) {
                        // The dialog is dismissed before leaving so it does not outlive the
                        // activity; then the login screen starts and this activity finishes.
                        resultDialog.dismiss();
                        //返回登录页
                        LoginActivity.startLoginActivity(CancelActivity.this);
                        CancelActivity.this.finish();
                    }

                    @Override
                    public void onNegativeClick() {
                        Log.d("TAG", "---click cancel");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        boxAgree.setOnCheckedChangeListener((button, b) -> onAgreeChanged(button, b));
        tvTerms.setOnClickListener(v -> openTerms(v));
        btnConfirm.setOnClickListener(v -> onConfirmClick(v));
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The toolbar's back click just finishes the activity; nothing is sent.
        setupToolBarStyle(toolBar, getString(R.string.Cancel_title), ToolBar.Style.STYLE_WHITE);
        toolBar.setOnBackClick(() -> finish());
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(this, R.color.color_003838));
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTerms.setPaintFlags(paint.getFlags());
        tvTerms.setText(getString(R.string.Cancel_agreeMent));
    }

    @Override
    protected CancelPresenter createPresenter() {
        return new CancelPresenter(this);
    }

    /**
     * onResult and onFinish only hide loading; only onSuccess opens the result dialog.
     */
    @Override
    public void onResult(Object data) {
        presenter.hideLoading();
    }

    @Override
    public void onFinish() {
        presenter.hideLoading();
    }

    @Override
    public String getUserName() {
        return null;
    }

    /**
     * Both dialogs are dismissed before super.onDestroy so neither stays attached to a destroyed
     * window.
     */
    @Override
    protected void onDestroy() {
        if (confirmDialog != null)
            confirmDialog.dismiss();
        if (resultDialog != null)
            resultDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onError(String error) {
        presenter.hideLoading();
        ToastUtils.showToast(error);
    }

    /**
     * A successful deletion hides loading and shows the result dialog, which leads back to login.
     */
    @Override
    public void onSuccess(Object data) {
        presenter.hideLoading();
        showResultDialog();
    }
}
