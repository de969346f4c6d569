/*
 * Shows a paged list of wallet transaction records. initEvents attaches the activity to its
 * WalletPresenter and asks for page 1. The load-more listener then asks for each next page.
 * Results come back through onSuccess, which appends to the records list behind the adapter, or
 * through onError, which rolls pageNo back so the failed page is asked for again. Each row turns
 * numeric chargeWay and rmType codes into labels. Only types 6 and 8 get a detail link, which
 * stores the record in DataManager before opening RecordDetailActivity.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.WalletRecord;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.WalletPresenter;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.widget.CustomLoadMoreView;
import com.welbebex.brezze.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

import m1.CardView2;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class WalletDetailActivity extends BaseActivity<WalletPresenter> implements CardView2 {
    /**
     * These view fields are assigned directly by WalletDetailActivity_ViewBinding, so they cannot
     * be private.
     */
    @BindView(R.id.wallet_toolBar)
    ToolBar toolBar;
    @BindView(R.id.ivTopBarBack)
    ImageView ivTopBarBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * This list is passed to the RecordAdapter constructor. onSuccess appends to it and
     * onFeedbackFailure clears it, and each then calls notifyDataSetChanged.
     */
    private List<WalletRecord.DataBean> records = new ArrayList<>();
    /**
     * Built on first use by showRefundDialog and reused after that; it is set back to null by
     * dismissRefundDialog.
     */
    private Dialog refundDialog;

    private RecordAdapter recordAdapter;

    /**
     * 1-based; each load-more asks for the next page.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per request; onSuccess also uses it in its full-page test.
     */
    private int pageSize = 20;

    private void onBackClicked(View view) {
        finish();
    }

    private void dismissRefundDialog() {
        if (refundDialog != null) {
            refundDialog.dismiss();
        }
        // Clearing the field makes the next showRefundDialog build a new dialog instead of reusing
        // a dismissed one.
        refundDialog = null;
    }

    private void showRefundDialog() {
        if (refundDialog == null) {
            // If DialogUtil returns null, nothing is shown and the next call tries to build the
            // dialog again.
            refundDialog = DialogUtil.getInstance().showBillRefundDialog(this);
        }
        // The isShowing check keeps repeated taps on the refund icon from calling show on a dialog
        // that is already visible.
        if (refundDialog != null && !refundDialog.isShowing()) {
            refundDialog.show();
        }
    }

    private void openRecordDetail(WalletRecord.DataBean dataBean) {
        // only record types 6 and 8 have a detail page
        if (6 == dataBean.getRmType()
                || 8 == dataBean.getRmType()) {
            // RecordDetailActivity.start receives only a context, so the record is handed over
            // through the DataManager singleton beforehand.
            DataManager.getInstance().setRecordDetail(dataBean);
            RecordDetailActivity.start(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_detail;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setStatusBarWithTitle(toolBar, R.color.white);
        ivTopBarBack.setOnClickListener(this::onBackClicked);

        presenter.attachView(this);
        // Page 1 is asked for here, before recordAdapter is assigned below, so the result handlers
        // that use recordAdapter depend on the response arriving after initEvents returns.
        presenter.loadWalletRecords(pageNo, pageSize);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new RecordAdapter(R.layout.item_news_pay, records);
        recordAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        recordAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The pre-increment means the first load-more asks for page 2. onError undoes the
                // increment when a page fails.
                presenter.loadWalletRecords(++pageNo, pageSize);
            }
        });
        recyclerView.setAdapter(recordAdapter);
    }

    /**
     * Inner class so that the row click handlers can reach the activity's showRefundDialog and
     * openRecordDetail. Implementing LoadMoreModule gives the adapter the load-more module that
     * getLoadMoreModule returns.
     */
    class RecordAdapter extends BaseQuickAdapter<WalletRecord.DataBean, BaseViewHolder> implements LoadMoreModule {
        RecordAdapter(int layoutResId, @Nullable List<WalletRecord.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WalletRecord.DataBean item) {
            helper.setText(R.id.orderNoText, getContext().getString(R.string.text_transactionNo) + item.getOrderNo());
            helper.setText(R.id.dataText, ToolUtils.getTimeOfEnglishWhthoutHour(item.getCreateTime()));
            // The 1f factor forces float division. For example, money 1234 gives 12.34 and is
            // shown as "$ 12.34". String.format uses the default locale, so the decimal separator
            // can differ.
            helper.setText(R.id.priceText, "$ " + String.format("%.2f", 1f * item.getMoney() / 100));
            // chargeWay codes 0 to 11 map to labels, most from string resources and 2 and 3 as
            // fixed English. Any other code shows "--".
            switch (item.getChargeWay()) {
                case 0:
                    helper.setText(R.id.fromText, getContext().getString(R.string.Public_Pay_Wallet));
                    break;
                case 1:
                    helper.setText(R.id.fromText, getContext().getString(R.string.Public_Pay_AliPay));
                    break;
                case 2:
                    helper.setText(R.id.fromText, "Credit card");
                    break;
                case 3:
                    helper.setText(R.id.fromText, "Family Pay");
                    break;
                case 4:
                    helper.setText(R.id.fromText, getContext().getString(R.string.Public_Pay_WeChat));
                    break;
                case 5:
                    helper.setText(R.id.fromText, getContext().getString(R.string.Public_Pay_ApplePay));
                    break;
                case 6:
                    helper.setText(R.id.fromText, getContext().getString(R.string.Public_Pay_GooglePay));
                    break;
                case 7:
                    helper.setText(R.id.fromText, getContext().getString(R.string.Public_Pay_DebitCard));
                    break;
                case 8:
                    helper.setText(R.id.fromText, getContext().getString(R.string.Public_Pay_GrabPay));
                    break;
                case 9:
                    helper.setText(R.id.fromText, getContext().getString(R.string.Public_Pay_PayNow));
                    break;
                case 10:
                    helper.setText(R.id.fromText, getContext().getString(R.string.Public_Pay_PayAnyOne));
                    break;
                case 11:
                    helper.setText(R.id.fromText, getContext().getString(R.string.Public_Pay_Nets));
                    break;
                default:
                    helper.setText(R.id.fromText, "--");
                    break;
            }
            // The refund icon follows isRefund by default. The rmType switch below then forces it
            // on for type 1 and off for type 5.
            helper.setVisible(R.id.ivRefundDetail, 0 != item.getIsRefund());
            switch (item.getRmType()) {
                case 0:
                    helper.setText(R.id.typeText, "Top up:");
                    break;
                case 1:
                    helper.setText(R.id.typeText, "Refund:");
                    helper.setVisible(R.id.ivRefundDetail, true);
                    break;
                case 2:
                    helper.setText(R.id.typeText, "Transfer:");
                    break;
                case 3:
                    helper.setText(R.id.typeText, "Payment:");
                    break;
                case 4:
                    helper.setText(R.id.typeText, "Report lost:");
                    break;
                case 5:
                    helper.setText(R.id.typeText, "Deposit:");
                    helper.setVisible(R.id.ivRefundDetail, false);
                    break;
                case 6:
                // Types 6 and 8 share labels, and isRefund chooses between purchase and refund.
                case 8:
                    if (0 == item.getIsRefund()) {
                        helper.setText(R.id.typeText, "Purchase power bank:");
                    } else {
                        helper.setText(R.id.typeText, "Refund:");
                    }
                    break;
                case 7:
                    if (0 == item.getIsRefund()) {
                        helper.setText(R.id.typeText, "Swap:");
                    } else {
                        helper.setText(R.id.typeText, "Swap refund:");
                    }
                    break;
                default:
                    helper.setText(R.id.typeText, "--");
                    break;
            }
            // Listeners are set again on every bind because row views are recycled. This replaces
            // the listener left from the previous item.
            helper.getView(R.id.ivRefundDetail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRefundDialog();
                }
            });
            // Hides the detail link for every type except 6 and 8, matching the check in
            // openRecordDetail, so the link shown always opens a page.
            helper.setGone(R.id.tv_detail, !(item.getRmType()
                    == 6 || item.getRmType() == 8));
            helper.getView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is captured for this bind, so a tap opens the record currently shown in
                    // the row.
                    openRecordDetail(item);
                }
            });
        }
    }

    @Override
    protected WalletPresenter createPresenter() {
        return new WalletPresenter(this);
    }

    @Override
    public void onError(String msg) {
        if (msg != null) {
            ToastUtils.showToast(msg);
        }
        presenter.hideLoading();
        // Rolls back the increment from onLoadMore. For example, if page 3 fails, pageNo returns
        // to 2 and the next load-more asks for 3 again. Page 1 is never lowered.
        if (pageNo > 1) {
            pageNo--;
        }
        // Puts the footer into its failed state so that the user can trigger the load again.
        recordAdapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj instanceof WalletRecord) {
            WalletRecord walletRecord = (WalletRecord) obj;
            if (walletRecord.getTotalrow() == 0) {
                // An empty result turns off further loading and adds no rows.
                recordAdapter.getLoadMoreModule().setEnableLoadMore(false);
            } else {
                // With pageSize 20, two full pages give 40 >= 40 and load-more stays on. A short
                // second page gives 33 >= 40, which is false, so load-more is turned off.
                records.addAll(walletRecord.getData());
                // Load-more stays on while every page so far came back full.
                recordAdapter.getLoadMoreModule().setEnableLoadMore(records.size() >= pageNo * pageSize);
            }
            recordAdapter.notifyDataSetChanged();
            // Ends the current load so the footer can trigger the next page.
            recordAdapter.getLoadMoreModule().loadMoreComplete();
            presenter.hideLoading();
        }
    }

    @Override
    public void onFeedbackFailure() {
        presenter.hideLoading();
        DialogUtil.getInstance().showWithTextDialog(this, getString(R.string.text_news_empty));
        records.clear();
        recordAdapter.notifyDataSetChanged();
        recordAdapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void onResult(Object obj) {

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity's window goes away, so it cannot outlive the
        // activity.
        dismissRefundDialog();
        super.onDestroy();
    }

    @Override
    public void showWallet(double progress, int tag) {

    }
}
