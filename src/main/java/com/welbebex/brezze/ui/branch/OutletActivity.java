/*
 * Shows one merchant outlet: a header with its wall image, name, id, contact phone and address,
 * above a two-column grid of that merchant's coupons. The merchant id comes in as the "id" extra
 * set by start. initEvents uses it to ask OutletPresenter for the details and the coupon list, and
 * both answers return through onSuccess, which picks what to fill by the response's class.
 * initFragment must inflate the header before initEvents adds it to the adapter. A coupon's redeem
 * button opens a dialog whose confirm sends useCoupon; the phone and address rows dial or open a
 * map once details have loaded.
 */
package com.welbebex.brezze.ui.branch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.CouponsInfo;
import com.welbebex.brezze.entity.MerchantDetailInfo;
import com.welbebex.brezze.http.request.CouponRequest;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.branch.presenter.OutletPresenter;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.MapJumpUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.ToolBar;

import permission.PermissionCallback;
import contract.OutletView;

import java.util.ArrayList;
import java.util.List;

public class OutletActivity extends BaseActivity<OutletPresenter> implements OutletView {

  @BindView(R.id.toolBar)
  ToolBar toolBar;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  /**
   * Header views are looked up in initFragment and only get their text and image when a
   * MerchantDetailInfo reaches onSuccess.
   */
  private View headerView;
  private ImageView wallView;
  private TextView nameView;
  private TextView idView;
  private TextView phoneView;
  private TextView addressView;

  /**
   * Built in initEvents with the same placeholder and error drawable for every load; it serves the
   * header wall, each coupon image and the redeem dialog, so it must exist before the adapter
   * binds rows.
   */
  private RequestManager glideRequest;

  /**
   * The adapter holds this same list, so onSuccess refills it in place instead of replacing it;
   * click positions index into it.
   */
  private List<CouponsInfo.DataBean> coupons = new ArrayList<>();
  private BaseQuickAdapter couponAdapter;

  /**
   * Asks for CALL_PHONE, then places the call directly with ACTION_CALL. A denial shows a dialog
   * whose action calls this method again, so every denial can lead to a fresh request.
   */
  private void callPhone(String phone) {
    BaseActivity.requestPermissions(new String[]{
      Manifest.permission.CALL_PHONE,
    },new PermissionCallback(){

      @Override
      public void onGranted() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        try {
          // Checks the permission again right before starting the call and returns quietly if it
          // is not held, so an ACTION_CALL intent is started only with the permission in place.
          if (ContextCompat.checkSelfPermission(OutletActivity.this, Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED) {
            return;
          }
          startActivity(intent);
        } catch (Exception e) {
          // Ignored: the call could not be started
        }
      }

      @Override
      public void onDenied(List<String> ungrantedPermissions) {
        DialogUtil.getInstance().denidePermissionDialog(OutletActivity.this, getString(R.string.text_refused_call), view -> {
          retryCall(phone,view);
        });
      }
      private void retryCall(String phone,View view){
        OutletActivity.this.callPhone(phone);
      }
    });
  }

  private void redeemCoupon(int position, String[] values) {
    presenter.showLoading(this);
    // The position must be a valid index into coupons, or get throws IndexOutOfBoundsException
    // before any request is sent.
    CouponsInfo.DataBean dataBean = coupons.get(position);
    // The 1 goes out as the API's "type" query (the coupon kind, as in CouponRequest: 1 dining),
    // not as a shop id; the coupon id picks the coupon. The values from the dialog are not used.
    int shopId = 1;
    int couponId = dataBean.getId();
    presenter.useCoupon(shopId, couponId);

  }

  private void onRedeemClick(BaseQuickAdapter adapter, View view, int position) {
    // Only the redeem button is registered as a clickable child (see initEvents), so this check
    // passes just for that view; the dialog's confirm callback redeems the coupon at the same
    // position.
    if (view.getId() == R.id.redeem) {
      DialogUtil.getInstance().showShowMerchant(this, coupons.get(position), glideRequest, values -> redeemCoupon(position, values));
    }
  }

  private void onPhoneClick(View view) {
    // An empty phone text leaves the tap without effect, so no call is attempted with a bare
    // "tel:" number.
    if (!TextUtils.isEmpty(phoneView.getText().toString()))
      callPhone(phoneView.getText().toString());
  }

  private void onAddressClick(MerchantDetailInfo merchantDetail, View view) {
    // Uses the merchant detail captured when the listener was set in onSuccess, so the map shows
    // the most recently loaded coordinates.
    MapJumpUtil.jumpToGoogleMap(this, merchantDetail.getData().getLat(), merchantDetail.getData().getLng());
  }

  public static void start(Activity activity, int id) {
    Intent intent = new Intent(activity, OutletActivity.class);
    intent.putExtra("id", id);
    activity.startActivity(intent);
  }


  @Override
  public void showNoCoupons() {
    ToastUtils.showToast(getString(R.string.text_no_coupons_));
    presenter.hideLoading();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_outlet;
  }

  @Override
  protected void initEvents() {
    super.initEvents();
    RequestOptions requestOptions = new RequestOptions().error(R.drawable.ic_holder_big).placeholder(R.drawable.ic_holder_big);
    glideRequest = Glide.with(this.getApplication()).applyDefaultRequestOptions(requestOptions);

    // -1 is the default when no id extra was passed, and then the details request is skipped; the
    // coupon request below still goes out, with the shop id as the string "-1". For id 42 it would
    // be "42".
    int id = getIntent().getIntExtra("id", -1);
    if (id != -1) presenter.getMerchantDetails(id);

    CouponRequest request = new CouponRequest();
    request.setFilter(0);
    request.setStatus(0);
    request.setShopId(id + "");
    request.setStatus(0);
    presenter.getMyCoupons(request);

    // Loading is hidden again by whichever of onSuccess, onError or hideLoading is reached first.
    presenter.showLoading(this);
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    // Each coupon row shows its image through glideRequest, its brief text in desc, and a fixed
    // redeem label.
    couponAdapter = new BaseQuickAdapter<CouponsInfo.DataBean, BaseViewHolder>(R.layout.item_my_offers_avai, coupons) {
      @Override
      protected void convert(BaseViewHolder helper, CouponsInfo.DataBean item) {
        ImageView image = helper.getView(R.id.image);
        glideRequest.load(item.getImage()).into(image);
        helper.setText(R.id.desc, item.getBrief());
        helper.setText(R.id.redeem, getString(R.string.offer_redeem));
      }
    };
    couponAdapter.setOnItemChildClickListener(this::onRedeemClick);
    couponAdapter.addChildClickViewIds(R.id.redeem);
    // headerView comes from initFragment; the header sits above the coupon rows in the grid.
    couponAdapter.addHeaderView(headerView);
    recyclerView.setAdapter(couponAdapter);

  }

  @Override
  protected void initPresenter() {
    super.initPresenter();
    setupDefaultToolBar(toolBar, getString(R.string.shangjia_outlet));
    // The toolbar's back action closes the screen.
    toolBar.setOnBackClick(() -> finish());
  }


  @Override
  protected void initFragment() {
    super.initFragment();
    // Inflated with no parent because the adapter attaches it as its header view in initEvents.
    headerView = View.inflate(this, R.layout.item_head_outlet, null);
    wallView = headerView.findViewById(R.id.wall);
    nameView = headerView.findViewById(R.id.name);
    idView = headerView.findViewById(R.id.id);
    phoneView = headerView.findViewById(R.id.phone);
    TextView hourView = headerView.findViewById(R.id.hour);
    addressView = headerView.findViewById(R.id.address);
  }

  @Override
  public void onResult(Object result) {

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
    // A null message skips the toast, but loading is still hidden.
    if (msg != null) ToastUtils.showToast(msg);
    presenter.hideLoading();
  }

  /**
   * The details, the coupon list and useCoupon all report here; the first branch whose class
   * matches handles the response, and a response of any other class only hides loading.
   */
  @Override
  public void onSuccess(Object responseInfo) {
    presenter.hideLoading();
    if (responseInfo instanceof MerchantDetailInfo) {
      MerchantDetailInfo info = (MerchantDetailInfo) responseInfo;
      glideRequest.load(info.getData().getWall()).into(wallView);
      nameView.setText(info.getData().getName());
      idView.setText(info.getData().getId() + "");
      phoneView.setText(info.getData().getContacts());
      addressView.setText(info.getData().getAddress());

      // Click listeners are attached only after details arrive, so taps on the phone and address
      // rows before then do nothing.
      phoneView.setOnClickListener(this::onPhoneClick);
      addressView.setOnClickListener(view -> {
        onAddressClick(info, view);
      });
    } else if (responseInfo instanceof CouponsInfo) {
      CouponsInfo info = (CouponsInfo) responseInfo;
      // Clearing and refilling the shared list and then notifying makes the adapter redraw every
      // coupon row; the header is not rebuilt.
      coupons.clear();
      coupons.addAll(info.getData());
      couponAdapter.notifyDataSetChanged();
    } else if (responseInfo instanceof BaseResponse) {
      // Reached after a successful useCoupon, whose callback delivers a BaseResponse.
      ToastUtils.showToast(getString(R.string.text_pay_success));
    }

  }
}
