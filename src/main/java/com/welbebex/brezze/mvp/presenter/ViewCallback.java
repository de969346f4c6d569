package com.welbebex.brezze.mvp.presenter;

import com.welbebex.brezze.mvp.view.impl.MvpView;

import callback.DataCallback;

/**
 * Hands each outcome of a request to the presenter's view, if there still is one: the body to
 * onSuccess, a message to onError, an empty answer to onFinish and a special status to onResult.
 * A presenter whose view takes an empty answer or a status elsewhere overrides that slot.
 */
public class ViewCallback<T> implements DataCallback<T> {

    /**
     * Holds the presenter, not the view, so each call reads the current view and stops once
     * detachView has cleared it.
     */
    private final BasePresenter<? extends MvpView> presenter;

    public ViewCallback(BasePresenter<? extends MvpView> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(T data) {
        if (presenter.getView() != null) {
            presenter.getView().onSuccess(data);
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (presenter.getView() != null) {
            presenter.getView().onError(errorMessage);
        }
    }

    @Override
    public void onEmpty() {
        // An empty answer ends as onFinish; a view that must show "nothing found" needs an
        // override.
        if (presenter.getView() != null) {
            presenter.getView().onFinish();
        }
    }

    @Override
    public void onStatus(T data, int status) {
        if (presenter.getView() != null) {
            presenter.getView().onResult(data);
        }
    }
}
