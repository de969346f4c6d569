/*
 * Shows one merchant. start() passes its id and status as extras, and initEvents reads them,
 * prepares the image loader, banner and horizontal cabinet list, shows loading and asks the
 * presenter for details. onSuccess handles two results. A MerchantDetailInfo fills the texts,
 * cabinets and banner, and only then enables the navigate and call taps. A
 * BankCardExpiredOrRentInfo, which follows the scan button's card check, opens RichScanActivity
 * and closes this screen. Any other object gives a "data error" toast, and errors either open
 * RichScanActivity for two codes or show the message.
 */
package com.welbebex.brezze.ui.branch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankCardExpiredOrRentInfo;
import com.welbebex.brezze.entity.MerchantDetailInfo;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.branch.presenter.OutletPresenter;
import com.welbebex.brezze.ui.home.impl.RichScanActivity;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.MapJumpUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.LinearItemDecoration;
import com.welbebex.brezze.widget.ToolBar;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

import contract.OutletView;
import permission.PermissionCallback;

public class MerchantdetailActivity extends BaseActivity<OutletPresenter> implements OutletView {
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.banner)
    MZBannerView banner;
    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_open)
    TextView textOpen;
    @BindView(R.id.text_call)
    TextView textCall;
    @BindView(R.id.text_email)
    TextView textEmail;
    @BindView(R.id.text_address)
    TextView textAddress;
    @BindView(R.id.details_tv_state)
    TextView textState;
    @BindView(R.id.btn_daohang)
    ImageView btnDaohang;
    @BindView(R.id.btn_sao)
    ImageView btnSao;
    /**
     * Starts with no data; setList fills it once details arrive.
     */
    private CabinetAdapter cabinetAdapter;
    /**
     * Shared with BannerHolder for every banner page.
     */
    private RequestManager glideRequests;

    @Override
    public void showNoCoupons() {
        ToastUtils.showToast(getString(R.string.text_no_coupons_));
        presenter.hideLoading();
    }

    /**
     * Asks for CALL_PHONE each time, and the call only starts inside onGranted. A denial shows a
     * dialog whose button runs the whole flow again with the same number.
     */
    final void callPhone(String phone) {
        requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                try {
                    // ACTION_CALL dials without user confirmation and needs CALL_PHONE, so the
                    // grant is checked again here; without it the method returns quietly.
                    if (ContextCompat.checkSelfPermission(MerchantdetailActivity.this,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                DialogUtil.getInstance().denidePermissionDialog(MerchantdetailActivity.this,
                        getString(R.string.text_refused_call), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts callPhone again, which requests the permission anew.
                        callPhone(phone);
                    }
                });
            }
        });
    }

    /**
     * The number is the text in textCall, which onSuccess fills from getContacts.
     */
    private void onCallClicked(View view) {
        String phone = textCall.getText().toString();
        callPhone(phone);
    }

    /**
     * Extras are keyed "id" and "state"; initEvents reads them back with defaults -1 and 0 when
     * they are absent.
     */
    public static void start(Activity activity, int merid, int state) {
        Intent intent = new Intent(activity, MerchantdetailActivity.class);
        intent.putExtra("id", merid);
        intent.putExtra("state", state);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_detail;
    }

    @Override
    protected void initEvents() {
        int merid = getIntent().getIntExtra("id", -1);
        int state = getIntent().getIntExtra("state", 0);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_default_branch)
                .placeholder(R.drawable.ic_holder_big);

        glideRequests = Glide.with(getApplication())
                .applyDefaultRequestOptions(options);

        // Each branch of onSuccess and every onError call runs hideLoading, which closes this
        // indicator.
        presenter.showLoading(this);

        presenter.getMerchantDetails(merid);

        banner.setIndicatorVisible(false);
        // Status 1 hides the state label; any other value, including a missing extra, shows it.
        textState.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Spacing between the horizontally scrolled cabinet items, with no line after the last
        // one.
        LinearItemDecoration decortion = new LinearItemDecoration.Builder(this)
                .setSpan(6f)
                .setPadding(5.0f)
                .setColorResource(R.color.white)
                .setShowLastLine(false)
                .build();
        recyclerView.addItemDecoration(decortion);
        cabinetAdapter = new CabinetAdapter(R.layout.merdetail_list_item, null);
        recyclerView.setAdapter(cabinetAdapter);
        // Only asks the presenter for a card check; onSuccess handles a BankCardExpiredOrRentInfo
        // result by opening RichScanActivity.
        btnSao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkBankCard();
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupToolBar(toolBar, getString(R.string.shangjia_outlet), R.color.white);
        toolBar.setOnBackClick(this::finish);
    }

    @Override
    public void onResult(Object o) {

    }

    @Override
    protected OutletPresenter createPresenter() {
        return new OutletPresenter(this);
    }

    @Override
    public void hideLoading() {
        presenter.hideLoading();
    }

    @Override
    public void onError(String msg) {
        presenter.hideLoading();
        // Empty messages are dropped. "528" opens RichScanActivity with reason 528, "501" opens it
        // with reason 1, and anything else is shown as a toast.
        if (!StrUtil.isEmpty(msg)) {
            if (msg.equals("528")) {
                RichScanActivity.startForReason(MerchantdetailActivity.this, 528);
            } else if (msg.equals("501")) {
                RichScanActivity.startForReason(MerchantdetailActivity.this, 1);
            } else {
                ToastUtils.showToast(this, msg, false);
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof MerchantDetailInfo) {
            presenter.hideLoading();
            final MerchantDetailInfo info = (MerchantDetailInfo) o;
            // With null data only loading is hidden; the fields stay empty and the navigate and
            // call taps stay unset.
            if (info.getData() != null) {
                shopname.setText(info.getData().getName());
                textOpen.setText(info.getData().getOpenTime());
                textCall.setText(info.getData().getContacts());
                textEmail.setText(info.getData().getWebsite());
                textAddress.setText(info.getData().getAddress());
                cabinetAdapter.setList(info.getData().getCabinet());
                // The banner gets pages only when there is at least one image; otherwise it is
                // left unchanged.
                if (info.getData().getWallImage() != null && info.getData().getWallImage().size() > 0) {
                    banner.setPages(info.getData().getWallImage(), new MZHolderCreator<BannerHolder>() {
                        @Override
                        public BannerHolder createViewHolder() {
                            return new BannerHolder();
                        }
                    });
                }

                // Set here so navigation has loaded data; the coordinates go latitude first.
                btnDaohang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MapJumpUtil.jumpToGoogleMap(MerchantdetailActivity.this, info.getData().getLat(), info.getData().getLng());
                    }
                });
                textCall.setOnClickListener(this::onCallClicked);
            }
        } else if (o instanceof BankCardExpiredOrRentInfo) {
            presenter.hideLoading();
            // This screen closes after opening the scan screen with reason 0.
            RichScanActivity.startForReason(MerchantdetailActivity.this, 0);
            finish();
        } else {
            presenter.hideLoading();
            ToastUtils.showToast("data error");
        }
    }

    /**
     * Inner so it can use the activity's glideRequests. Each holder keeps the one ImageView it
     * inflated, which onBind fills from the page's image URL.
     */
    public class BannerHolder implements MZViewHolder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            glideRequests.load(data).into(imageView);
        }
    }

    /**
     * Static because it needs nothing from the activity. Each cabinet shows its used count in
     * rent, its free count in returnn and its remark in text_level.
     */
    private static class CabinetAdapter extends BaseQuickAdapter<MerchantDetailInfo.DataBean.CabBean, BaseViewHolder> {

        public CabinetAdapter(int layoutResId, @Nullable List<MerchantDetailInfo.DataBean.CabBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MerchantDetailInfo.DataBean.CabBean item) {
            helper.setText(R.id.rent, String.valueOf(item.getUsedCount()));
            helper.setText(R.id.returnn, String.valueOf(item.getFreeCount()));
            helper.setText(R.id.text_level, String.valueOf(item.getRemark()));
        }
    }
}
