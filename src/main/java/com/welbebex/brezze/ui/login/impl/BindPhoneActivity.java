package com.welbebex.brezze.ui.login.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.EncryptEntity;
import com.welbebex.brezze.entity.EncryptResp;
import com.welbebex.brezze.entity.OTPRequest;
import com.welbebex.brezze.entity.OTPVeriRequest;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.login.presenter.BindPhonePresenter;
import com.welbebex.brezze.utils.AESUtil;
import com.welbebex.brezze.utils.Base64Util;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.GsonUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.CountDownButton;

import java.nio.charset.StandardCharsets;

import callback.DataCallback;
import loginview.BindPhoneView;

/**
 * After a social login with no phone yet: the user gives a phone, gets an OTP for it (sent as on
 * the phone login screen) and binds the phone to the social account, which then signs in.
 */
public class BindPhoneActivity extends BaseActivity<BindPhonePresenter> implements BindPhoneView {

    private String openId;
    private String loginType;
    private EditText countryCodeEdit;
    private EditText phoneEdit;
    private EditText otpEdit;
    private CountDownButton otpButton;

    public static void start(Activity activity, String openId, String loginType) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("loginType", loginType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        openId = getIntent().getStringExtra("openId");
        loginType = getIntent().getStringExtra("loginType");
        setupDefaultToolBar(findViewById(R.id.toolBar), getString(R.string.title_bind_phone));
        countryCodeEdit = findViewById(R.id.bind_country_code);
        phoneEdit = findViewById(R.id.bind_phone);
        otpEdit = findViewById(R.id.bind_otp);
        otpButton = findViewById(R.id.bind_get_otp);
        String code = DataManager.getInstance().getCountryCode();
        if (!StrUtil.isEmpty(code)) {
            countryCodeEdit.setText(code);
        }
        otpButton.setOnClickListener(v -> requestOtp());
        findViewById(R.id.bind_submit).setOnClickListener(v -> bind());
    }

    private String countryCode() {
        return countryCodeEdit.getText().toString().replace("+", "").trim();
    }

    private String phone() {
        return phoneEdit.getText().toString().trim();
    }

    /** As on the phone login screen: an empty country code or phone is told, not sent. */
    private boolean phoneGiven() {
        if (StrUtil.isEmpty(countryCode())) {
            ToastUtils.showToast(getString(R.string.Login_Alert_CountryCode));
            return false;
        }
        if (StrUtil.isEmpty(phone())) {
            ToastUtils.showToast(getString(R.string.Login_Alert_PhoneNum));
            return false;
        }
        return true;
    }

    /** As on the phone login screen: the server's key seals the OTP request (AES-GCM). */
    private void requestOtp() {
        final String countryCode = countryCode();
        final String phone = phone();
        if (!otpButton.isFinish() || !phoneGiven()) {
            return;
        }
        presenter.showLoading(this);
        presenter.requestEncryptCode("2", countryCode, phone, new DataCallback<EncryptResp>() {
            @Override
            public void onSuccess(EncryptResp encryptResp) {
                try {
                    String json = new String(Base64Util.decode(encryptResp.getData().getValue()), StandardCharsets.UTF_8);
                    EncryptEntity entity = GsonUtil.getObject(json, EncryptEntity.class);
                    String aesKey = entity.getSecretKey().substring(0, 13);
                    String nonce = StrUtil.getRandomString(16);
                    OTPRequest request = new OTPRequest(countryCode, phone, OTPRequest.BIND);
                    presenter.requestVerificationCode(new OTPVeriRequest(
                            AESUtil.gcmEncrypt(GsonUtil.createGson().toJson(request), aesKey + nonce.substring(13, 16)), nonce));
                } catch (Exception e) {
                    presenter.hideLoading();
                    showError(getString(R.string.text_error));
                }
            }

            @Override
            public void onError(String errorMessage) {
                presenter.hideLoading();
                showError(errorMessage);
            }

            @Override
            public void onEmpty() {
                presenter.hideLoading();
            }

            @Override
            public void onStatus(EncryptResp data, int status) {
                presenter.hideLoading();
            }
        });
    }

    private void bind() {
        String otp = otpEdit.getText().toString().trim();
        if (!phoneGiven() || StrUtil.isEmpty(otp)) {
            return;
        }
        presenter.showLoading(this);
        presenter.bindPhone(countryCode(), phone(), otp, openId, loginType);
    }

    @Override
    public void onBindSuccess(UserInfo userInfo) {
        presenter.hideLoading();
        DataManager.getInstance().savePhoneAndCode(userInfo.getData().getCode(), userInfo.getData().getPhone());
        DataManager.getInstance().saveUserInfo(userInfo);
        MainActivity.start(this);
        finish();
    }

    @Override
    public void onCodeSent() {
        presenter.hideLoading();
        otpButton.start();
    }

    @Override
    public void showError(String message) {
        presenter.hideLoading();
        if (!StrUtil.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
    }

    /** The OTP could not be sent now: the button waits. */
    @Override
    public void showLoading() {
        presenter.hideLoading();
        otpButton.setUnable();
    }
}
