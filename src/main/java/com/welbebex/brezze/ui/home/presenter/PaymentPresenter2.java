/*
 * Drives payment requests through DataDependence and reports each outcome to a PayView2: bank
 * binding, charge, deposit charge, pay, pay-back and payment result. Every method except bindBank4
 * calls showLoading before its request, and only when a view is attached. Their callbacks call
 * hideLoading outside any null check. On success, loading is hidden before the view gets the data.
 * On error or empty, the view is told first and loading is hidden afterward. The callback for each
 * request forwards its payload to the single onSuccess method of PayView2.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;
import android.util.Log;

import com.welbebex.brezze.entity.BankBindResp;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.BankRequest;
import com.welbebex.brezze.http.request.ChargeRequest;
import com.welbebex.brezze.http.request.PayBackRequest;
import com.welbebex.brezze.http.request.PayRequest;
import com.welbebex.brezze.http.request.PayResultRequest;
import com.welbebex.brezze.http.response.StripBackResponse;
import com.welbebex.brezze.http.response.StripPayResponse;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import callback.DataCallback;
import view.PayView2;

public class PaymentPresenter2 extends BasePresenter<PayView2> {
    public PaymentPresenter2(Context context) {
        this.context = context;
    }


    /**
     * This request uses no loading indicator. An empty result is reported to the view as
     * onRequestFailed.
     */
    public void bindBank4(BankRequest bankRequest){
        DataDependence.getInstance(context).bindBank(bankRequest, new DataCallback<BankBindResp>() {
            @Override
            public void onSuccess(BankBindResp data) {
                if (null != getView()) {
                    getView().onSuccess(data);
                }
            }

            @Override
            public void onError(String msg) {
                if (null != getView()) {
                    getView().onError(msg);
                }
            }

            @Override
            public void onEmpty() {
                if (null != getView()) {
                    getView().onRequestFailed();
                }
            }

            @Override
            public void onStatus(BankBindResp data, int code) {

            }
        });
    }
    /**
     * callBackStripe takes the callback first and the request second, the reverse of the charge
     * and pay calls below. Loading is hidden on all four callback paths.
     */
    public void payBack(PayBackRequest payBackRequest) {
        if (null != getView()) {
            // showLoading is skipped when no view is attached, but every callback still calls
            // hideLoading.
            getView().showLoading();
        }
        DataDependence.getInstance(context).callBackStripe(new DataCallback<StripBackResponse>() {
            @Override
            public void onSuccess(StripBackResponse data) {
                hideLoading();
                if (null != getView()) {
                    getView().onSuccess(data);
                }
            }

            @Override
            public void onError(String msg) {
                if (null != getView()) {
                    getView().onError(msg);
                }
                hideLoading();
            }

            @Override
            public void onEmpty() {
                if (null != getView()) {
                    getView().onRequestFailed();
                }
                hideLoading();
            }

            @Override
            public void onStatus(StripBackResponse data, int code) {
                hideLoading();
            }
        }, payBackRequest);

    }

    /**
     * The request's toString output is written to the error log under the tag "TAG" before the
     * call.
     */
    public void charge2(ChargeRequest charge) {
        Log.e("TAG", "----Req=" +charge.toString());
        if (null != getView()) {
            getView().showLoading();
        }
        DataDependence.getInstance(context).charge(charge, new DataCallback<PaymentInfoRes>() {
            @Override
            public void onSuccess(PaymentInfoRes data) {
                hideLoading();
                if (null != getView()) {
                    getView().onSuccess(data);
                }
            }

            @Override
            public void onError(String msg) {
                if (null != getView()) {
                    getView().onError(msg);
                }
                hideLoading();
            }

            @Override
            public void onEmpty() {
                if (null != getView()) {
                    getView().onRequestFailed();
                }
                hideLoading();
            }

            // Unlike the other showLoading methods here, this onStatus is empty, so a status-coded
            // reply leaves the indicator in whatever state showLoading set.
            @Override
            public void onStatus(PaymentInfoRes data, int code) {

            }
        });
    }

    /**
     * This mirrors charge2 but goes to chargeDeposit and does no logging. Here onStatus also hides
     * loading.
     */
    public void chargeDeposit2(ChargeRequest charge) {
        if (null != getView()) {
            getView().showLoading();
        }
        DataDependence.getInstance(context).chargeDeposit(charge, new DataCallback<PaymentInfoRes>() {
            @Override
            public void onSuccess(PaymentInfoRes data) {
                hideLoading();
                if (null != getView()) {
                    getView().onSuccess(data);
                }
            }

            @Override
            public void onError(String msg) {
                if (null != getView()) {
                    getView().onError(msg);
                }
                hideLoading();
            }

            @Override
            public void onEmpty() {
                if (null != getView()) {
                    getView().onRequestFailed();
                }
                hideLoading();
            }

            @Override
            public void onStatus(PaymentInfoRes data, int code) {
                hideLoading();
            }
        });
    }

    /**
     * The request is logged the same way as in charge2, and the callback mapping matches
     * chargeDeposit2.
     */
    public void pay3(PayRequest pay) {
        Log.e("TAG", "----Pay=" +pay.toString());
        if (null != getView()) {
            getView().showLoading();
        }
        DataDependence.getInstance(context).pay(pay, new DataCallback<PaymentInfoRes>() {
            @Override
            public void onSuccess(PaymentInfoRes data) {
                hideLoading();
                if (null != getView()) {
                    getView().onSuccess(data);
                }
            }

            @Override
            public void onError(String msg) {
                if (null != getView()) {
                    getView().onError(msg);
                }
                hideLoading();
            }

            @Override
            public void onEmpty() {
                if (null != getView()) {
                    getView().onRequestFailed();
                }
                hideLoading();
            }

            @Override
            public void onStatus(PaymentInfoRes data, int code) {
                hideLoading();
            }
        });
    }

    /**
     * The request object is passed after the callback, as in payBack. Success, error, empty and
     * status all end by hiding loading.
     */
    public void stripePayment(PayResultRequest payResultRequest) {
        if (null != getView()) {
            getView().showLoading();
        }
        DataDependence.getInstance(context).stripePaymentCall(new DataCallback<StripPayResponse>() {
            @Override
            public void onSuccess(StripPayResponse data) {
                hideLoading();
                if (null != getView()) {
                    getView().onSuccess(data);
                }
            }

            @Override
            public void onError(String msg) {
                if (null != getView()) {
                    getView().onError(msg);
                }
                hideLoading();
            }

            @Override
            public void onEmpty() {
                if (null != getView()) {
                    getView().onRequestFailed();
                }
                hideLoading();
            }

            @Override
            public void onStatus(StripPayResponse data, int code) {
                hideLoading();
            }
        }, payResultRequest);
    }
}
