package com.welbebex.brezze.ui.mine.presenter;

import android.content.Context;

import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.ReportDamageRequest;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.mvp.view.impl.MvpView;

import callback.DataCallback;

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
        DataDependence.getInstance(context).submitFeedback(content, email, new ViewCallback<>());
    }

    /** POST api/personController/buy-power-bank/feedback; refund asks for the money back. */
    public void submitRefund(String orderNo, boolean refund, String content, String email) {
        DataDependence.getInstance(context).feedbackAndRefund(orderNo, refund, content, email, new ViewCallback<>());
    }

    /** GET api/deviceController/errorDevice: the power bank of the order does not charge. */
    public void reportProblem(String orderNo, String sno) {
        DataDependence.getInstance(context).errorDevice(orderNo, sno, new ViewCallback<>());
    }

    /** GET api/deviceController/position/count: how many slots the station has. */
    public void checkStation(String sno) {
        DataDependence.getInstance(context).getDeviceSlot(sno, new ViewCallback<>());
    }

    /** Uploads the photo of the report. */
    public void uploadImage(String path) {
        DataDependence.getInstance(context).uploadImageFile(path, new ViewCallback<>());
    }

    /** POST api/deviceController/reportDamage. */
    public void reportDamage(ReportDamageRequest request) {
        DataDependence.getInstance(context).reportDamage(request, new ViewCallback<>());
    }

    private class ViewCallback<T> implements DataCallback<T> {
        @Override
        public void onSuccess(T data) {
            if (getView() != null) {
                getView().onSuccess(data);
            }
        }

        @Override
        public void onError(String errorMessage) {
            if (getView() != null) {
                getView().onError(errorMessage);
            }
        }

        @Override
        public void onEmpty() {
            if (getView() != null) {
                getView().onFeedbackFailure();
            }
        }

        @Override
        public void onStatus(T data, int status) {
            if (getView() != null) {
                getView().onResult(data);
            }
        }
    }
}
