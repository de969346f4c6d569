/*
 * Handles requests for the swap screen through DataDependence, passing most outcomes to the
 * attached MvpView when one is present. These include profile, wallet, bank, the swap list, swap
 * checks and refunds, popup data, the default pay method, and payment calls. No method here calls
 * showLoading, although several hide loading in their callbacks. loadWallet differs from the rest:
 * on success it stores the wallet amount in the DataManager singleton instead of notifying the
 * view. loadSwapPopup is the only method that hands the onStatus code to the view, through
 * onResultCode.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.BuyPopupRes;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.entity.ProfileInfo;
import com.welbebex.brezze.entity.SwapCheckRes;
import com.welbebex.brezze.entity.SwapPayRequest;
import com.welbebex.brezze.entity.SwapPbRes;
import com.welbebex.brezze.entity.WalletInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.PayBackRequest;
import com.welbebex.brezze.http.request.PayResultRequest;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.http.response.StripBackResponse;
import com.welbebex.brezze.http.response.StripPayResponse;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.utils.DataManager;
import callback.DataCallback;

public class SwapPresenter extends BasePresenter<MvpView> {
    /**
     * The constructor stores context on the inherited field, and each request uses it to get the
     * DataDependence instance.
     */
    public SwapPresenter(Context context) {
        this.context = context;
    }

    /**
     * This uses the same callback-then-request order and the same callbacks as
     * PaymentPresenter2.payBack. The difference is that loading is hidden on every path without
     * being shown here.
     */
    public void payBack(PayBackRequest payBackRequest) {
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
     * The profile is forwarded unchanged, and there are no loading calls. An empty result becomes
     * onRequestFailed.
     */
    public void loadProfile() {
        DataDependence.getInstance(context).getProfile(new DataCallback<ProfileInfo>() {
            @Override
            public void onSuccess(ProfileInfo list) {
                if (null != getView()) {
                    getView().onSuccess(list);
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
            public void onStatus(ProfileInfo data, int code) {

            }
        });
    }



    /**
     * All four callback paths hide loading. On success, loading is hidden before the list reaches
     * the view.
     */
    public void loadSwapPbList() {
        DataDependence.getInstance(context).getSwapPbList(new DataCallback<SwapPbRes>() {
            @Override
            public void onSuccess(SwapPbRes res) {
                hideLoading();
                if (null != getView()) {
                    getView().onSuccess(res);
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
            public void onStatus(SwapPbRes data, int code) {
                hideLoading();
            }
        });
    }


    /**
     * Only onError reaches the view. Success updates shared state, and empty and status replies
     * are ignored.
     */
    public void loadWallet() {
        DataDependence.getInstance(context).getWallet(new DataCallback<WalletInfo>() {
            @Override
            public void onSuccess(WalletInfo data) {
                // A null response or a null inner data object leaves the stored amount unchanged.
                // Otherwise the int money value overwrites it, so a reply with money 0 sets the
                // amount to 0.
                if(null!=data&&null!=data.getData()){
                    int amount= data.getData().getMoney();
                    DataManager.getInstance().setWalletAmount(amount);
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

            }

            @Override
            public void onStatus(WalletInfo data, int code) {

            }
        });
    }


    /**
     * Loading is hidden on success, error and empty. The onStatus body is empty, so status-coded
     * replies leave it as is.
     */
    public void paySwapPowerbank3(SwapPayRequest pay) {
        DataDependence.getInstance(context).paySwapPowerbank(pay, new DataCallback<PaymentInfoRes>() {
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

            }
        });
    }



    /**
     * Bank data passes straight through to the view, with no loading calls.
     */
    public void loadBank() {
        DataDependence.getInstance(context).queryBank(new DataCallback<BankInfoResp>() {
            @Override
            public void onSuccess(BankInfoResp res) {
                if (null != getView()) {
                    getView().onSuccess(res);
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
            public void onStatus(BankInfoResp data, int code) {

            }
        });
    }

    /**
     * The id is passed to checkSwappingOP unchanged, without a null or empty check.
     */
    public void checkSwapping(String id) {
        DataDependence.getInstance(context).checkSwappingOP(id, new DataCallback<SwapCheckRes>() {
            @Override
            public void onSuccess(SwapCheckRes res) {
                if (null != getView()) {
                    getView().onSuccess(res);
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
            public void onStatus(SwapCheckRes data, int code) {

            }
        });
    }

    /**
     * The generic BaseResponse is forwarded as the success payload, so the view receives it
     * through the same onSuccess used for every other reply.
     */
    public void refundSwappingCost2(String id) {
        DataDependence.getInstance(context).refundSwappingCost(id, new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse res) {
                if (null != getView()) {
                    getView().onSuccess(res);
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
            public void onStatus(BaseResponse data, int code) {

            }
        });
    }

    /**
     * timeKey goes to swapPopupRequest unchanged. onEmpty has an empty body, so an empty reply
     * neither hides loading nor tells the view.
     */
    public void loadSwapPopup(String timeKey) {
        DataDependence.getInstance(context).swapPopupRequest(timeKey,new DataCallback<BuyPopupRes>() {
            @Override
            public void onSuccess(BuyPopupRes res) {
                if (null != getView()) {
                    getView().onSuccess(res);
                }
                hideLoading();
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
            }

            // The result code is handed to the view through onResultCode before loading is hidden.
            // That lets the view react to codes that do not arrive as a payload.
            @Override
            public void onStatus(BuyPopupRes data, int code) {
                if(null!=getView()){
                    getView().onResultCode(code);
                }
                hideLoading();
            }
        });
    }


    /**
     * payType and payId are passed through as given. Success only hides loading and gives the view
     * no callback, so the view learns of this request only through onError or onRequestFailed.
     */
    public void setDefaultPay3(int payType,int payId) {
        DataDependence.getInstance(context).setDefaultPay(payType,payId,new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                hideLoading();
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                if (null != getView()) {
                    getView().onError(msg);
                }
            }

            @Override
            public void onEmpty() {
                hideLoading();
                if (null != getView()) {
                    getView().onRequestFailed();
                }
            }

            @Override
            public void onStatus(BaseResponse data, int code) {
                hideLoading();
            }
        });
    }

    /**
     * This matches PaymentPresenter2.stripePayment but does not call showLoading, and it reports
     * to an MvpView instead of a PayView2.
     */
    public void stripePaymentCall2(PayResultRequest payResultRequest) {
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
