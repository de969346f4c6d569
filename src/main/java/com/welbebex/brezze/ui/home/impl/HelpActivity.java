/*
 * Shows the help screen, whose six buttons lead to lost-item reporting, four web pages and a
 * support number. initEvents reads the support number from the stored system config and asks the
 * presenter for the order list. The presenter answers through onSuccess, onError and onFinish, and
 * onSuccess keeps the first renting order's number in orderNo. onViewClicked reads orderNo and
 * phone, so the lost button works only once a renting order has been found. Tapping the number
 * copies it to the clipboard and offers to open a messaging app.
 */
package com.welbebex.brezze.ui.home.impl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.HomeListInfo;
import com.welbebex.brezze.entity.QueryBorrowResponse;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.HomePresenter;
import com.welbebex.brezze.ui.mine.impl.ReportLostActivity;
import com.welbebex.brezze.utils.Constant;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.widget.ToolBar;

import permission.PermissionCallback;

import java.util.List;

import views.HelpView;

public class HelpActivity extends BaseActivity<HomePresenter> implements HelpView {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.lostBtn)
    Button lostBtn;
    @BindView(R.id.instructionBtn)
    Button instructionBtn;
    @BindView(R.id.faqBtn)
    Button faqBtn;
    @BindView(R.id.tcBtn)
    Button tcBtn;
    @BindView(R.id.callBtn)
    Button callBtn;
    @BindView(R.id.privacy_btn)
    Button privacyBtn;

    /**
     * Order number of the first renting order from an order list reply. It is null until such a
     * reply arrives, and the lost button needs it.
     */
    private String orderNo;
    /**
     * First entry of the comma-separated contact config, or null when that config is empty. Both
     * the call button's label and its click handler read it.
     */
    private String phone;

    /**
     * Asks for the call permission and, once it is granted, dials the given number directly. On
     * refusal a dialog explains why the permission is needed, and its button runs the whole
     * request again with the same number.
     */
    private void callPhone(String phone) {
        requestPermissions(new String[]{"android.permission.CALL_PHONE"}, new PermissionCallback() {
            private void retry(String number, View view) {
                HelpActivity.this.callPhone(number);
            }

            @Override
            public void onDenied(List<String> permissions) {
                DialogUtil.getInstance().denidePermissionDialog(HelpActivity.this,
                        HelpActivity.this.getString(R.string.text_refused_call),
                        view -> retry(phone, view));
            }

            @Override
            public void onGranted() {
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                try {
                    // The permission is checked again before dialing, and any result other than
                    // granted (0) returns without dialing.
                    if (ContextCompat.checkSelfPermission(HelpActivity.this, "android.permission.CALL_PHONE") != 0) {
                        return;
                    }
                    HelpActivity.this.startActivity(intent);
                } catch (Exception e) {
                    // the call could not be started; ignored
                }
            }
        });
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, HelpActivity.class);
        context.startActivity(starter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void initEvents() {
        super.initEvents();
        // With contact "123,456", split gives ["123", "456"], so phone is "123" and the button
        // shows the help_call text, a space, then 123. An empty or null contact leaves phone null
        // and the label unchanged.
        String contact = DataManager.getInstance().getSystemConfig().getData().getConfig().getContact();
        if(!TextUtils.isEmpty(contact)){
            String[] contactArray = contact.split(",");
            phone = contactArray[0];
            callBtn.setText(getString(R.string.help_call)+" "+phone);
        }
        presenter.attachView(this);
        // The reply to this request decides orderNo and the lost button's visibility in onSuccess.
        presenter.loadOrderList();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupDefaultToolBar(toolBar, getString(R.string.help_faq));
        toolBar.setOnBackClick(this::finish);
    }

    @OnClick({R.id.lostBtn, R.id.instructionBtn, R.id.faqBtn, R.id.tcBtn, R.id.callBtn, R.id.privacy_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Reporting a lost item needs an order number, and without one a toast says there is
            // no order.
            case R.id.lostBtn:
                if (!TextUtils.isEmpty(orderNo)) {
                    ReportLostActivity.startWithOrder(this, orderNo);
                } else {
                    ToastUtils.showToast(getString(R.string.text_not_order));
                }
                break;
            // This case and the next three each open a fixed web page in the browser and do
            // nothing else.
            case R.id.instructionBtn:
                ToolUtils.startBrowserNow(this,"https://www.brezze.global/instructions");
                break;
            case R.id.faqBtn:
                ToolUtils.startBrowserNow(this,"https://brezze.global/faq/");
                break;
            case R.id.tcBtn:
                ToolUtils.startBrowserNow(this,"https://brezze.global/term-of-use/");
                break;
            case R.id.privacy_btn:
                ToolUtils.startBrowserNow(this,"https://brezze.global/privacy-policy/");
                break;
            // The number is copied rather than dialed. A successful copy shows a dialog whose
            // positive button only closes it and whose negative button closes it and opens the
            // messaging app. A failed copy, or no number at all, shows a toast instead.
            case R.id.callBtn:
                if (!TextUtils.isEmpty(phone)){
                    if (ToolUtils.copy(this, phone)){
                        dialog = DialogUtil.getInstance().warningGeneralDialog(this,
                                this.getResources().getString(R.string.dialog_title),
                                this.getResources().getString(R.string.copied_to_clipboard_go_to_whatsApp_now),
                                this.getResources().getString(R.string.dialog_ok),
                                this.getResources().getString(R.string.Public_No), false, new DialogUtil.DialogListener() {
                                    @Override
                                    public void onPositiveClick(String value) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        dialog.dismiss();
                                        openWhatsApp();
                                    }
                                });
                    }else {
                        ToastUtils.showToast(getString(R.string.copy_the_failure));
                    }
                }else {
                    ToastUtils.showToast(getString(R.string.text_error));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the call button's dialog so that its listener can dismiss it. The listener runs only
     * after a tap, and by then the field is already set.
     */
    private Dialog dialog;

    /**
     * Launches the app by its package name. When that package has no launch intent, a long toast
     * is shown instead.
     */
    private void openWhatsApp(){
        PackageManager manager = getPackageManager();
        Intent mAction = manager.getLaunchIntentForPackage("com.whatsapp");
        if (mAction != null){
            startActivity(mAction);
        }else {
            ToastUtils.showLongToast("WhatsApp null");
        }
    }


    /**
     * This screen shows no loading state, home list, result or wallet, so these callbacks do
     * nothing.
     */
    @Override
    public void setLoading(boolean refreshing) {

    }

    @Override
    public void showHomeList(List<HomeListInfo.DataBean> items) {

    }


    @Override
    public void onResult(Object data) {

    }

    @Override
    public void showWallet(double current, int total) {

    }

    /**
     * Both the finish and the error callbacks hide the presenter's loading indicator, and an error
     * also shows its message.
     */
    @Override
    public void onFinish() {
        presenter.hideLoading();
    }

    @Override
    public void onError(String msg) {
        presenter.hideLoading();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(Object data) {
        presenter.hideLoading();
        if (data instanceof QueryBorrowResponse) {
            QueryBorrowResponse response = (QueryBorrowResponse) data;
            if (response.getData() != null && response.getData().size() > 0) {
                QueryBorrowResponse.RentOrder rentOrder = response.getData().get(0);
                // Only the first order counts, and only when it is renting. orderNo is never
                // reset here, so a value from an earlier result stays.
                if (rentOrder.getStatus() == Constant.OrderState.RENTING) {
                    orderNo = rentOrder.getOrderno();
                }
            }
            // Hides the lost button while no order number is known and shows it otherwise. Replies
            // of other types leave its visibility alone.
            lostBtn.setVisibility(StrUtil.isEmpty(orderNo) ? View.GONE : View.VISIBLE);
        }
    }
}
