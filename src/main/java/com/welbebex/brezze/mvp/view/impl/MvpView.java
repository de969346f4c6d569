package com.welbebex.brezze.mvp.view.impl;

/**
 * The generic view a presenter reports to: the loaded data, the error message, and the end of a
 * request. Slots a screen does not need stay empty.
 */
public interface MvpView {

    void onSuccess(Object data);

    void onError(String message);

    /** The request ended (after success or error). */
    default void onFinish() {
    }

    /** The request reached the server but was not answered with data. */
    default void onRequestFailed() {
    }

    default void onFeedbackFailure() {
    }

    /**
     * Gets the body of a special status from ViewCallback.onStatus.
     */
    default void onResult(Object result) {
    }

    default void onResultCode(int code) {
    }

    /**
     * Empty by default; a screen with its own loading indicator overrides it.
     */
    default void hideLoading() {
    }
}
