/*
 * Shows a message centre with two tabs sharing one list: promotions (item type 2, the default) and
 * system messages (type 0). Each tab click and each load-more asks the presenter for messages and
 * first records the request in replies. onSuccess, onError and onFinish skip their list changes
 * for replies that replies reports as stale. onSuccess stamps every received item with the current
 * itemType, and MultipleItemQuickAdapter uses that type to pick and fill the row layout. Load-more
 * appends pages of 20 until the list holds the reported total row count.
 */
package com.welbebex.brezze.ui.home.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.NewsInfo;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.MessagePresenter;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.StaleReplies;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.widget.CustomLoadMoreView;
import com.welbebex.brezze.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * 消息中心
 */
public class NewsActivity extends BaseActivity<MessagePresenter> implements MvpView {
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.text_msg_advertising)
    TextView textMsgAdvertising;
    @BindView(R.id.text_msg_system)
    TextView textMsgSystem;
    private RecyclerView recyclerView;
    private List<String> tabTitles = new ArrayList<>();
    private List<NewsInfo.DataBean> items = new ArrayList<>();
    private MultipleItemQuickAdapter adapter;
    /**
     * Current tab: 2 for promotions and 0 for system messages. It is also the view type stamped on
     * received items, the type sent with load-more requests, and the test for whether tapping a
     * row shows a dialog.
     */
    private int itemType = 2;
    /**
     * Page size used by load-more. Together with the list length, it fixes which page is asked for
     * next.
     */
    private int pageSize = 20;
    /**
     * Message requests still awaiting a reply; replies to those sent before a tab switch are
     * dropped.
     */
    private final StaleReplies replies = new StaleReplies();

    public static void start(Context context) {
        Intent starter = new Intent(context, NewsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tabTitles.add(this.getString(R.string.text_msg_advertising));
        tabTitles.add(this.getString(R.string.text_msg_system));

        // The first request is recorded before it is sent, the same as every later request, so
        // replies has it on record before any answer arrives.
        replies.sent();
        presenter.loadNews(1);
        presenter.attachView(this);

        // recyclerView is looked up in initFragment, so initFragment must have run before this
        // line or the field is null.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultipleItemQuickAdapter(items);
        // Load-more starts when the list reaches its end while it is enabled, and onSuccess turns
        // it on or off from the total row count.
        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages count from 1 (as the records and wallet lists ask), so 40 loaded items ask
                // for page 3.
                replies.sent();
                presenter.reloadMessages(items.size() / pageSize + 1, pageSize, itemType);
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        textMsgAdvertising.setOnClickListener(this::onAdvertisingTabClick);
        textMsgSystem.setOnClickListener(this::onSystemTabClick);

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupDefaultToolBar(toolBar, getString(R.string.title_news));
        toolBar.setOnBackClick(this::finish);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Tapping a row shows a fixed text dialog only on the promotions tab. The position and the row
     * itself are not used.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (itemType == 2) {
            DialogUtil.getInstance().showWithTextDialog(
                    this,
                    "Please use when you need to pay for outstanding order"
            );
        }
    }

    /**
     * Promotions are loaded with the presenter's loadNews(1), while the system tab and load-more
     * use reloadMessages with a page, size and type. itemType is set first, so the reply's items
     * get type 2.
     */
    private void onAdvertisingTabClick(View v) {
        itemType = 2;
        startTabLoad();
        presenter.loadNews(1);
        presenter.attachView(this);

        textMsgAdvertising.setTextColor(Color.parseColor("#000000"));
        textMsgAdvertising.setBackgroundColor(Color.parseColor("#ffffff"));
        textMsgSystem.setTextColor(Color.parseColor("#ffffff"));
        textMsgSystem.setBackgroundColor(Color.parseColor("#1c96f2"));
    }

    /**
     * System messages ask for page 1 of type 0. itemType becomes 0 only after the request goes
     * out, and onSuccess reads it when the reply is handled to stamp the items.
     */
    private void onSystemTabClick(View v) {
        startTabLoad();
        presenter.reloadMessages(1, pageSize, 0);
        presenter.attachView(this);

        itemType = 0;
        // The chosen tab is drawn black on white and the other one white on blue, the same as for
        // the promotions tab.
        textMsgSystem.setTextColor(Color.parseColor("#000000"));
        textMsgSystem.setBackgroundColor(Color.parseColor("#ffffff"));
        textMsgAdvertising.setTextColor(Color.parseColor("#ffffff"));
        textMsgAdvertising.setBackgroundColor(Color.parseColor("#1c96f2"));
    }

    /**
     * Marks the requests still awaiting a reply as stale and counts the tab's new request. A
     * load-more still running is completed, so the new tab's first page replaces the list.
     */
    private void startTabLoad() {
        replies.tabSwitched();
        replies.sent();
        if (adapter.getLoadMoreModule().isLoading()) {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public void onResult(Object data) {

    }

    @Override
    public void onFinish() {
        // Loading is hidden even for a stale reply. Only a current reply goes on to show the
        // empty-news dialog, empty the list and mark that no more pages exist.
        presenter.hideLoading();
        if (replies.isStale()) return;
        DialogUtil.getInstance().showWithTextDialog(this,getString(R.string.text_news_empty));
        items.clear();
        adapter.notifyDataSetChanged();
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void onError(String msg) {
        if (msg != null) {
            ToastUtils.showToast(msg);
        }
        presenter.hideLoading();
        if (replies.isStale()) return;
        // Marks load-more as failed, so the user can retry the same page.
        adapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void onSuccess(Object data) {


        // Only NewsInfo replies are handled. For any other reply the loading indicator is not
        // hidden either.
        if (data instanceof NewsInfo) {
            presenter.hideLoading();
            if (replies.isStale()) return;
            NewsInfo newsInfo = (NewsInfo) data;
            // A page asked by load more is added to the list; any other load replaces it. Load more
            // is completed before it may be switched off (switched off, it would stay loading).
            boolean loadMore = adapter.getLoadMoreModule().isLoading();
            adapter.getLoadMoreModule().loadMoreComplete();
            // A total of 0 turns load-more off and replaces the list with whatever data came back.
            // With no data at all, the empty-news dialog is shown and the list stays empty.
            if (newsInfo.getTotalrow() == 0) {
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                items.clear();
                if (newsInfo.getData() != null) {
                    for(NewsInfo.DataBean bean:newsInfo.getData()){
                        bean.setItemType(itemType);
                    }
                    items.addAll(newsInfo.getData());
                } else {
                    DialogUtil.getInstance().showWithTextDialog(this,this.translate(R.string.text_news_empty));
                }

            } else {
                // A tab load or a first page clears the old rows, while a load-more page keeps
                // them and adds to the end.
                if (!loadMore) {
                    items.clear();
                }
                for(NewsInfo.DataBean bean:newsInfo.getData()){
                    bean.setItemType(itemType);
                }
                // With 45 total rows and pages of 20, the list grows to 20, then 40, then 45.
                // Load-more stays on after the first two pages and turns off after the third,
                // since 45 is not below 45.
                items.addAll(newsInfo.getData());
                // More can be loaded while the list holds fewer than the total row count.
                adapter.getLoadMoreModule().setEnableLoadMore(items.size() < newsInfo.getTotalrow());
            }

            // The whole list is redrawn, because rows may have been removed as well as added.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps item types to layouts: 0 to the system row, 1 to the payment row and 2 to the promotion
     * row. convert fills types 0 and 2, so a type 1 row is shown as inflated with nothing set.
     */
    public static class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<NewsInfo.DataBean, BaseViewHolder> implements LoadMoreModule {
        MultipleItemQuickAdapter(List<NewsInfo.DataBean> data) {
            super(data);
            addItemType(0, R.layout.item_news_sys);
            addItemType(1, R.layout.item_news_pay);
            addItemType(2, R.layout.item_news);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        @Override
        @SuppressLint("DefaultLocale")
        protected void convert(BaseViewHolder baseViewHolder, NewsInfo.DataBean dataBean) {
            // The view type is read back through the item's position in the list, so it is the
            // itemType that was stamped on the item when its page arrived.
            int position = getItemPosition(dataBean);
            switch (getItemViewType(position)) {
                case 0:
                    baseViewHolder.setText(R.id.dataText, ToolUtils.getTimeOfEnglishWhthoutHour(dataBean.getCreaTime()));
                    baseViewHolder.setText(R.id.contentText, dataBean.getContent());
                    break;
                case 2:
                    baseViewHolder.setText(R.id.promotion_title, dataBean.getTitle());
                    // worth is in hundredths, so 1250 becomes 12.5 and prints as $12.50.
                    baseViewHolder.setText(R.id.promotion_worth, "$" + String.format("%.2f", 1.0f * dataBean.getWorth() / 100));
                    baseViewHolder.setText(R.id.promotion_brief,""+dataBean.getBrief());
                    if (dataBean.getStatus() == 0) {
                        baseViewHolder.setText(R.id.promotion_status, "Available");
                        TextView textView = baseViewHolder.getView(R.id.promotion_status);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);

                        // An available promotion shows its end date as day, month name and year,
                        // built by three helpers from the same timestamp.
                        long end = dataBean.getEnd();
                        baseViewHolder.setText(R.id.promotion_time, "Expired on " + ToolUtils.getTimeDayNew(end) + " " + ToolUtils.NumberToMonth(ToolUtils.getTimeMonthNew(end)) + " " + ToolUtils.getTimeYearsNew(end));

                        // The right-hand background alternates by position: positions 1, 3 and so
                        // on use promotionrightone, and positions 0, 2 and so on use
                        // promotionrighttwo. The left side is the same either way.
                        if ((position + 1) % 2 == 0) {
                            baseViewHolder.setBackgroundResource(R.id.promotion_left, R.drawable.promotionleftbg);
                            baseViewHolder.setBackgroundResource(R.id.promotion_right, R.drawable.promotionrightone);
                        } else {
                            baseViewHolder.setBackgroundResource(R.id.promotion_left, R.drawable.promotionleftbg);
                            baseViewHolder.setBackgroundResource(R.id.promotion_right, R.drawable.promotionrighttwo);
                        }
                    } else {
                        // Any status other than 0 is shown as used, with the usage time in a
                        // smaller font and the used-style backgrounds.
                        baseViewHolder.setText(R.id.promotion_status, "USED");
                        TextView textView = baseViewHolder.getView(R.id.promotion_status);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                        baseViewHolder.setText(R.id.promotion_time, ToolUtils.getPromotionTime(dataBean.getUsedtime()));
                        TextView textView1 = baseViewHolder.getView(R.id.promotion_time);
                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        baseViewHolder.setBackgroundResource(R.id.promotion_left, R.drawable.promotionlefttwo);
                        baseViewHolder.setBackgroundResource(R.id.promotion_right, R.drawable.promotionrightthree);
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
