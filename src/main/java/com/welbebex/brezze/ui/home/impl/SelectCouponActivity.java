package com.welbebex.brezze.ui.home.impl;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.CouponsInfo;
import com.welbebex.brezze.http.request.CouponRequest;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.CouponPresenter;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

import views.CouponView;

/**
 * 选择优惠券: the user's coupons that can still be used; the one picked goes back to the payment
 * screen as "id" and its worth in cents as "coin".
 */
public class SelectCouponActivity extends BaseActivity<CouponPresenter> implements CouponView {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.records_yet_two)
    TextView tvEmpty;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    private final List<CouponsInfo.DataBean> coupons = new ArrayList<>();
    private BaseQuickAdapter<CouponsInfo.DataBean, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_coupon;
    }

    @Override
    protected CouponPresenter createPresenter() {
        return new CouponPresenter(this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupDefaultToolBar(toolBar, getString(R.string.lbl_select_coupon));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        adapter = new BaseQuickAdapter<CouponsInfo.DataBean, BaseViewHolder>(R.layout.item_my_offers_avai, coupons) {
            @Override
            protected void convert(BaseViewHolder helper, CouponsInfo.DataBean item) {
                ImageView image = helper.getView(R.id.image);
                Glide.with(getApplicationContext()).load(item.getImage()).placeholder(R.drawable.icon_zuanshi).into(image);
                helper.setText(R.id.desc, item.getBrief());
                helper.getView(R.id.redeem).setOnClickListener(v -> select(item));
            }
        };
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

        // status 0: 未使用
        CouponRequest request = new CouponRequest();
        request.setStatus(0);
        request.setFilter(0);
        presenter.showLoading(this);
        presenter.loadCoupons(request);
    }

    private void select(CouponsInfo.DataBean coupon) {
        Intent data = new Intent();
        data.putExtra("id", coupon.getId());
        data.putExtra("coin", coupon.getWorth());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSuccess(Object object) {
        presenter.hideLoading();
        if (object instanceof CouponsInfo) {
            coupons.clear();
            if (((CouponsInfo) object).getData() != null) {
                coupons.addAll(((CouponsInfo) object).getData());
            }
            tvEmpty.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String msg) {
        presenter.hideLoading();
        if (!StrUtil.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void onFinish() {
        presenter.hideLoading();
    }
}
