/*
 * Presenter for binding a phone number to an account reached through another login channel. Each
 * public method hands a request to the DataDependence singleton and turns the asynchronous answer
 * into calls on the attached BindPhoneView. Every callback of the two wrapped requests calls
 * hideLoading. The view is fetched again and null-checked inside each callback, because getView
 * can return null by the time the answer arrives. requestEncryptCode passes the caller's callback
 * straight through, so the caller handles that result itself.
 */
package com.welbebex.brezze.ui.login.presenter;

import android.content.Context;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.EncryptResp;
import com.welbebex.brezze.entity.OTPVeriRequest;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.entity.VeriCodeRequest;
import com.welbebex.brezze.entity.VerificationCodeInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.utils.StrUtil;

import callback.DataCallback;
import loginview.BindPhoneView;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {

    /**
     * Stores the context in the field inherited from BasePresenter; it is used later to reach the
     * DataDependence singleton and to resolve error strings.
     */
    public BindPhonePresenter(Context context) {
        this.context = context;
    }

    /**
     * The arguments reach bindPhoneNew in a different order from this method's parameters: phone,
     * openId, loginChannel, veriCode, areaCode.
     */
    public void bindPhone(String areaCode, String phone, String veriCode, String openId, String loginChannel) {
        DataDependence.getInstance(context).bindPhoneNew(phone, openId, loginChannel, veriCode, areaCode, new DataCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                hideLoading();
                // A successful response with a null body counts as a failure and is shown as the
                // generic text_error string.
                if (data != null) {
                    if (getView() != null)
                        getView().onBindSuccess(data);
                } else {
                    if (getView() != null)
                        getView().showError(context.getString(R.string.text_error));
                }
            }

            @Override
            public void onError(String message) {
                hideLoading();
                // A null or empty error message is dropped: loading is cleared, but nothing is
                // shown.
                if (StrUtil.isEmpty(message)) {
                    return;
                }
                if (getView() != null)
                    getView().showError(message);
            }

            @Override
            public void onStatus(UserInfo data, int status) {
                hideLoading();
            }

            @Override
            public void onEmpty() {
                hideLoading();
            }
        });
    }

    /**
     * Asks the server to send a verification code; the view's onCodeSent runs only when the
     * response is non-null.
     */
    public void requestVerificationCode(OTPVeriRequest request) {
        DataDependence.getInstance(context).getVerificationCode(request,
                new DataCallback<VerificationCodeInfo>() {
                    @Override
                    public void onSuccess(VerificationCodeInfo verificationCodeInfo) {
                        hideLoading();
                        if (verificationCodeInfo != null) {
                            if (getView() != null) {
                                getView().onCodeSent();
                            }
                        } else {
                            if (getView() != null) {
                                getView().showError(context.getString(R.string.text_error));
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // hideLoading runs after the check, so loading is cleared even when an
                        // empty message is not shown.
                        if (!StrUtil.isEmpty(msg) && getView() != null) {
                            getView().showError(msg);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onStatus(VerificationCodeInfo data, int status) {
                        hideLoading();
                    }

                    @Override
                    public void onEmpty() {
                        hideLoading();
                        if (getView() != null) {
                            getView().showLoading();
                        }
                    }
                });
    }

    /**
     * Builds a VeriCodeRequest from phone and veriCode and forwards the caller's callback
     * unchanged, so no loading or view handling happens here.
     */
    public void requestEncryptCode(String areaCode, String phone, String veriCode, DataCallback<EncryptResp> callback) {
        DataDependence.getInstance(context).getEncryptCode(new VeriCodeRequest(phone, veriCode), callback);
    }

}
