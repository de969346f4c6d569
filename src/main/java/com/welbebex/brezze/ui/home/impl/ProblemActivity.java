/*
 * Shows a list of problems a user can report for an order and sends each choice either to a QR
 * scan screen, to a report request or to a contact flow. initEvents reads the order number from
 * the "currentOrder" extra that startWithOrder puts in, and takes the first comma-separated entry
 * of the configured contact as the number used by the contact option. Every option tap goes
 * through onClick, which opens a dialog whose positive button starts RichScanActivity with report
 * type 0 or 1, or calls presenter.reportProblem behind a loading indicator. The presenter answers
 * through onSuccess, onError or onFeedbackFailure, each of which hides the loading indicator. All
 * dialogs are kept in fields so onDestroy can dismiss them.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.mine.presenter.FeedbackPresenter;
import com.welbebex.brezze.utils.ActivityHelper;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;

public class ProblemActivity extends BaseActivity<FeedbackPresenter> implements MvpView, View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tx_PbNotEject)
    TextView btnPbNotEject;
    @BindView(R.id.tx_PbRtFailed)
    TextView btnPbRtFailed;
    @BindView(R.id.tx_CableFailed)
    TextView btnCableFailed;
    @BindView(R.id.tx_ChargeFailed)
    TextView btnChargeFailed;
    @BindView(R.id.tx_RefundDP)
    TextView btnRefundDP;
    @BindView(R.id.ll_callUS)
    LinearLayout llCallUS;
    @BindView(R.id.tv_whatsapp)
    TextView tvWhatsApp;

    /**
     * Shared by both report-request dialogs and the WhatsApp prompt, so it refers only to the
     * dialog opened last; the listeners read it at click time, which is that same dialog.
     */
    private Dialog copyDialog;
    private Dialog scanDialog;
    /**
     * Set only in onSuccess; its dismissal closes this screen.
     */
    private Dialog returnDialog;
    private Dialog refundHelpDialog;
    /**
     * Stays null when the configured contact is empty, which the contact option checks before
     * copying anything.
     */
    private String contactNumber;
    /**
     * Taken from the launching intent and passed unchanged to the scan screen and to the report
     * request; it is null if the screen was started without the extra.
     */
    private String orderNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem;
    }

    @Override
    protected void initEvents() {
        // The chain is read without null checks, so the system config must already be loaded when
        // this screen starts.
        String contact = DataManager.getInstance().getSystemConfig().getData().getConfig().getContact();
        if (!TextUtils.isEmpty(contact)) {
            // Keeps the text before the first comma: "111,222" gives "111", and a value with no
            // comma is kept whole.
            contactNumber = contact.split(",")[0];
        }
        orderNo = getIntent().getStringExtra("currentOrder");
    }

    @Override
    protected void initFragment() {
        setStatusBarWithTitle(toolbar, R.color.color_1c96f2);
        toolbar.setNavigationIcon(R.mipmap.icon_back_white);
        // The back arrow only finishes this screen; it sends no result.
        toolbar.setNavigationOnClickListener(this::onBackClick);
        btnPbNotEject.setOnClickListener(this);
        btnPbRtFailed.setOnClickListener(this);
        btnCableFailed.setOnClickListener(this);
        btnChargeFailed.setOnClickListener(this);
        btnRefundDP.setOnClickListener(this);
        llCallUS.setOnClickListener(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    /**
     * Shows a fixed failure text instead of a server message and clears the loading started before
     * reportProblem.
     */
    @Override
    public void onFeedbackFailure() {
        ToastUtils.showToast(getString(R.string.text_feedback_failure));
        presenter.hideLoading();
    }

    @Override
    public void onClick(View v) {
        // Returns before any dialog is built for clicks that AntiShakeUtil reports as invalid.
        if (AntiShakeUtil.isInvalidClick(v)) return;
        switch (v.getId()) {
            // The two scan cases differ only in the report type passed to
            // RichScanActivity.startForReport: 0 here and 1 for the return-failed option. Cancel
            // does nothing and leaves this screen as it is.
            case R.id.tx_PbNotEject: {
                // Pb can not be ejected
                scanDialog = DialogUtil.getInstance().warningGeneralDialog(this,
                        getResources().getString(R.string.dialog_title),
                        getResources().getString(R.string.dialog_please_scan_QR_code),
                        getResources().getString(R.string.Public_Cancel),
                        getResources().getString(R.string.dialog_ok),
                        false, new DialogUtil.DialogListener() {
                            @Override
                            public void onPositiveClick(String content) {
                                RichScanActivity.startForReport(ProblemActivity.this, orderNo, 0);
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
                break;
            }
            case R.id.tx_PbRtFailed: {
                //Pb return failed
                scanDialog = DialogUtil.getInstance().warningGeneralDialog(this,
                        getResources().getString(R.string.dialog_title),
                        getResources().getString(R.string.dialog_please_scan_QR_code),
                        getResources().getString(R.string.Public_Cancel),
                        getResources().getString(R.string.dialog_ok),
                        false, new DialogUtil.DialogListener() {
                            @Override
                            public void onPositiveClick(String content) {
                                RichScanActivity.startForReport(ProblemActivity.this, orderNo, 1);
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
                break;
            }
            case R.id.tx_CableFailed: {
                // The cable and charge options run the same request, reportProblem with the order
                // number and an empty second argument; the outcome arrives through onSuccess,
                // onError or onFeedbackFailure.
                copyDialog = DialogUtil.getInstance().warningDialog(this,
                        getResources().getString(R.string.dialog_title),
                        getString(R.string.Reported_loss_tips),
                        getString(R.string.Public_Cancel),
                        getString(R.string.dialog_ok),
                        true,
                        new DialogUtil.DialogListener() {
                            @Override
                            public void onPositiveClick(String content) {
                                // Dismiss before showing the loading indicator so the two are not
                                // on screen together.
                                copyDialog.dismiss();
                                presenter.showLoading(ProblemActivity.this);
                                presenter.reportProblem(orderNo, "");
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
                break;
            }
            case R.id.tx_ChargeFailed: {
                copyDialog = DialogUtil.getInstance().warningDialog(this,
                        getResources().getString(R.string.dialog_title),
                        getString(R.string.Reported_loss_tips),
                        getString(R.string.Public_Cancel),
                        getString(R.string.dialog_ok),
                        true,
                        new DialogUtil.DialogListener() {
                            @Override
                            public void onPositiveClick(String content) {
                                copyDialog.dismiss();
                                presenter.showLoading(ProblemActivity.this);
                                presenter.reportProblem(orderNo, "");
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
                break;
            }
            case R.id.tx_RefundDP: {
                showRefundHelp();
                break;
            }
            case R.id.ll_callUS: {
                // Without a contact number there is nothing to copy, so an error toast is shown
                // and the clipboard is left alone.
                if (TextUtils.isEmpty(contactNumber)) {
                    ToastUtils.showToast(getString(R.string.text_error));
                    return;
                }
                openWhatsApp();
                break;
            }
        }
    }

    /**
     * Dismisses any refund help dialog still held before creating a new one, so only the newest is
     * referenced and closed in onDestroy.
     */
    private void showRefundHelp() {
        if (refundHelpDialog != null) {
            refundHelpDialog.dismiss();
        }
        refundHelpDialog = DialogUtil.getInstance().showRefundHelpDialog(this);
    }

    /**
     * Copies the contact number to the clipboard first; the WhatsApp prompt appears only when
     * ToolUtils.copy reports success, otherwise a copy-failure toast is shown.
     */
    private void openWhatsApp() {
        if (ToolUtils.copy(this, contactNumber)) {
            // the "OK" label sits on the negative button, so that is the one that opens WhatsApp
            copyDialog = DialogUtil.getInstance().warningGeneralDialog(this,
                    getResources().getString(R.string.dialog_title),
                    getResources().getString(R.string.copied_to_clipboard_go_to_whatsApp_now),
                    getResources().getString(R.string.dialog_ok),
                    getResources().getString(R.string.Public_No),
                    false, new DialogUtil.DialogListener() {
                        @Override
                        public void onPositiveClick(String content) {
                            copyDialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick() {
                            copyDialog.dismiss();
                            // getLaunchIntentForPackage returns null when the package is not
                            // installed or has no launchable activity, which leads to the toast
                            // branch instead of startActivity.
                            Intent whatsAppIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                            if (whatsAppIntent != null) {
                                startActivity(whatsAppIntent);
                            } else {
                                ToastUtils.showLongToast("WhatsApp null");
                            }

                        }
                    });
        } else {
            ToastUtils.showToast(getString(R.string.copy_the_failure));
        }
    }

    /**
     * Puts the order number under the same "currentOrder" key that initEvents reads.
     */
    public static void startWithOrder(Context context, String orderNumber) {
        Intent intent = new Intent(context, ProblemActivity.class);
        intent.putExtra("currentOrder", orderNumber);
        context.startActivity(intent);
    }

    /**
     * Dismisses each held dialog before super.onDestroy so none stays attached to the window that
     * is being torn down.
     */
    @Override
    protected void onDestroy() {
        if (copyDialog != null) {
            copyDialog.dismiss();
            copyDialog = null;
        }
        if (scanDialog != null) {
            scanDialog.dismiss();
            scanDialog = null;
        }
        if (refundHelpDialog != null) {
            refundHelpDialog.dismiss();
        }
        if (returnDialog != null) {
            returnDialog.dismiss();
            returnDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Stops the loading indicator and shows the text dialog on the activity that ActivityHelper
     * reports as on top, which may not be this one.
     */
    @Override
    public void onSuccess(Object data) {
        presenter.hideLoading();
        returnDialog = DialogUtil.getInstance().showWithTextDialog(ActivityHelper.getAppManager().getTopActivity(), getString(R.string.text_plase_return));
        returnDialog.setOnDismissListener(this::onReturnDialogDismissed);
    }

    /**
     * Clears DialogUtil's text dialog and then closes this screen, so a successful report ends
     * here once the user dismisses the notice.
     */
    private void onReturnDialogDismissed(DialogInterface dialog) {
        DialogUtil.getInstance().cancelTextDialog();
        finish();
    }

    /**
     * Shows the error text as given and clears the loading indicator so the user can pick another
     * option.
     */
    @Override
    public void onError(String desc) {
        ToastUtils.showToast(desc);
        presenter.hideLoading();
    }

    /**
     * Empty; no call in this class produces a result for it.
     */
    @Override
    public void onResult(Object data) {

    }
}
