/*
 * Requests the home list for a coordinate and passes the result to the attached MvpView. Unlike
 * the other loaders in this package, every callback path here calls hideLoading, including
 * onStatus.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.HomeListInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.LocationRequest;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import callback.DataCallback;

public class HomeListPresenter extends BasePresenter<MvpView> {
    /**
     * The constructor assigns context straight to the base field, and each later request uses it
     * to reach the DataDependence instance.
     */
    public HomeListPresenter(Context context) {
        super.context = context;
    }

    /**
     * lat and lng go unchanged into a LocationRequest with the fixed third value 5000000.0. No
     * range check is done on the coordinates here.
     */
    public void loadHomeList(double lat, double lng) {
        DataDependence.getInstance(context).getHomeList(new LocationRequest(lat, lng, 5000000.0), new DataCallback<HomeListInfo>() {
            @Override
            public void onSuccess(HomeListInfo list) {
                if (null != getView()) {
                    getView().onSuccess(list);
                }
                // On success the view is notified before loading is hidden. On error and empty,
                // loading is hidden first.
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
            public void onStatus(HomeListInfo data, int code) {
                hideLoading();
            }
        });
    }
}
