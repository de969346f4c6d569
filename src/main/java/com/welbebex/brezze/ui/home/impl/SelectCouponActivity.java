/*
 * Lists the user's coupons, loaded through CouponPresenter with status 0 and filter 0, each row
 * showing the coupon's code and brief, and returns the tapped coupon to the caller. The loaded
 * list reaches onSuccess(), which fills the adapter. Both onSuccess() and onFinish() show the
 * empty view whenever the adapter has no rows. Leaving with Back sets no result, so the caller
 * gets RESULT_CANCELED.
 */
package com.welbebex.brezze.ui.home.impl;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.CouponsInfo;
import com.welbebex.brezze.http.request.CouponRequest;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.CouponPresenter;
import com.welbebex.brezze.utils.ToastUtils;

import java.util.ArrayList;

import views.CouponView;

/**
 * Picks one of the user's coupons for the payment: returns RESULT_OK with the coupon's "id" and
 * what it takes off, "coin" (cents).
 */
public class SelectCouponActivity extends BaseActivity<CouponPresenter> implements CouponView {

    /**
     * Created in initEvents() before loading starts, so every callback can read its data.
     */
    private CouponAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_coupon;
    }

    @Override
    protected CouponPresenter createPresenter() {
        return new CouponPresenter(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setupDefaultToolBar(findViewById(R.id.toolBar), "");
        RecyclerView list = findViewById(R.id.coupon_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponAdapter();
        adapter.setOnItemClickListener((a, view, position) -> {
            // The item is read from the adapter's own list by position, so it is the coupon shown
            // in the tapped row.
            CouponsInfo.DataBean coupon = adapter.getItem(position);
            Intent data = new Intent();
            data.putExtra("id", coupon.getId());
            data.putExtra("coin", coupon.getWorth());
            // The result is set before finish(), so the caller receives it when this screen
            // closes.
            setResult(RESULT_OK, data);
            finish();
        });
        list.setAdapter(adapter);
        CouponRequest request = new CouponRequest();
        request.setStatus(0);
        request.setFilter(0);
        // Loading is shown here and hidden again in each of onSuccess(), onError() and onFinish().
        presenter.showLoading(this);
        presenter.loadCoupons(request);
    }

    @Override
    public void onSuccess(Object data) {
        presenter.hideLoading();
        // A reply of another type, or one with null data, keeps the current list, but the empty
        // view below is still updated.
        if (data instanceof CouponsInfo && ((CouponsInfo) data).getData() != null) {
            adapter.setList(((CouponsInfo) data).getData());
        }
        findViewById(R.id.coupon_empty).setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String message) {
        presenter.hideLoading();
        ToastUtils.showToast(message);
    }

    @Override
    public void onFinish() {
        presenter.hideLoading();
        // Same empty check as in onSuccess(), so the screen ends up the same whichever callback
        // finishes the load.
        findViewById(R.id.coupon_empty).setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the platform's simple_list_item_2 row, so it needs no layout of its own.
     */
    static class CouponAdapter extends BaseQuickAdapter<CouponsInfo.DataBean, BaseViewHolder> {
        CouponAdapter() {
            // Starts with an empty list that setList() in onSuccess() replaces.
            super(android.R.layout.simple_list_item_2, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder holder, CouponsInfo.DataBean item) {
            holder.setText(android.R.id.text1, item.getCode());
            holder.setText(android.R.id.text2, item.getBrief());
        }
    }
}
