/*
 * Fetches one page of point records and relays success, error and empty results to the attached
 * MvpView. No loading indicator is shown or hidden.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.PointInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import callback.DataCallback;

public class RecordPointPresenter extends BasePresenter<MvpView> {
    /**
     * Like HomeListPresenter, this constructor sets the inherited context field directly.
     */
    public RecordPointPresenter(Context context) {
        super.context = context;
    }


    /**
     * page and pageSize go to queryRecordPoint unchanged, without checks for zero or negative
     * values. Whether paging starts at 0 or 1 is decided by that call.
     */
    public void loadRecordPoint(int page,int pageSize) {
        DataDependence.getInstance(context).queryRecordPoint(page,pageSize,new DataCallback<PointInfo>() {
            @Override
            public void onSuccess(PointInfo data) {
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

            // An empty reply reaches the view as onRequestFailed rather than as onSuccess with no
            // records.
            @Override
            public void onEmpty() {
                if (null != getView()) {
                    getView().onRequestFailed();
                }
            }

            // Result codes are ignored here, so any response routed to onStatus never reaches
            // the view.
            @Override
            public void onStatus(PointInfo data, int code) {

            }
        });
    }

}
