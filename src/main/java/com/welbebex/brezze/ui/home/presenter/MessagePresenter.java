/*
 * Fetches promotion news and paged message lists through the DataDependence singleton and forwards
 * each NewsInfo, empty result or error to an attached MvpView. Both requests use the same callback
 * shape, so the view receives either answer through the same onSuccess.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.NewsInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import callback.DataCallback;

public class MessagePresenter extends BasePresenter<MvpView> {

    public MessagePresenter(Context context) {
        this.context = context;
    }

    /**
     * count is passed directly to findPormos; this method adds no paging.
     */
    public void loadNews(int count) {
        DataDependence.getInstance(context).findPormos(count, new DataCallback<NewsInfo>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(NewsInfo result, int status) {
                
            }

            @Override
            public void onSuccess(NewsInfo result) {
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

    /**
     * count, page and type go to getMessageList unchanged and in that order; the result type is
     * NewsInfo, the same as for loadNews.
     */
    public void loadMessageList(int count, int page, int type) {
        DataDependence.getInstance(context).getMessageList(count, page, type, new DataCallback<NewsInfo>() {
            @Override
            public void onEmpty() {
                if (getView() != null) {
                    getView().onFinish();
                }
            }

            @Override
            public void onStatus(NewsInfo result, int status) {
                
            }

            @Override
            public void onSuccess(NewsInfo result) {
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

    /**
     * Only re-issues loadMessageList with the same arguments; the presenter keeps no list or page
     * state of its own to reset first.
     */
    public void reloadMessages (int count, int page, int type) {
        loadMessageList(count, page, type);
    }

}
