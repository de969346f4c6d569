/*
 * Shows a list of coupons fetched through a presenter. onViewCreated creates and attaches a
 * CouponPresenter, requests coupons with status 1 and filter 0, shows a progress dialog, and sets
 * an adapter over a shared list. onSuccess refills that list in place, notifies the adapter and
 * toggles the empty-state text. setUserVisibleHint sends the same request again whenever the
 * fragment becomes visible while a presenter exists. onDestroyView unbinds the views and drops the
 * presenter.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.CouponsInfo;
import com.welbebex.brezze.http.request.CouponRequest;
import com.welbebex.brezze.ui.home.presenter.CouponPresenter;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import views.CouponView;

public class UsedFragment extends Fragment implements CouponView {


    @BindView(R.id.records_yet_two)
    TextView recordsyettwo;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.order)
    LinearLayout order;
    private Unbinder unbinder;

    /**
     * Fills each item layout from one coupon: the image through Glide, the code into the time
     * field and the brief into desc.
     */
    static class CouponAdapter extends BaseQuickAdapter<CouponsInfo.DataBean, BaseViewHolder> {
        private final RequestManager imageLoader;

        CouponAdapter(Activity activity, @Nullable List<CouponsInfo.DataBean> data) {
            super(R.layout.item_my_offers_userd, data);

            RequestOptions options = new RequestOptions();
            // The same drawable is used both while loading and on failure, so a broken image looks
            // like an unloaded one.
            options.error(R.drawable.icon_zuanshi);
            options.placeholder(R.drawable.icon_zuanshi);

            // Glide is tied to the application rather than the activity, so requests are not bound
            // to the activity's lifecycle.
            imageLoader = Glide.with(activity.getApplication()).applyDefaultRequestOptions(options);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponsInfo.DataBean item) {
            ImageView image = helper.getView(R.id.image);
            imageLoader.load(item.getImage()).into(image);
            helper. setText(R.id.time, item.getCode());
            helper. setText(R.id.desc, item.getBrief());
        }
    }


    private CouponAdapter adapter;
    /**
     * The adapter holds this same list instance; onSuccess clears and refills it rather than
     * replacing it, so the adapter sees the new rows.
     */
    private List<CouponsInfo.DataBean> coupons;
    private CouponPresenter presenter;

    {
        coupons = new ArrayList<>();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_available, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are null after this; a late presenter callback skips them.
        unbinder.unbind();
        // With no presenter, setUserVisibleHint skips reloading until the view is created again.
        presenter = null;
    }

    private Dialog progressDialog;

    private void showProgress() {
        // The dialog is created once and shown again on later calls, so repeated loads share one
        // dialog.
        if (progressDialog != null)
            progressDialog.show();
        else {
            progressDialog = DialogUtil.getInstance().showProgressDialog(getActivity());
        }
    }

    private void dismiss() {
        // Dismisses only a dialog that is showing, so callbacks arriving before any load do
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must be attached before loadCoupons, so that results reach this view.
        presenter = new CouponPresenter(getActivity());
        presenter.attachView(this);

        CouponRequest couponRequest = new CouponRequest();
        couponRequest.setStatus(1);
        couponRequest.setFilter(0);
        presenter.loadCoupons(couponRequest);
        showProgress();

        order.setVisibility(View.INVISIBLE);


        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CouponAdapter(requireActivity(), coupons);

        recycler.setAdapter(adapter);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before onViewCreated or after onDestroyView; the null check skips the
        // load in both cases.
        if (isVisibleToUser) {

            //fragment可见时候调用
            if (presenter != null) {
                CouponRequest couponRequest = new CouponRequest();
                couponRequest.setStatus(1);
                couponRequest.setFilter(0);
                presenter.loadCoupons(couponRequest);
                showProgress();
            }
        }
    }

    @Override
    public void onFinish() {
        dismiss();
        if (recordsyettwo == null) return;
        // The empty-state text is shown whenever loading finishes, whatever the result.
        recordsyettwo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(Object object) {

    }

    @Override
    public void showWallet(double v, int i) {

    }

    @Override
    public void onError(String msg) {
        dismiss();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(Object object) {
        dismiss();
        if (recordsyettwo == null) return;
        if (object instanceof CouponsInfo) {
            CouponsInfo couponsInfo = (CouponsInfo) object;
            coupons.clear();
            coupons.addAll(couponsInfo.getData());

            // For example, an empty response hides no rows and shows the text; one or more coupons
            // hide it.
            if (coupons.size() > 0) {
                recordsyettwo.setVisibility(View.GONE);
            } else {
                recordsyettwo.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
