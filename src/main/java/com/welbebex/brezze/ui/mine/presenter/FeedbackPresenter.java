package com.welbebex.brezze.ui.mine.presenter;

import android.content.Context;

import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.ReportDamageRequest;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.mvp.presenter.ViewCallback;
import com.welbebex.brezze.mvp.view.impl.MvpView;

/**
 * Feedback and problem reports: plain feedback, the feedback (and refund) on a bought power bank,
 * a broken-device report with its photo, and the slot count of the station. Each answer goes to
 * the view: the body to onSuccess, a message to onError, an empty answer to onFeedbackFailure and
 * a special status to onResult.
 */
public class FeedbackPresenter extends BasePresenter<MvpView> {

    public FeedbackPresenter(Context context) {
        super(context);
    }

    /** POST api/systemController/feedback. */
    public void submitFeedback(String content, String email) {
        DataDependence.getInstance(context).submitFeedback(content, email, new Callback<>());
    }

    /** POST api/personController/buy-power-bank/feedback; refund asks for the money back. */
    public void submitRefund(String orderNo, boolean refund, String content, String email) {
        DataDependence.getInstance(context).feedbackAndRefund(orderNo, refund, content, email, new Callback<>());
    }

    /** GET api/deviceController/errorDevice: the power bank of the order does not charge. */
    public void reportProblem(String orderNo, String sno) {
        DataDependence.getInstance(context).errorDevice(orderNo, sno, new Callback<>());
    }

    /** GET api/deviceController/position/count: how many slots the station has. */
    public void checkStation(String sno) {
        DataDependence.getInstance(context).getDeviceSlot(sno, new Callback<>());
    }

    /** Uploads the photo of the report. */
    public void uploadImage(String path) {
        DataDependence.getInstance(context).uploadImageFile(path, new Callback<>());
    }

    /** POST api/deviceController/reportDamage. */
    public void reportDamage(ReportDamageRequest request) {
        DataDependence.getInstance(context).reportDamage(request, new Callback<>());
    }

    /** An empty answer goes to onFeedbackFailure. */
    private class Callback<T> extends ViewCallback<T> {
        Callback() {
            super(FeedbackPresenter.this);
        }

        @Override
        public void onEmpty() {
            if (getView() != null) {
                getView().onFeedbackFailure();
            }
        }
    }
}
