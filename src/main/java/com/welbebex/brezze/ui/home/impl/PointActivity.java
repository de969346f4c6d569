/*
 * Lists the user's point history. initEvents builds a list adapter over the items list, attaches
 * it to the RecyclerView, and asks RecordPointPresenter for records while a loading indicator
 * shows. initPresenter sets up the toolbar. Each presenter callback hides the loading indicator,
 * and a PointInfo reply replaces the list contents and redraws the rows.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.PointInfo;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.RecordPointPresenter;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

public class PointActivity extends BaseActivity<RecordPointPresenter> implements MvpView {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    /**
     * The adapter is constructed with this list, and onSuccess refills it in place.
     */
    private List<PointInfo.DataBean> items = new ArrayList<>();
    private BaseQuickAdapter adapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PointActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Each row shows the formatted creation time, the comment and the signed point amount.
        adapter = new BaseQuickAdapter<PointInfo.DataBean, BaseViewHolder>(R.layout.item_point, items) {
            @Override
            protected void convert(BaseViewHolder holder, PointInfo.DataBean item) {
                holder.setText(R.id.time, ToolUtils.getTimeInPoint(item.getCreaTime()));
                holder.setText(R.id.reason, item.getComment());
                // Type 0 is shown as a gain and any other type as a spend, so 20 points give "+20"
                // or "-20".
                if (item.getType() == 0) {
                    holder.setText(R.id.point, "+" + item.getPoint());
                } else {
                    holder.setText(R.id.point, "-" + item.getPoint());
                }
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter.showLoading(this);
        // The only request this screen makes; its arguments are fixed.
        presenter.loadRecordPoint(0, 50);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        setupToolBar(toolBar, getString(R.string.text_point), R.color.white);
        toolBar.setOnBackClick(this::finish);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_point;
    }

    @Override
    protected RecordPointPresenter createPresenter() {
        return new RecordPointPresenter(this);
    }

    @Override
    public void onRequestFailed() {
        presenter.hideLoading();
        // A failed request shows the no-history message rather than an error text.
        ToastUtils.showToast(getString(R.string.text_no_history));
    }

    @Override
    public void onError(String message) {
        presenter.hideLoading();
        if(null != message) {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void onSuccess(Object data) {
        presenter.hideLoading();

        if (data instanceof PointInfo) {

            PointInfo info = (PointInfo) data;

            // Clearing first means a repeated reply replaces the rows rather than appending to
            // them; getData must be non-null, since addAll rejects null.
            items.clear();
            items.addAll(info.getData());

            // The whole list is redrawn because its contents were replaced wholesale.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(Object data) {

    }
}
