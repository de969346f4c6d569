/*
 * Shows the user's history as a pull-to-refresh list with two tabs: tab 0 loads rental records
 * through the presenter's loadUseRecord, and any other tab loads swap records through
 * loadSwappingRecord. onRefresh and onLoadMore set the refreshing or loadingMore flag and the
 * page, then loadData records the outgoing request in replies and calls the presenter. The
 * presenter answers through onSuccess, onFinish or onError, which clear those flags and merge rows
 * into records, the same list the adapter draws from. Every fetched row is tagged with the tab it
 * was loaded for, and that tag picks both the rental or swap binding of the shared item layout and
 * whether a tap opens anything.
 */
package com.welbebex.brezze.ui.home.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BorrowInfo;
import com.welbebex.brezze.entity.BusMain;
import com.welbebex.brezze.entity.PayOrderInfo;
import com.welbebex.brezze.entity.RecordEntity;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.refresh.PullRefreshLayout;
import com.welbebex.brezze.refresh.widget.LoadHolderFooter;
import com.welbebex.brezze.refresh.widget.MaterialHeader;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.CouponPresenter;
import com.welbebex.brezze.ui.mine.impl.ReportLostActivity;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.StaleReplies;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

import views.CouponView;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the CouponView the presenter reports back to and as the pull layout's refresh and
 * load-more listener, so every list load starts and ends in this class.
 */
public class RecordsActivity extends BaseActivity<CouponPresenter> implements CouponView, PullRefreshLayout.OnRefreshListener {
    private static final String TAG = RecordsActivity.class.getSimpleName();
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.news_pullToRefresh)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * Built in setupRecyclerView over the records list itself, so any change to records needs a
     * notifyDataSetChanged on this adapter to show.
     */
    private BaseQuickAdapter<RecordEntity, BaseViewHolder> adapter;
    /**
     * 0 selects the rental endpoint and rental row binding; any other value selects swap records.
     * It must be set before onRefresh runs, because loadData reads it to choose the endpoint.
     */
    private int tabPosition = 0;
    /**
     * 1-based page sent to the presenter; onRefresh resets it to 1 and onLoadMore increments it
     * before loading.
     */
    private int page = 1;
    /**
     * True from onRefresh until a reply or finishRefreshing completes the header; while true, a
     * successful reply replaces records instead of appending to it.
     */
    private boolean refreshing = false;
    /**
     * True from onLoadMore until the footer is completed; while true, a successful reply appends
     * to records.
     */
    private boolean loadingMore = false;
    /**
     * Record requests still awaiting a reply; replies to those sent before a tab switch are
     * dropped.
     */
    private final StaleReplies replies = new StaleReplies();
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the same instance.
     */
    private List<RecordEntity> records = new ArrayList<>();
    /**
     * Read once in initEvents; onItemClick checks it for null before using it.
     */
    private UserInfo userInfo = null;
    /**
     * Stays -1 until showWallet stores a value; it is passed unchanged to RecordInfoActivity and
     * to the returned-order payment screen.
     */
    private int walletAmount = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_records;
    }

    @Override
    protected void initPresenter() {
        // The toolbar, pull layout and tab listener are wired here, before initEvents builds the
        // adapter, so a tab event can already call onRefresh.
        super.initPresenter();
        setupToolBarStyle(toolBar, getString(R.string.left_records), ToolBar.Style.STYLE_WHITE);
        toolBar.setOnBackClick(() -> finish());
        setupRefresh();
        setupTabs();
    }

    private void setupRefresh() {
        refreshLayout.setAutoLoadingEnable(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setHeaderView(new MaterialHeader(getApplicationContext(), refreshLayout, 5f / 3));
        refreshLayout.setHeaderShowGravity(PullRefreshLayout.SHOW_GRAVITY_FOLLOW);
        refreshLayout.setHeaderFront(true);
        // The footer is the load-more indicator; the string names the indicator style handed to
        // LoadHolderFooter.
        refreshLayout.setFooterView(new LoadHolderFooter(getBaseContext(), "LineScaleIndicator", getResources().getColor(R.color.color_blue), false));
        refreshLayout.setFooterShowGravity(PullRefreshLayout.SHOW_GRAVITY_FOLLOW);
        refreshLayout.setFooterFront(true);
    }

    private void setupTabs() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored first so that onRefresh, called below, sends the request for the newly
                // selected tab.
                tabPosition = tab.getPosition();
                Log.d(TAG, "====Tab select =" + tabPosition);
                // Marks all requests sent so far as belonging to the old tab, so their replies are
                // ignored by the callbacks.
                replies.tabSwitched();
                // A load-more from the old tab will now get its reply dropped as stale, so nothing
                // else would complete the footer; it is closed here. The refreshing flag needs no
                // reset because onRefresh sets it again at once.
                if (loadingMore && refreshLayout != null) {
                    loadingMore = false;
                    refreshLayout.loadMoreComplete();
                }
                // Starts again at page 1 for the new tab, replacing the old tab's rows when the
                // reply arrives.
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Matches the first tab being selected when the screen opens, so the first load fetches
        // rental records.
        tabPosition = 0;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Cached for onItemClick, which uses the user's type to decide where a tap on an active
        // rental goes.
        userInfo = DataManager.getInstance().getUserInfo();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both row kinds use the same item_records layout; each bind method sets or hides every
        // view the other may have changed, because recycled holders keep what the last bind left.
        adapter = new BaseQuickAdapter<RecordEntity, BaseViewHolder>(R.layout.item_records, records) {
            @Override
            protected void convert(BaseViewHolder helper, RecordEntity item) {
                // The tag set in onSuccess is the tab position: 0 binds as a rental, any other
                // value as a swap.
                if (item.getDataType() == 0) bindRecordItem(helper, item);
                else bindSwapItem(helper, item);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Reuses the rental layout with other meanings: tv_swapPbId shows the returned bank, tv_pbId
     * the swapped-in bank, tv_duration the station scan number and tv_costValue the shop name. The
     * rental-only status, date and address views are hidden and the action button is gone.
     */
    private void bindSwapItem(BaseViewHolder helper, RecordEntity item) {
        ConstraintLayout cardContent = helper.getView(R.id.cardContent);
        TextView reprotLostButton = helper.getView(R.id.reprotLost);
        TextView returnPbIdTV = helper.getView(R.id.tv_swapPbId);
        TextView rentedPbIdTV = helper.getView(R.id.tv_pbId);
        TextView scanNoTV = helper.getView(R.id.tv_duration);
        TextView locationTV = helper.getView(R.id.tv_costValue);
        helper.setVisible(R.id.tv_status, false);
        helper.setVisible(R.id.tv_day, false);
        helper.setVisible(R.id.tv_month, false);
        helper.setVisible(R.id.tv_swapStatus, true);
        helper.setVisible(R.id.tv_swapAmount, true);
        helper.setVisible(R.id.iv_swapTo, true);
        helper.setGone(R.id.lg_addressLayout, true);
        reprotLostButton.setVisibility(View.GONE);
        // Resets the background, since a recycled holder may still carry a coloured rental
        // background.
        cardContent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // A refunded order shows the refunded text whatever its payment status; otherwise 1 means
        // paid and any other value unpaid.
        if (item.getIsRefund() == 1) {
            helper.setText(R.id.tv_swapStatus, getString(R.string.text_refunded));
        } else {
            helper.setText(R.id.tv_swapStatus, item.getPaymentStatus() == 1 ? getString(R.string.text_paid) : getString(R.string.text_unpaid));
        }
        // While pending, all four detail fields show the pending text instead of bank, station and
        // shop values.
        boolean pending = item.isPendingOrder();
        // The amount is in cents: 1250 becomes 12.5 and is shown as "$12.50".
        helper.setText(R.id.tv_swapAmount, "$" + String.format("%.2f", (float) item.getAmount() * 1.0f / 100));
        helper.setText(R.id.orderNoText, getString(R.string.records_SwapBillNo) + item.getOrderNo());
        helper.setTextColor(R.id.orderNoText, getResources().getColor(R.color.color_808080));
        helper.setText(R.id.tv_time, ToolUtils.getTimeOfEnglish(item.getCreateTime()));
        helper.setTextColor(R.id.tv_time, getResources().getColor(R.color.color_808080));

        helper.setText(R.id.idTv, getString(R.string.text_powerbank));
        helper.setTextColor(R.id.idTv,getResources().getColor(R.color.color_808080));
        returnPbIdTV.setText(pending ? getString(R.string.text_pending) : item.getReturnPbNo());
        returnPbIdTV.setTextColor(ContextCompat.getColor(this, R.color.color_808080));
        returnPbIdTV.setGravity(Gravity.CENTER_VERTICAL);
        rentedPbIdTV.setText(pending ? getString(R.string.text_pending) : item.getSwappedPbNo());
        rentedPbIdTV.setTextColor(ContextCompat.getColor(this, R.color.color_808080));
        rentedPbIdTV.setGravity(Gravity.CENTER_VERTICAL);

        helper.setText(R.id.durationTv, getString(R.string.text_StationID));
        helper.setTextColor(R.id.durationTv,getResources().getColor(R.color.color_808080));
        scanNoTV.setText(pending ? getString(R.string.text_pending) : item.getSwappedScanNo());
        scanNoTV.setTextColor(ContextCompat.getColor(this, R.color.color_808080));
        scanNoTV.setGravity(Gravity.CENTER_VERTICAL);

        helper.setText(R.id.costTv, getString(R.string.text_Location));
        helper.setTextColor(R.id.costTv,getResources().getColor(R.color.color_808080));
        locationTV.setText(pending ? getString(R.string.text_pending) : item.getSwappedShopName());
        locationTV.setTextColor(ContextCompat.getColor(this, R.color.color_808080));
        locationTV.setGravity(Gravity.CENTER_VERTICAL);

    }

    /**
     * Picks the card style by getStatusX: 1 renting, 2 returned, 3 and 4 reported lost, and
     * anything else sold. The lines before the branches undo what bindSwapItem may have left on a
     * recycled holder: swap views hidden, address block shown, labels restored, button gone.
     */
    private void bindRecordItem(BaseViewHolder helper, RecordEntity item) {
        ConstraintLayout cardContent = helper.getView(R.id.cardContent);
        TextView pbIdTV = helper.getView(R.id.tv_pbId);
        TextView durationTV = helper.getView(R.id.tv_duration);
        TextView costTV = helper.getView(R.id.tv_costValue);
        TextView reprotLostButton = helper.getView(R.id.reprotLost);
        // Hidden by default; only status 1, and statuses 2 and 4 with rmStatus 0, show it again,
        // so status 3 and sold cards never show a button.
        reprotLostButton.setVisibility(View.GONE);
        helper.setVisible(R.id.tv_status, true);
        helper.setVisible(R.id.tv_swapStatus, false);
        helper.setVisible(R.id.tv_swapAmount, false);
        helper.setVisible(R.id.iv_swapTo, false);
        // Address rows are shown again, since bindSwapItem removes them.
        helper.setGone(R.id.lg_addressLayout, false);
        helper.setText(R.id.idTv, getString(R.string.text_power_id));
        // Clears the returned-bank text a swap bind may have left in this holder.
        helper.setText(R.id.tv_swapPbId, "");
        helper.setText(R.id.durationTv, getString(R.string.text_duration));
        helper.setText(R.id.costTv, getString(R.string.text_cost));

        // Active rental: the card is coloured and the button opens ReportLostActivity for this
        // order even though its label is the buy text.
        if (item.getStatusX() == 1) {
            cardContent.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00E88A));
            helper.setVisible(R.id.tv_pending, false);
            reprotLostButton.setVisibility(View.VISIBLE);
            reprotLostButton.setBackgroundResource(R.drawable.shape_round_buy);
            reprotLostButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            reprotLostButton.setText(getString(R.string.help_buyPb));
            reprotLostButton.setOnClickListener(v -> onReportLostClick(item, v));

            helper.setText(R.id.tv_status, getString(R.string.records_Renting));
            helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.white));
            helper.setVisible(R.id.tv_day, true);
            // create_time is in milliseconds, as the millisecond arithmetic in the duration and
            // end-time lines shows; day and month are formatted from it.
            helper.setText(R.id.tv_day, ToolUtils.getTimeDay(item.getCreate_time()));
            helper.setTextColor(R.id.tv_day, getResources().getColor(R.color.white));
            helper.setVisible(R.id.tv_month, true);
            helper.setText(R.id.tv_month, ToolUtils.getTimeMonth(item.getCreate_time()));
            helper.setTextColor(R.id.tv_month, getResources().getColor(R.color.white));
            helper.setText(R.id.orderNoText, getString(R.string.records_Orderno) + item.getOrderno());
            helper.setTextColor(R.id.orderNoText, getResources().getColor(R.color.white));
            // Cost is in cents and divided as a float: 350 becomes 3.5 and shows as "$ 3.50".
            costTV.setText("$ " + String.format("%.2f", (float) item.getCost() * 1 / 100));
            costTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            costTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setTextColor(R.id.costTv, getResources().getColor(R.color.white));
            // Elapsed time is computed live, because the rental is still running: created 10
            // minutes ago gives (now - create_time) / 1000 = 600 seconds for
            // formatUsedIntegerTime.
            durationTV.setText(ToolUtils.formatUsedIntegerTime((int) ((System.currentTimeMillis() - item.getCreate_time()) / 1000)));
            durationTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            durationTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setTextColor(R.id.durationTv, getResources().getColor(R.color.white));
            pbIdTV.setText(item.getSno() + "");
            pbIdTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            pbIdTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setTextColor(R.id.idTv, getResources().getColor(R.color.white));
            // The end of the range is the current time, since an active rental has no end yet.
            helper.setText(R.id.tv_time, ToolUtils.getTimeOfEnglish(item.getCreate_time()) + " - " + ToolUtils.getTimeOfEnglish(System.currentTimeMillis()));
            helper.setTextColor(R.id.tv_time, getResources().getColor(R.color.white));
            helper.setText(R.id.rentedAddress, item.getAddress());
            helper.setTextColor(R.id.rentedAddress, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.rentedTv, getResources().getColor(R.color.white));

            // An empty or null return address shows as "NA"; each later branch repeats the same
            // rule.
            if (item.getReturnAddress() == null || item.getReturnAddress().equals("")) {
                helper.setText(R.id.returnAddress, "NA");
            } else {
                helper.setText(R.id.returnAddress, item.getReturnAddress());
            }
            helper.setTextColor(R.id.returnAddress, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.returnTv, getResources().getColor(R.color.white));
        }
        // Status 2
        else if (item.getStatusX() == 2) {
            cardContent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            if (item.getRmStatus() == 0) {
                reprotLostButton.setVisibility(View.VISIBLE);
                reprotLostButton.setBackgroundResource(R.drawable.shape_round_blue);
                reprotLostButton.setTextColor(ContextCompat.getColor(this, R.color.color_0CB8FA));
                reprotLostButton.setText(getString(R.string.text_go_pay));
                // Payment for a returned order goes through onPayReturnedClick, which passes the
                // cached wallet amount.
                reprotLostButton.setOnClickListener(v -> onPayReturnedClick(item, v));
            } else {
                reprotLostButton.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_status, getString(R.string.records_Returned));
            helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_808080));
            helper.setVisible(R.id.tv_day, true);
            helper.setText(R.id.tv_day, ToolUtils.getTimeDay(item.getCreate_time()));
            helper.setTextColor(R.id.tv_day, getResources().getColor(R.color.color_808080));
            helper.setVisible(R.id.tv_month, true);
            helper.setText(R.id.tv_month, ToolUtils.getTimeMonth(item.getCreate_time()));
            helper.setTextColor(R.id.tv_month, getResources().getColor(R.color.color_808080));
            helper.setText(R.id.orderNoText, getString(R.string.records_Orderno) + item.getOrderno());
            helper.setTextColor(R.id.orderNoText, getResources().getColor(R.color.color_808080));
            costTV.setText("$ " + String.format("%.2f", (float) item.getCost() * 1 / 100));
            costTV.setTextColor(ContextCompat.getColor(this, R.color.color_1c96f2));
            costTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setTextColor(R.id.costTv, getResources().getColor(R.color.color_808080));
            // Unlike status 1, the duration comes from the stored used seconds, not from the
            // clock.
            durationTV.setText(ToolUtils.formatUsedIntegerTime(item.getUsed()));
            durationTV.setTextColor(ContextCompat.getColor(this, R.color.color_1c96f2));
            durationTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setTextColor(R.id.durationTv, getResources().getColor(R.color.color_808080));
            pbIdTV.setText(item.getSno() + "");
            pbIdTV.setTextColor(ContextCompat.getColor(this, R.color.color_1c96f2));
            pbIdTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setTextColor(R.id.idTv, getResources().getColor(R.color.color_808080));
            // End time is create_time plus used seconds in milliseconds; used = 3600 puts it one
            // hour after the start. The 1000L makes the product a long, so used values above
            // 2,147,483 seconds do not overflow int arithmetic.
            helper.setText(R.id.tv_time, ToolUtils.getTimeOfEnglish(item.getCreate_time()) + " - " + ToolUtils.getTimeOfEnglish(item.getCreate_time() + item.getUsed() * 1000L));
            helper.setTextColor(R.id.tv_time, getResources().getColor(R.color.color_808080));
            helper.setText(R.id.rentedAddress, item.getAddress());
            helper.setTextColor(R.id.rentedAddress, getResources().getColor(R.color.color_1c96f2));
            helper.setTextColor(R.id.rentedTv, getResources().getColor(R.color.color_1c96f2));
            if (item.getReturnAddress() == null || item.getReturnAddress().equals("")) {
                helper.setText(R.id.returnAddress, "NA");
            } else {
                helper.setText(R.id.returnAddress, item.getReturnAddress());
            }
            helper.setTextColor(R.id.returnAddress, getResources().getColor(R.color.color_1c96f2));
            helper.setTextColor(R.id.returnTv, getResources().getColor(R.color.color_1c96f2));

        }

        // Status 3
        else if (item.getStatusX() == 3) {
            cardContent.setBackgroundColor(ContextCompat.getColor(this, R.color.color_836887));
            helper.setText(R.id.tv_status, getString(R.string.records_ReportedLost));
            helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.white));
            helper.setVisible(R.id.tv_day, true);
            helper.setText(R.id.tv_day, ToolUtils.getTimeDay(item.getCreate_time()));
            helper.setTextColor(R.id.tv_day, getResources().getColor(R.color.white));
            helper.setVisible(R.id.tv_month, true);
            helper.setText(R.id.tv_month, ToolUtils.getTimeMonth(item.getCreate_time()));
            helper.setTextColor(R.id.tv_month, getResources().getColor(R.color.white));
            helper.setText(R.id.orderNoText, getString(R.string.records_Orderno) + item.getOrderno());
            helper.setTextColor(R.id.orderNoText, getResources().getColor(R.color.white));
            costTV.setText("$ " + String.format("%.2f", (float) item.getCost() * 1 / 100));
            costTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            costTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setTextColor(R.id.costTv, getResources().getColor(R.color.white));
            durationTV.setText(ToolUtils.formatUsedIntegerTime(item.getUsed()));
            durationTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            durationTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setTextColor(R.id.durationTv, getResources().getColor(R.color.white));
            pbIdTV.setText(item.getSno() + "");
            pbIdTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            pbIdTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setTextColor(R.id.idTv, getResources().getColor(R.color.white));
            helper.setText(R.id.tv_time, ToolUtils.getTimeOfEnglish(item.getCreate_time()) + " - " + ToolUtils.getTimeOfEnglish(item.getCreate_time() + item.getUsed() * 1000L));
            helper.setTextColor(R.id.tv_time, getResources().getColor(R.color.white));
            helper.setText(R.id.rentedAddress, item.getAddress());
            helper.setTextColor(R.id.rentedAddress, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.rentedTv, getResources().getColor(R.color.white));
            if (item.getReturnAddress() == null || item.getReturnAddress().equals("")) {
                helper.setText(R.id.returnAddress, "NA");
            } else {
                helper.setText(R.id.returnAddress, item.getReturnAddress());
            }
            helper.setTextColor(R.id.returnAddress, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.returnTv, getResources().getColor(R.color.white));

        }

        // Status 4
        else if (item.getStatusX() == 4) {
            // Reported lost with a pay button when rmStatus is 0; it routes to onPayLostClick,
            // which passes 0 as the wallet amount.
            cardContent.setBackgroundColor(ContextCompat.getColor(this, R.color.color_E83245));
            if (item.getRmStatus() == 0) {
                reprotLostButton.setVisibility(View.VISIBLE);
                reprotLostButton.setBackgroundResource(R.drawable.shape_round_buy);
                reprotLostButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                reprotLostButton.setText(getString(R.string.text_go_pay));
                reprotLostButton.setOnClickListener(v -> onPayLostClick(item, v));
            } else {
                reprotLostButton.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_status, getString(R.string.records_ReportedLost));
            helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.white));
            helper.setVisible(R.id.tv_day, true);
            helper.setText(R.id.tv_day, ToolUtils.getTimeDay(item.getCreate_time()));
            helper.setTextColor(R.id.tv_day, getResources().getColor(R.color.white));
            helper.setVisible(R.id.tv_month, true);
            helper.setText(R.id.tv_month, ToolUtils.getTimeMonth(item.getCreate_time()));
            helper.setTextColor(R.id.tv_month, getResources().getColor(R.color.white));
            helper.setText(R.id.orderNoText, getString(R.string.records_Orderno) + item.getOrderno());
            helper.setTextColor(R.id.orderNoText, getResources().getColor(R.color.white));

            costTV.setText("$ " + String.format("%.2f", (float) item.getCost() * 1 / 100));
            costTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            costTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setTextColor(R.id.costTv, getResources().getColor(R.color.white));
            durationTV.setText(ToolUtils.formatUsedIntegerTime(item.getUsed()));
            durationTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            durationTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setTextColor(R.id.durationTv, getResources().getColor(R.color.white));
            pbIdTV.setText(item.getSno() + "");
            pbIdTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            pbIdTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setTextColor(R.id.idTv, getResources().getColor(R.color.white));
            // Logs the start hour at error level each time such a row is bound.
            Log.e(TAG, ToolUtils.getHour(item.getCreate_time()));
            helper.setText(R.id.tv_time, ToolUtils.getTimeOfEnglish(item.getCreate_time()) + " - " + ToolUtils.getTimeOfEnglish(item.getCreate_time() + item.getUsed() * 1000L));
            helper.setTextColor(R.id.tv_time, getResources().getColor(R.color.white));
            helper.setText(R.id.rentedAddress, item.getAddress());
            helper.setTextColor(R.id.rentedAddress, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.rentedTv, getResources().getColor(R.color.white));
            if (item.getReturnAddress() == null || item.getReturnAddress().equals("")) {
                helper.setText(R.id.returnAddress, "NA");
            } else {
                helper.setText(R.id.returnAddress, item.getReturnAddress());
            }
            helper.setTextColor(R.id.returnAddress, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.returnTv, getResources().getColor(R.color.white));
        }

        // Sold
        else {
            cardContent.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00DCFF));
            helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_day, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_month, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.orderNoText, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_time, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.idTv, getResources().getColor(R.color.white));
            pbIdTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            durationTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            helper.setTextColor(R.id.durationTv, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.costTv, getResources().getColor(R.color.white));
            costTV.setTextColor(ContextCompat.getColor(this, R.color.white));
            helper.setTextColor(R.id.rentedTv, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.rentedAddress, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.returnTv, getResources().getColor(R.color.white));
            helper.setTextColor(R.id.returnAddress, getResources().getColor(R.color.white));

            helper.setText(R.id.tv_status, getString(R.string.records_Sold));
            helper.setVisible(R.id.tv_day, true);
            helper.setText(R.id.tv_day, ToolUtils.getTimeDay(item.getCreate_time()));
            helper.setVisible(R.id.tv_month, true);
            helper.setText(R.id.tv_month, ToolUtils.getTimeMonth(item.getCreate_time()));
            helper.setText(R.id.orderNoText, getString(R.string.records_Orderno) + item.getOrderno());
            helper.setText(R.id.tv_time, ToolUtils.getTimeOfEnglish(item.getCreate_time()) + " - " + ToolUtils.getTimeOfEnglish(item.getCreate_time() + item.getUsed() * 1000L));
            pbIdTV.setText(item.getSno() + "");
            pbIdTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            durationTV.setText(ToolUtils.formatUsedIntegerTime(item.getUsed()));
            durationTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            costTV.setText("$ " + String.format("%.2f", (float) item.getCost() * 1 / 100));
            costTV.setGravity(Gravity.CENTER_VERTICAL |Gravity.END);
            helper.setText(R.id.rentedAddress, item.getAddress());
            if (item.getReturnAddress() == null || item.getReturnAddress().equals("")) {
                helper.setText(R.id.returnAddress, "NA");
            } else {
                helper.setText(R.id.returnAddress, item.getReturnAddress());
            }

        }
    }


    @Override
    protected CouponPresenter createPresenter() {
        // The presenter gets this activity as its view, so its record, wallet and loading
        // callbacks land in the methods below.
        return new CouponPresenter(this);
    }

    @Override
    public void onResult(Object result) {

    }

    /**
     * The second argument, not the first, becomes walletAmount and is also stored in DataManager
     * for other screens.
     */
    @Override
    public void showWallet(double amount, int coupon) {
        walletAmount = coupon;
        DataManager.getInstance().setWalletAmount(coupon);
        presenter.hideLoading();
    }

    /**
     * Ends a load that produced no records: when it was a refresh, the old rows are cleared so the
     * previous tab's data is not left on screen, and then the no-record dialog is shown.
     */
    @Override
    public void onFinish() {
        presenter.hideLoading();
        // Checked after hideLoading so the spinner still closes for a reply that is dropped.
        if (replies.isStale()) return;
        if (refreshing) {
            records.clear();
            adapter.notifyDataSetChanged();
        }
        finishRefreshing();
        DialogUtil.getInstance().showWithTextDialog(this, getString(R.string.text_no_record));
    }


    /**
     * Only a BorrowInfo reply is handled; any other data type leaves the list and both flags
     * untouched.
     */
    @Override
    public void onSuccess(Object data) {
        List<RecordEntity> list;
        if (data instanceof BorrowInfo) {
            if (replies.isStale()) return;
            BorrowInfo borrowInfo = (BorrowInfo) data;
            list = borrowInfo.getData();
            // Each row's dataType becomes the current tab position, which decides its binding in
            // convert and whether onItemClick reacts.
            for (RecordEntity entity : list) {
                // Rows are tagged with the active tab. Replies to requests sent before the last
                // tab switch are dropped above.
                entity.setDataType(tabPosition);
            }
            // A refresh replaces the whole list with page 1 and completes the header; if
            // refreshLayout is null the flag stays set and the rows are not applied.
            if (refreshing) {
                if (refreshLayout != null) {
                    refreshing = false;
                    refreshLayout.refreshComplete();
                    records.clear();
                    records.addAll(list);
                }
            }
            // A load-more appends the page and completes the footer; an empty page only shows a
            // toast, and page is not rolled back.
            if (loadingMore) {
                if (refreshLayout != null) {
                    loadingMore = false;
                    refreshLayout.loadMoreComplete();
                    if (list.size() > 0)
                        records.addAll(list);
                    else
                        ToastUtils.showToast("Not more data");
                }
            }
            // Runs for every non-stale reply, after either merge, so the list redraws once.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String msg) {
        // Hidden before the stale check, as in onFinish, so the loading dialog always closes.
        presenter.hideLoading();
        if (replies.isStale()) return;
        // Both header and footer are completed so neither keeps spinning after a failed request.
        finishRefreshing();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onLoadMore() {
        // The flag is set before the request so onSuccess knows to append rather than replace.
        loadingMore = true;
        page++;
        loadData();
    }

    @Override
    public void onRefresh() {
        // Page is reset to 1 and the flag set, so the reply replaces all current rows.
        refreshing = true;
        page = 1;
        loadData();
    }

    private void loadData() {
        // The request is recorded before the presenter call, so a reply cannot arrive before it is
        // counted.
        replies.sent();
        if (tabPosition == 0)
            presenter.loadUseRecord(page);
        else
            presenter.loadSwappingRecord(page);
    }

    /**
     * 结束刷新
     */
    private void finishRefreshing() {
        // Each flag is cleared only together with its widget completion; while refreshLayout is
        // null both flags stay set.
        if (refreshing) {
            if (refreshLayout != null) {
                refreshing = false;
                refreshLayout.refreshComplete();
            }
        }
        if (loadingMore) {
            if (refreshLayout != null) {
                loadingMore = false;
                refreshLayout.loadMoreComplete();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The automatic refresh is posted 150 ms after resume, so every return to this screen,
        // including back from the payment and report screens, reloads the current tab.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
        // The loading dialog opens at once; hideLoading runs in showWallet, onFinish and onError.
        presenter.showLoading();
    }

    /**
     * Only rental rows, those tagged 0, react; taps on swap rows do nothing.
     */
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (records.get(position).getDataType() == 0) {
            // A user of type 3 tapping an active rental gets a BusMain event with code 101
            // carrying the order number, and this screen closes instead of opening details.
            if (userInfo != null && userInfo.getData().getType() == 3 && records.get(position).getStatusX() == 1) {
                BusMain busMain = new BusMain(101);
                busMain.setMsg(records.get(position).getOrderno());
                EventBus.getDefault().post(busMain);
                finish();
            } else {
                // All other rental rows open the detail screen; walletAmount may still be -1 if
                // showWallet has not been called.
                RecordInfoActivity.start(RecordsActivity.this, records.get(position).getOrderno(), walletAmount);
            }
        }
    }

    /**
     * The clicked view is unused; only the order number is passed on.
     */
    private void onReportLostClick(RecordEntity item, View v) {
        ReportLostActivity.startWithOrder(this, item.getOrderno());
    }

    /**
     * The order summary is stored in DataManager before the payment screen opens, with start and
     * end times derived the same way as on the card: end = create_time + used seconds × 1000.
     */
    private void onPayReturnedClick(RecordEntity item, View v) {
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.powerBankId = item.getSno();
        payOrderInfo.orderNo = item.getOrderno();
        payOrderInfo.startTime = ToolUtils.getTimeOfEnglishTwo(item.getCreate_time());
        payOrderInfo.duration = ToolUtils.formatUsedIntegerTime(item.getUsed());
        payOrderInfo.endTime = ToolUtils.getTimeOfEnglishTwo(item.getCreate_time() + item.getUsed() * 1000L);
        DataManager.getInstance().setPayOrder(payOrderInfo);
        // Mode 4 with this order's cost and the cached wallet amount.
        PayOrderActivity.start(this, 4, item.getCost(), walletAmount, item.getOrderno(), "");
    }

    /**
     * Same summary as onPayReturnedClick, but the payment screen opens in mode 6 with 0 as the
     * wallet amount.
     */
    private void onPayLostClick(RecordEntity item, View v) {
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.powerBankId = item.getSno();
        payOrderInfo.orderNo = item.getOrderno();
        payOrderInfo.startTime = ToolUtils.getTimeOfEnglishTwo(item.getCreate_time());
        payOrderInfo.duration = ToolUtils.formatUsedIntegerTime(item.getUsed());
        payOrderInfo.endTime = ToolUtils.getTimeOfEnglishTwo(item.getCreate_time() + item.getUsed() * 1000L);
        DataManager.getInstance().setPayOrder(payOrderInfo);
        PayOrderActivity.start(this, 6, item.getCost(), 0, item.getOrderno(), "");
    }


    /**
     * Opens this screen from any context; no extras are needed because all data is loaded after
     * resume.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RecordsActivity.class);
        context.startActivity(starter);
    }
}
