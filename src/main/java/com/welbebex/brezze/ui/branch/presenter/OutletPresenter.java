/*
 * Passes each screen request to the shared DataDependence instance for the stored context and
 * relays the outcome to the attached OutletView: a result goes to onSuccess, an error message to
 * onError, and an empty answer to hideLoading, except for merchant coupons, where it calls
 * showNoCoupons. onStatus is ignored in every callback. Each callback checks getView() for null
 * first, so answers that arrive with no view attached are dropped. Because every success lands in
 * the same onSuccess, the view tells results apart by their entity class.
 */
package com.welbebex.brezze.ui.branch.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.BankCardExpiredOrRentInfo;
import com.welbebex.brezze.entity.CouponsInfo;
import com.welbebex.brezze.entity.HomeListInfo;
import com.welbebex.brezze.entity.MerchantDetailInfo;
import com.welbebex.brezze.entity.MerchantListInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.CouponRequest;
import com.welbebex.brezze.http.request.LocationRequest;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.mvp.presenter.BasePresenter;

import callback.DataCallback;
import contract.OutletView;

public class OutletPresenter extends BasePresenter<OutletView> {

  /**
   * Stores the context in the inherited field; every request method passes it to
   * DataDependence.getInstance.
   */
  public OutletPresenter(final Context context) {
    this.context = context;
  }

  /**
   * 获取优惠券列表
   *
   */
  public void getMyCoupons(CouponRequest request) {
    // The caller fills the request; OutletActivity sets filter, status and the shop id string.
    DataDependence.getInstance(context).getMyCoupon(request, new DataCallback<CouponsInfo>() {
      @Override
      public void onEmpty() {
        // An empty answer only hides loading, so the view's current coupon list stays as it was.
        if (getView() != null) {
          getView().hideLoading();
        }
      }

      @Override
      public void onStatus(CouponsInfo entity, int status) {}

      @Override
      public void onSuccess(CouponsInfo entity) {
        if (getView() != null) {
          getView().onSuccess(entity);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null) {
          getView().onError(msg);
        }
      }
    });
  }

  /**
   * 首页列表
   *
   */
  public void getHomeList(double lat, double lng) {
    // The third LocationRequest argument is the fixed value 5000000 on every call.
    DataDependence.getInstance(context).getHomeList(new LocationRequest(lat, lng, 5000000), new DataCallback<HomeListInfo>() {
      @Override
      public void onEmpty() {
        if (getView() != null) {
          getView().hideLoading();
        }
      }

      @Override
      public void onStatus(HomeListInfo entity, int status) {}

      @Override
      public void onSuccess(HomeListInfo entity) {
        if (getView() != null) {
          getView().onSuccess(entity);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null) {
          getView().onError(msg);
        }
      }
    });
  }

  /**
   * 获取商家优惠劵
   *
   */
  public void getMerchantCoupons(int shopId) {
    // Unlike getMyCoupons, an empty answer here calls showNoCoupons instead of hideLoading.
    DataDependence.getInstance(context).getMerchantCoupon(shopId, new DataCallback<CouponsInfo>() {
      @Override
      public void onEmpty() {
        // An empty answer shows the "no coupons" toast. That toast also dismisses loading.
        if (getView() != null) {
          getView().showNoCoupons();
        }
      }

      @Override
      public void onStatus(CouponsInfo entity, int status) {}

      @Override
      public void onSuccess(CouponsInfo entity) {
        if (getView() != null) {
          getView().onSuccess(entity);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null) {
          getView().onError(msg);
        }
      }
    });
  }

  /**
   * 商家详情
   *
   */
  public void getMerchantDetails(int id) {
    // The MerchantDetailInfo delivered on success is what OutletActivity uses to fill its header.
    DataDependence.getInstance(context).getMerchantDetails(id, new DataCallback<MerchantDetailInfo>() {
      @Override
      public void onEmpty() {
        if (getView() != null) {
          getView().hideLoading();
        }
      }

      @Override
      public void onStatus(MerchantDetailInfo entity, int status) {}

      @Override
      public void onSuccess(MerchantDetailInfo entity) {
        if (getView() != null) {
          getView().onSuccess(entity);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null) {
          getView().onError(msg);
        }
      }
    });
  }

  /**
   * 获取附近的商家
   *
   */
  public void getMerchantList(double lat, double lng, int shopType) {
    // Same fixed 5000000 value as getHomeList, with the shop type added to the request.
    DataDependence.getInstance(context).getMerchantList(new LocationRequest(lat, lng, 5000000, shopType), new DataCallback<MerchantListInfo>() {
      @Override
      public void onEmpty() {
        if (getView() != null) {
          getView().hideLoading();
        }
      }

      @Override
      public void onStatus(MerchantListInfo entity, int status) {}

      @Override
      public void onSuccess(MerchantListInfo entity) {
        if (getView() != null) {
          getView().onSuccess(entity);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null) {
          getView().onError(msg);
        }
      }
    });
  }

  public void checkBankCard() {
    DataDependence.getInstance(context).isBankCardExpiredOrRent(new DataCallback<BankCardExpiredOrRentInfo>() {
      @Override
      public void onEmpty() {
        if (getView() != null) {
          getView().hideLoading();
        }
      }

      @Override
      public void onStatus(BankCardExpiredOrRentInfo entity, int status) {}

      @Override
      public void onSuccess(BankCardExpiredOrRentInfo entity) {
        if (getView() != null) {
          // This hideLoading is the presenter's own method rather than the view's; success and
          // error call it before forwarding, while onEmpty goes through the view.
          hideLoading();
          getView().onSuccess(entity);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null) {
          hideLoading();
          getView().onError(msg);
        }
      }
    });
  }

  /**
   * The two ints are forwarded unchanged; OutletActivity passes 1 as the first argument with the
   * chosen coupon's id.
   */
  public void useCoupon(int shopId,int couponId) {
    DataDependence.getInstance(context).useCoupon(shopId, couponId, new DataCallback<BaseResponse>() {
      @Override
      public void onEmpty() {
        if (getView() != null) {
          // An empty answer only hides loading, so the view shows no success toast.
          getView().hideLoading();
        }
      }

      @Override
      public void onStatus(BaseResponse entity, int status) {}

      @Override
      public void onSuccess(BaseResponse entity) {
        if (getView() != null) {
          getView().onSuccess(entity);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null) {
          getView().onError(msg);
        }
      }
    });
  }


}
