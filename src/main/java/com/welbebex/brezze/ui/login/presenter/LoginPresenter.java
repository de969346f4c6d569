/*
 * Runs three login flows: biometric auto-login by area code and phone, auto-login with a prepared
 * request, and phone-plus-password login. Each flow calls the matching DataDependence method and
 * relays the result to the LoginView. The three flows share one callback shape: a non-null
 * UserInfo goes to onSuccess, a null body becomes onError with a system-exception string, server
 * errors are passed through, and an empty response only hides loading. Status callbacks are
 * ignored. passwordLogin runs local checks before any network call and reports their failures
 * through the same onError path.
 */
package com.welbebex.brezze.ui.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.AutoLoginRequest;
import com.welbebex.brezze.http.request.LoginRequest;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.ui.App;
import com.welbebex.brezze.utils.ToolUtils;

import callback.DataCallback;
import loginview.LoginView;

public class LoginPresenter extends BasePresenter<LoginView> {


    /**
     * Keeps the context for the DataDependence lookups and the string resources used in the
     * callbacks.
     */
    public LoginPresenter(Context context) {
        this.context = context;
    }

    public void release() {

    }

    /**
     * Unlike passwordLogin, the null-body message here comes from an Android string resource, not
     * from App.languageManager.
     */
    public void bioLogin(String areaCode, String phone) {
        DataDependence.getInstance(context)
                .autoBioLogin(areaCode, phone, new DataCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        if (data != null) {
                            if (getView() != null)
                                getView().onSuccess(data);
                        } else {
                            if (getView() != null)
                                getView().onError(context.getString(R.string.text_system_exception));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // msg is forwarded as-is, without the empty check the verification-code
                        // presenters use.
                        if (getView() != null) {
                            getView().onError(msg);
                        }
                    }

                    // This does nothing, so a status response leaves the loading state as it was.
                    @Override
                    public void onStatus(UserInfo data, int status) {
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
     * The caller builds the AutoLoginRequest; this method forwards it unchanged and handles the
     * result the same way bioLogin does.
     */
    public void autoLogin(AutoLoginRequest autoLoginRequest) {
        DataDependence.getInstance(context)
                .autoLoginNew(autoLoginRequest, new DataCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        if (data != null) {
                            if (getView() != null) {
                                getView().onSuccess(data);
                            }
                        } else {
                            if (getView() != null) {
                                getView().onError(context.getString(R.string.text_system_exception));
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (getView() != null) {
                            getView().onError(msg);
                        }
                    }

                    @Override
                    public void onStatus(UserInfo data, int status) {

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
     * A missing country code stops here with the localized text_item_null message, and no request
     * is sent.
     */
    public void passwordLogin(String countryCode, String phone, String pwd) {
        if (TextUtils.isEmpty(countryCode)) {
            if (getView() != null) {
                getView().onError(App.languageManager.lookupString("text_item_null"));
            }
            return;
        }

        // The phone is checked only when the country code, with any "+" removed, equals "86". For
        // "+86" the phone must pass ToolUtils.isChinaPhoneLegal; for "+44" or "1" the request goes
        // out with no phone check.
        if (!countryCode.replace("+", "").equals("86") || ToolUtils.isChinaPhoneLegal(phone)) {
            // The password goes through ToolUtils.md5 before it is placed in the LoginRequest;
            // phone and country code are sent as given.
            DataDependence.getInstance(context)
                    .login(new LoginRequest(phone, ToolUtils.md5(pwd), countryCode), new DataCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo data) {
                            if (data != null) {
                                if (getView() != null) {
                                    getView().onSuccess(data);
                                }
                            } else {
                                if (getView() != null) {
                                    // Messages in this method come from App.languageManager
                                    // lookups by key, not from R.string resources.
                                    getView().onError(App.languageManager.lookupString("text_system_exception"));
                                }
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (getView() != null) {
                                getView().onError(msg);
                            }
                        }

                        @Override
                        public void onStatus(UserInfo data, int status) {
                        }

                        @Override
                        public void onEmpty() {
                            if (getView() != null) {
                                getView().hideLoading();
                            }
                        }
                    });
        } else {
            // Reached only for an "86" country code whose phone fails the check; no request is
            // sent.
            if (getView() != null) {
                getView().onError(App.languageManager.lookupString("text_wrong_number"));
            }
        }
    }

}
