/*
 * Sends borrow, purchase and swap checks and order queries to the DataDependence singleton, then
 * relays each response to the attached MvpView. Every method passes a DataCallback whose outcomes
 * map onto view calls in the same way: onEmpty goes to onFeedbackFailure, onSuccess to onSuccess
 * and onError to onError. onStatus becomes onResult with the response object, except in buyPopup,
 * which passes the bare errorCode, and in queryPopup and queryTime, which ignore it. Each callback
 * checks getView() for null first, so responses that arrive with no view attached are dropped. A
 * view that uses several of these calls can tell the results apart only by the runtime type of the
 * object.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.BorrowCheck;
import com.welbebex.brezze.entity.BorrowOneInfo;
import com.welbebex.brezze.entity.BuyEnableRes;
import com.welbebex.brezze.entity.BuyPopupRes;
import com.welbebex.brezze.entity.BuyQueryRes;
import com.welbebex.brezze.entity.OrderRenting;
import com.welbebex.brezze.entity.SwapEnableRes;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.mvp.view.impl.MvpView;

import callback.DataCallback;

public class RentalPresenter extends BasePresenter<MvpView> {

  public RentalPresenter(Context context) {
    // context is a field inherited from BasePresenter. Each request uses it to get the
    // DataDependence instance.
    this.context = context;
  }

  /**
   * The view receives a BorrowOneInfo through onSuccess, or through onResult when the response is
   * a status.
   */
  public void borrowOne2(String serialNo, String qrContent){
    DataDependence.getInstance(context).borrowOne(serialNo, qrContent, new DataCallback<BorrowOneInfo>() {
      @Override
      public void onEmpty() {
        if (getView() != null){
          getView().onFeedbackFailure();
        }
      }

      @Override
      public void onStatus(BorrowOneInfo borrowOneInfo, int errorCode) {
        if (getView() != null){
          getView().onResult(borrowOneInfo);
        }
      }

      @Override
      public void onSuccess(BorrowOneInfo borrowOneInfo) {
        if (getView() != null){
          getView().onSuccess(borrowOneInfo);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null){
          getView().onError(msg);
        }
      }
    });
  }

  /**
   * Same relay pattern as borrowOne2, with BorrowCheck as the result type.
   */
  public void checkDeviceBorrow2(String serialNo, String qrContent){
    DataDependence.getInstance(context).checkDeviceBorrow(serialNo, qrContent, new DataCallback<BorrowCheck>() {
      @Override
      public void onEmpty() {
        if (getView() != null){
          getView().onFeedbackFailure();
        }
      }

      @Override
      public void onStatus(BorrowCheck borrowCheck, int errorCode) {
        if (getView() != null){
          getView().onResult(borrowCheck);
        }
      }

      @Override
      public void onSuccess(BorrowCheck borrowCheck) {
        if (getView() != null){
          getView().onSuccess(borrowCheck);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null){
          getView().onError(msg);
        }
      }
    });
  }

  /**
   * Same relay pattern, with BuyEnableRes; a status response reaches the view as
   * onResult(BuyEnableRes).
   */
  public void checkDeviceBuyEnable2(String serialNo, String qrContent){
    DataDependence.getInstance(context).checkDeviceBuyEnable(serialNo, qrContent, new DataCallback<BuyEnableRes>() {
      @Override
      public void onEmpty() {
        if (getView() != null){
          getView().onFeedbackFailure();
        }
      }

      @Override
      public void onStatus(BuyEnableRes buyEnableRes, int errorCode) {
        if (getView() != null){
          getView().onResult(buyEnableRes);
        }
      }

      @Override
      public void onSuccess(BuyEnableRes buyEnableRes) {
        if (getView() != null){
          getView().onSuccess(buyEnableRes);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null){
          getView().onError(msg);
        }
      }
    });
  }

  /**
   * Same relay pattern, with SwapEnableRes for the swap check.
   */
  public void checkDeviceSwapEnable2(String serialNo, String qrContent){
    DataDependence.getInstance(context).checkDeviceSwapEnable(serialNo, qrContent, new DataCallback<SwapEnableRes>() {
      @Override
      public void onEmpty() {
        if (getView() != null){
          getView().onFeedbackFailure();
        }
      }

      @Override
      public void onStatus(SwapEnableRes swapEnableRes, int errorCode) {
        if (getView() != null){
          getView().onResult(swapEnableRes);
        }
      }

      @Override
      public void onSuccess(SwapEnableRes swapEnableRes) {
        if (getView() != null){
          getView().onSuccess(swapEnableRes);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null){
          getView().onError(msg);
        }
      }
    });
  }

  /**
   * Queries by order number; a status response produces no view call at all.
   */
  public void queryPopup(String orderNo) {
    DataDependence.getInstance(context).queryPopupRequest(orderNo, new DataCallback<BuyQueryRes>() {
      @Override
      public void onEmpty() {
        if (getView() != null){
          getView().onFeedbackFailure();
        }
      }

      @Override
      public void onStatus(BuyQueryRes res, int errorCode) {
      }

      @Override
      public void onSuccess(BuyQueryRes res) {
        if (getView() != null){
          getView().onSuccess(res);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null){
          getView().onError(msg);
        }
      }
    });
  }

  public void queryTime(String orderNo) {
    // Uses the queryTimeV3 request. As with queryPopup, status responses are not forwarded.
    DataDependence.getInstance(context).queryTimeV3(orderNo,  new DataCallback<OrderRenting>() {
      @Override
      public void onEmpty() {
        if (getView() != null){
          getView().onFeedbackFailure();
        }
      }

      @Override
      public void onStatus(OrderRenting res, int errorCode) {
      }

      @Override
      public void onSuccess(OrderRenting res) {
        if (getView() != null){
          getView().onSuccess(res);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null){
          getView().onError(msg);
        }
      }
    });
  }

  /**
   * Unlike the other methods, a status response sends the error code rather than the response
   * body.
   */
  public void buyPopup(String deviceNo) {
    DataDependence.getInstance(context).buyPopupRequest(deviceNo,  new DataCallback<BuyPopupRes>() {
      @Override
      public void onEmpty() {
        if (getView() != null){
          getView().onFeedbackFailure();
        }
      }

      @Override
      public void onStatus(BuyPopupRes res, int errorCode) {
        if (getView() != null){
          // errorCode is boxed to an Integer for onResult, so a view sees an Integer here rather
          // than a BuyPopupRes.
          getView().onResult(errorCode);
        }
      }

      @Override
      public void onSuccess(BuyPopupRes res) {
        if (getView() != null){
          getView().onSuccess(res);
        }
      }

      @Override
      public void onError(String msg) {
        if (getView() != null){
          getView().onError(msg);
        }
      }
    });
  }
}
