/*
 * Requests buy-popup data for the given sno through the DataDependence singleton and passes the
 * outcome to an attached MvpView. An empty result becomes onFinish, a result becomes onSuccess, a
 * failure message becomes onError, and the status callback does nothing.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.BuyPopupRes;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import callback.DataCallback;

public class BuyPopupPresenter extends BasePresenter<MvpView> {

    public BuyPopupPresenter(Context context) {
        this.context = context;
    }

    /**
     * The request is asynchronous, so each callback reads getView() again and skips the call when
     * no view is attached at that moment.
     */
    public void loadBuyPopup(String sno) {
        DataDependence.getInstance(context).buyPopupRequest(sno, new DataCallback<BuyPopupRes>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(BuyPopupRes result, int status) {
                
            }

            @Override
            public void onSuccess(BuyPopupRes result) {
                if (getView() != null) {
                    getView().onSuccess(result);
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
