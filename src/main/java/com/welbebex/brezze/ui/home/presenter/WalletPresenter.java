/*
 * Adds wallet-history paging and a combined card-expired-or-rented check to the bank requests. It
 * inherits all of BankPresenter's calls, with the view fixed as CardView2. Results reach the view
 * through the same null-checked onSuccess and onError path.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.BankCardExpiredOrRentInfo;
import com.welbebex.brezze.entity.WalletRecord;
import com.welbebex.brezze.http.DataDependence;

import callback.DataCallback;
import m1.CardView2;

public class WalletPresenter extends BankPresenter<CardView2> {

    public WalletPresenter(Context context) {
        super(context);
    }

    /**
     * The page and type values are passed unchanged to getWalletRecords; the view must keep track
     * of which page it asked for.
     */
    public void loadWalletRecords(int page,int type) {
        DataDependence.getInstance(context)
                .getWalletRecords(page,type, new DataCallback<WalletRecord>() {
                    @Override
                    public void onSuccess(WalletRecord data) {
                        if(getView() != null) {
                            getView().onSuccess(data);
                        }
                    }

                    @Override
                    public void onStatus(WalletRecord response, int status) {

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

    public void checkBankCardExpiredOrRent() {
        DataDependence.getInstance(context)
                .isBankCardExpiredOrRent(new DataCallback<BankCardExpiredOrRentInfo>() {

                    @Override
                    public void onSuccess(BankCardExpiredOrRentInfo info) {
                        // Unlike the inherited requests, this one hides the loading indicator
                        // through the presenter itself before forwarding. It does so only when a
                        // view is present.
                        if(getView() != null) {
                            hideLoading();
                            getView().onSuccess(info);
                        }
                    }

                    @Override
                    public void onStatus(BankCardExpiredOrRentInfo response, int status) {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        if(getView() != null){
                            hideLoading();
                            getView().onError(errorMessage);
                        }
                    }

                    // This callback hides nothing and notifies nothing, so on an empty result any
                    // loading indicator started for this request stays up.
                    @Override
                    public void onEmpty() {

                    }
                });
    }
}
