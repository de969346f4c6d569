/*
 * Backs the phone-and-one-time-code login screen. It loads the country list, asks the server to
 * send a code, forwards an encrypt-code request, and logs in with the area code, phone and code.
 * Each call goes through the DataDependence singleton and reports back to OtpLoginView, checking
 * getView for null inside every callback. The code-request and OTP-login callbacks call
 * hideLoading on every path. loadCountries instead hides loading on the view, and only for an
 * empty response.
 */
package com.welbebex.brezze.ui.login.presenter;

import android.content.Context;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.CountryInfo;
import com.welbebex.brezze.entity.EncryptResp;
import com.welbebex.brezze.entity.OTPVeriRequest;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.entity.VeriCodeRequest;
import com.welbebex.brezze.entity.VerificationCodeInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.PhoneLoginRequest;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.utils.StrUtil;

import callback.DataCallback;
import loginview.OtpLoginView;

public class OtpLoginPresenter extends BasePresenter<OtpLoginView> {

    public OtpLoginPresenter(Context context) {
        this.context = context;
    }


    /**
     * The CountryInfo is handed to the view's onSuccess without a null check.
     */
    public void loadCountries() {
        DataDependence.getInstance(context)
                .getCountry(new DataCallback<CountryInfo>() {
                    @Override
                    public void onSuccess(CountryInfo countnInfo) {
                        if (getView() != null)
                            getView().onSuccess(countnInfo);
                    }

                    @Override
                    public void onError(String msg) {
                        if (getView() != null) {
                            getView().onError(msg);
                        }
                    }

                    @Override
                    public void onStatus(CountryInfo data, int status) {

                    }

                    @Override
                    public void onEmpty() {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * Only phone and veriCode go into the VeriCodeRequest; the caller's callback receives the
     * result directly, with no loading or view handling here.
     */
    public void requestEncryptCode(String areaCode, String phone, String veriCode, DataCallback<EncryptResp> callback) {
        DataDependence.getInstance(context).getEncryptCode(new VeriCodeRequest(phone, veriCode), callback);
    }

    /**
     * onCodeSent runs only for a non-null response; a null one shows the generic text_error
     * string.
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
                        // Empty messages are not shown, but loading is cleared either way because
                        // hideLoading follows the check.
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
                    }
                });
    }

    /**
     * Wraps the three values in a PhoneLoginRequest. A non-null UserInfo reaches onLoginSuccess; a
     * null one shows the generic error.
     */
    public void loginWithOtp(String areaCode, String phone, String verCode) {
        DataDependence.getInstance(context).loginWithOTP(new PhoneLoginRequest(areaCode, phone, verCode), new DataCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                hideLoading();
                if (data != null) {
                    if (getView() != null)
                        getView().onLoginSuccess(data);
                } else {
                    if (getView() != null)
                        getView().showError(context.getString(R.string.text_error));
                }
            }

            @Override
            public void onError(String message) {
                hideLoading();
                // An empty error message ends the callback silently once loading is cleared.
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
                if (getView() != null) {
                    getView().showLoading();
                }
            }
        });
    }
}
