/*
 * Shows a pull-to-refresh, endlessly scrolling list of merchants near the user's position.
 * initEvents picks a location, wires the adapter and its load-more module, then calls
 * refreshMerchants. Each request passes that location and pageOffset to the presenter, and
 * onSuccess, onError and hideLoading all end in onLoadFinished. pageOffset counts items already
 * loaded: it is reset to 0 on refresh and grows by each page's size, so 0 marks a fresh list that
 * must be cleared. The adapter reads the activity's location and image loader to draw rows, and
 * opens the detail screen or a map on taps.
 */
package com.welbebex.brezze.ui.branch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.maps.model.LatLng;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.MerchantListInfo;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.branch.presenter.OutletPresenter;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.MapDistance;
import com.welbebex.brezze.utils.MapJumpUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.CustomLoadMoreView;
import com.welbebex.brezze.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

import contract.OutletView;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class MerchantListActivity extends BaseActivity<OutletPresenter> implements OutletView {

    /**
     * Built only after a location is found. It shares the merchants list, so rows update by
     * changing that list and calling notifyDataSetChanged.
     */
    private MerchantAdapter merchantAdapter;
    /**
     * Chosen once in initEvents and reused for every request and for each row's distance.
     */
    private LatLng location = null;
    private List<MerchantListInfo.DataBean> merchants = new ArrayList<>();
    /**
     * Item count taken as a full page; any shorter reply ends load-more.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Item offset sent with each request, not a page number: after two pages of 10 it is 20.
     */
    private int pageOffset = 0;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.ivTopBarSearch)
    ImageView ivTopBarSearch;
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    private RequestManager glideRequests;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_list;
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Every load through glideRequests shows ic_holder_min while loading and on failure.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.ic_holder_min)
                .placeholder(R.drawable.ic_holder_min);

        // Tied to the application rather than this activity, so loads are not paused or cleared
        // with the activity's lifecycle.
        glideRequests = Glide.with(getApplication())
                .applyDefaultRequestOptions(options);

        //获取定位
        location = DataManager.getInstance().getLocalLatLng() == null ? DataManager.getInstance().getDefaultLatLng() : DataManager.getInstance().getLocalLatLng();
        // The local position is preferred and the default one is the fallback. If both are null, a
        // toast is shown and setup stops here, with no adapter, listeners or first request.
        if (location == null) {
            ToastUtils.showToast(getString(R.string.text_no_location));
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(MerchantListActivity.this));
        merchantAdapter = new MerchantAdapter(merchants);
        merchantAdapter.setAnimationEnable(true);
        merchantAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setAdapter(merchantAdapter);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMerchants();
            }
        });

        // Fires when the user scrolls to the end and asks for the next items at the current
        // pageOffset.
        merchantAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                requestMerchants();
            }
        });
        merchantAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // With auto load-more on, this keeps a first page that does not fill the screen from
        // triggering another request at once.
        merchantAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        // First load; pageOffset is 0, so the reply replaces the list.
        refreshMerchants();
    }

    /**
     * Load-more path: the swipe spinner is turned off and the current offset is requested, so the
     * reply is appended.
     */
    private void requestMerchants() {
        swipeLayout.setRefreshing(false);
        presenter.getMerchantList(location.longitude, location.latitude, pageOffset);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupDefaultToolBar(toolBar, getString(R.string.shangjia_list));
        toolBar.setOnBackClick(this::finish);
    }

    @Override
    public void showNoCoupons() {

    }

    @Override
    public void onResult(Object o) {

    }

    @Override
    public void hideLoading() {
        // Handled like a failed load: the footer shows failure, the refresh spinner stops when on
        // the first page, and a dialog reports no businesses.
        presenter.hideLoading();
        onLoadFinished(false, 0);
        DialogUtil.getInstance().showWithTextDialog(MerchantListActivity.this, getString(R.string.text_no_businesses));
    }

    @Override
    public void onError(String msg) {
        presenter.hideLoading();
        // A null message gives no toast, but the load is still marked failed.
        if (msg != null)
            ToastUtils.showToast(msg);
        onLoadFinished(false, 0);
    }

    @Override
    public void onSuccess(Object o) {
        presenter.hideLoading();
        if (o instanceof MerchantListInfo) {
            MerchantListInfo info = (MerchantListInfo) o;

            // Offset 0 means a refresh, so old rows are dropped before the new page is added; on
            // load-more the page is appended.
            if (pageOffset == 0) {
                merchants.clear();
            }
            int retSize = info.getData().size();
            merchants.addAll(info.getData());

            // Adds retSize to pageOffset. For example, a first page of 10 gives offset 10 and
            // load-more stays on; a next page of 4 makes 14 items, offset 14, and load-more ends.
            onLoadFinished(true, retSize);
            merchantAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes one request: flag true means success with retSize items. On failure pageOffset is
     * unchanged, so the next load-more retries the same offset.
     */
    private void onLoadFinished(Boolean flag, int retSize) {
        // Turned back on here because refreshMerchants switches it off while a refresh runs.
        merchantAdapter.getLoadMoreModule().setEnableLoadMore(true);
        // Checked before the offset grows, so this only acts on the reply to a refresh.
        if (pageOffset == 0) {
            swipeLayout.setRefreshing(false);
        }
        if (flag) {
            pageOffset += retSize;
            // a page shorter than PAGE_SIZE means there is nothing more to load
            if (retSize < PAGE_SIZE) {
                merchantAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                merchantAdapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            merchantAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * Restarts from the top. Load-more is disabled so scrolling cannot fire a second request while
     * this one runs, and pageOffset goes back to 0 so onSuccess clears the list.
     */
    private void refreshMerchants() {
        merchantAdapter.getLoadMoreModule().setEnableLoadMore(false);
        swipeLayout.setRefreshing(true);
        pageOffset = 0;
        presenter.getMerchantList(location.longitude, location.latitude, pageOffset);
    }


    @Override
    protected OutletPresenter createPresenter() {
        return new OutletPresenter(this);
    }

    /**
     * Inner, not static, because rows use the activity's glideRequests and location and start
     * screens from it.
     */
    public class MerchantAdapter extends BaseQuickAdapter<MerchantListInfo.DataBean, BaseViewHolder> implements LoadMoreModule {

        public MerchantAdapter(List<MerchantListInfo.DataBean> data) {
            super(R.layout.item_merchant_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MerchantListInfo.DataBean item) {
            final MerchantListInfo.DataBean merchant = item;
            ImageView iv = helper.getView(R.id.itemImg);
            glideRequests.load(merchant.getImg()).into(iv);

            iv.setOnClickListener(v -> openDetail(merchant, v));
            helper.setText(R.id.address, merchant.getName());
            // Status 1 puts the merchant's address in the name view and hides item_state; any
            // other status hides that view and shows item_state.
            if (merchant.getStatus() == 1) {
                helper.setText(R.id.name, merchant.getAddress());
                helper.setGone(R.id.name, false);
                helper.setGone(R.id.item_state, true);
            } else {
                helper.setGone(R.id.name, true);
                helper.setGone(R.id.item_state, false);
            }
            // Concatenating with an empty string turns the counts into text.
            helper.setText(R.id.rent, "" + merchant.getPosit());
            helper.setText(R.id.returnn, "" + merchant.getNoposit());
            // Distance from the chosen location; this call takes longitude before latitude for
            // both points.
            helper.setText(R.id.tvDistance, MapDistance.getInstance().getLongDistance(location.longitude, location.latitude, merchant.getLng(), merchant.getLat()));
            ConstraintLayout infoLayout = helper.getView(R.id.infoLayout);
            infoLayout.setOnClickListener(v -> openInfoDetail(merchant, v));
            LinearLayout rootLayout = helper.getView(R.id.rootLayout);
            rootLayout.setOnClickListener(v -> openMap(merchant, v));
        }

        private void openDetail(MerchantListInfo.DataBean item, View v) {
            MerchantdetailActivity.start(MerchantListActivity.this, item.getId(), item.getStatus());
        }

        private void openInfoDetail(MerchantListInfo.DataBean item, View v) {
            MerchantdetailActivity.start(MerchantListActivity.this, item.getId(), item.getStatus());

        }

        /**
         * A non-null address is preferred; otherwise the map opens at the coordinates, passed
         * latitude first.
         */
        private void openMap(MerchantListInfo.DataBean item, View v) {
            if (item.getAddress() != null) {
                MapJumpUtil.jumpToGoogleMap(MerchantListActivity.this, item.getAddress());
            } else {
                MapJumpUtil.jumpToGoogleMap(MerchantListActivity.this, item.getLat(), item.getLng());
            }
        }
    }
}
