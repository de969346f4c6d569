/*
 * Turns bank-card, wallet, promotion, refund-feedback and withdrawal requests into calls on a home
 * view. Each public method asks the DataDependence instance for the stored context to make one
 * request and passes in a DataCallback adapter. The adapters all follow the same mapping: success
 * goes to the view's onSuccess, an error message goes to onError, an empty result only hides the
 * loading indicator, and status callbacks are dropped. loadWallet is the exception on success: it
 * caches the balance in DataManager and hands the view a converted amount. Every view call checks
 * getView() first, because the callback may run when no view is attached.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.BankBindResp;
import com.welbebex.brezze.entity.BankExpiredRes;
import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.IsCardsInfo;
import com.welbebex.brezze.entity.NewsInfo;
import com.welbebex.brezze.entity.WalletInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.BankRequest;
import com.welbebex.brezze.http.request.RefundFeedback;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.ui.base.ProfileConfigPresenter;
import com.welbebex.brezze.utils.DataManager;

import callback.DataCallback;
import m1.HomeView;

/**
 * The view type stays generic (bounded by HomeView) so that a subclass such as WalletPresenter can
 * fix a narrower view type and still inherit every request below.
 */
public class BankPresenter<V extends HomeView> extends ProfileConfigPresenter<V> {

    public BankPresenter(Context context) {
        super(context);
    }

    /**
     * Sends the BankRequest to bindBank exactly as the caller built it; the view receives the
     * BankBindResp through its generic onSuccess.
     */
    public void bindBank2(BankRequest bankRequest) {
        DataDependence.getInstance(context)
                .bindBank(bankRequest, new DataCallback<BankBindResp>() {
                    @Override
                    public void onSuccess(BankBindResp bankBindResp) {
                        // Without this check, a response that arrives after the view is gone would
                        // throw a NullPointerException; with it, the result is simply discarded.
                        if(getView() != null){
                            getView().onSuccess(bankBindResp);
                        }
                    }

                    // Status-only outcomes are not forwarded, so in that case the view gets
                    // neither onSuccess nor onError and must not wait on one.
                    @Override
                    public void onStatus(BankBindResp response, int status) {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        if(getView() != null){
                            getView().onError(errorMessage);
                        }
                    }

                    // An empty result carries no data and no error, so the view is told only to
                    // stop showing progress.
                    @Override
                    public void onEmpty() {
                        if(getView() != null){
                            getView().hideLoading();
                        }
                    }

                });
    }

    /**
     * deleteBank2, submitRefundFeedback and withdraw all deliver a BaseResponse to the same
     * onSuccess call, so a view that starts more than one of them cannot tell their results apart
     * by type alone.
     */
    public void deleteBank2(int userBankCardId) {
        DataDependence.getInstance(context)
                .deleteBank(userBankCardId, new DataCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if(getView() != null){
                            getView().onSuccess(data);
                        }
                    }

                    @Override
                    public void onStatus(BaseResponse response, int status) {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        if(getView() != null){
                            getView().onError(errorMessage);
                        }
                    }

                    @Override
                    public void onEmpty() {
                        if(getView() != null){
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * The type argument goes to findPormos unchanged; the NewsInfo result is forwarded whole.
     */
    public void loadNews(int type) {
        DataDependence.getInstance(context)
                .findPormos(type, new DataCallback<NewsInfo>() {
                    @Override
                    public void onSuccess(NewsInfo data) {
                        if(getView() != null) {
                            getView().onSuccess(data);
                        }
                    }

                    @Override
                    public void onStatus(NewsInfo response, int status) {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        if(getView() != null) {
                            getView().onError(errorMessage);
                        }
                    }

                    @Override
                    public void onEmpty() {
                        if(getView() != null){
                            getView().hideLoading();
                        }
                    }
                });
    }

    public void loadWallet() {
        DataDependence.getInstance(context)
                .getWallet(new DataCallback<WalletInfo>() {
                    @Override
                    public void onSuccess(WalletInfo data) {
                        // A null response or null payload is dropped here without a call to the
                        // view, so no error is shown and loading is not hidden on this path.
                        if(data != null && data.getData() != null){
                            // The balance is treated as an integer count of hundredths: for
                            // example, 1234 is cached as 1234 and shown as 1234 * 1.0 / 100 =
                            // 12.34. The view receives both forms.
                            int balanceCents = data.getData().getMoney();
                            // The cache is written before the view check, so the stored amount is
                            // updated even when no view is attached.
                            DataManager.getInstance().setWalletAmount(balanceCents);
                            if(getView() != null){
                                getView().showWallet(balanceCents* 1.0/100, balanceCents);
                            }
                        }
                    }

                    @Override
                    public void onStatus(WalletInfo response, int status) {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        if(getView() != null) {
                            getView().onError(errorMessage);
                        }
                    }

                    @Override
                    public void onEmpty() {
                        if(getView() != null){
                            getView().hideLoading();
                        }
                    }
                });
    }

    //检测银行卡是否过期
    public void checkCardExpired(int bankCardId) {
        // Checks the card with the given id; the BankExpiredRes goes to onSuccess unchanged, so
        // the view decides what an expired card means.
        DataDependence.getInstance(context).isCardExpired(bankCardId, new DataCallback<BankExpiredRes>() {

            @Override
            public void onSuccess(BankExpiredRes expiredRes) {
                if(getView() != null){
                    getView().onSuccess(expiredRes);
                }
            }

            @Override
            public void onStatus(BankExpiredRes response, int status) {

            }

            @Override
            public void onError(String errorMessage) {
                if(getView() != null) {
                    getView().onError(errorMessage);
                }
            }

            @Override
            public void onEmpty() {
                if(getView() != null){
                    getView().hideLoading();
                }
            }
        });
    }

    // 检测是否可以解绑银行卡或者退款
    public void checkUnbindOrRefund(int carId) {
        // isUnbindCardOrRefund takes the callback first and the card id last, the opposite order
        // to the other DataDependence calls here.
        DataDependence.getInstance(context)
                .isUnbindCardOrRefund(new DataCallback<IsCardsInfo>() {

                    @Override
                    public void onSuccess(IsCardsInfo isCardsInfo) {
                        if(getView() != null){
                            getView().onSuccess(isCardsInfo);
                        }
                    }

                    @Override
                    public void onStatus(IsCardsInfo response, int status) {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        if(getView() != null) {
                            getView().onError(errorMessage);
                        }
                    }

                    @Override
                    public void onEmpty() {
                        if(getView() != null){
                            getView().hideLoading();
                        }
                    }
                }, carId);
    }


    /**
     * Takes no arguments; the whole BankInfoResp is forwarded for the view to list.
     */
    public void loadBankList() {
        DataDependence.getInstance(context)
                .queryBank(new DataCallback<BankInfoResp>() {

                    @Override
                    public void onSuccess(BankInfoResp resp) {
                        if(getView() != null){
                            getView().onSuccess(resp);
                        }
                    }

                    @Override
                    public void onStatus(BankInfoResp response, int status) {

                    }

                    @Override
                    public void onError(String error) {
                        if(getView() != null){
                            getView().onError(error);
                        }
                    }

                    @Override
                    public void onEmpty() {
                        if(getView() != null){
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * Passes the caller's RefundFeedback object through unchanged.
     */
    public void submitRefundFeedback(RefundFeedback feedback) {
        DataDependence.getInstance(context)
                .refundFeedBack(feedback, new DataCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if(getView() != null){
                            getView().onSuccess(baseResponse);
                        }
                    }

                    @Override
                    public void onStatus(BaseResponse response, int status) {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        if(getView() != null){
                            getView().onError(errorMessage);
                        }
                    }

                    @Override
                    public void onEmpty() {
                        if(getView() != null){
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * Takes no amount or card, so this presenter adds nothing to the withdrawsNew request; its
     * outcome reaches the view as a plain BaseResponse.
     */
    public void withdraw() {
        DataDependence.getInstance(context).withdrawsNew(new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if(getView() != null){
                    getView().onSuccess(data);
                }
            }

            @Override
            public void onStatus(BaseResponse response, int status) {

            }

            @Override
            public void onError(String errorMessage) {
                if(getView() != null){
                    getView().onError(errorMessage);
                }
            }

            @Override
            public void onEmpty() {
                if(getView() != null){
                    getView().hideLoading();
                }
            }
        });
    }
}
