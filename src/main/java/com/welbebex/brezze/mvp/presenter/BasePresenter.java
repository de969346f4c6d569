package com.welbebex.brezze.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.welbebex.brezze.utils.DialogUtil;

/**
 * Base of the presenters: holds the context and the attached view, and shows the progress dialog
 * while a request runs.
 */
public class BasePresenter<V> {

    protected Context context;

    /**
     * Null before attachView and after detachView; callbacks must check it.
     */
    private V view;

    private Dialog loadingDialog;

    public BasePresenter() {
    }

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * The dialog is hidden first, because a dialog left on a closed activity would leak its
     * window.
     */
    public void detachView() {
        hideLoading();
        this.view = null;
    }

    /** The attached view, or null once the screen has gone. */
    public V getView() {
        return view;
    }

    /** Shows the progress dialog over the given activity (one at a time). */
    public void showLoading(Activity activity) {
        // Dismisses any earlier dialog, so repeated calls never stack two.
        hideLoading();
        // A finishing activity can no longer attach a dialog window; then no dialog is shown.
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = DialogUtil.getInstance().showProgressDialog(activity);
        }
    }

    /** Shows the progress dialog over the presenter's own context when that is an activity. */
    public void showLoading() {
        if (context instanceof Activity) {
            showLoading((Activity) context);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Cleared even when the dialog was already dismissed, so the next show starts fresh.
            loadingDialog = null;
        }
    }
}
