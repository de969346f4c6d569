package com.welbebex.brezze.ui.login.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.CountryInfo;
import com.welbebex.brezze.entity.EncryptEntity;
import com.welbebex.brezze.entity.EncryptResp;
import com.welbebex.brezze.entity.OTPRequest;
import com.welbebex.brezze.entity.OTPVeriRequest;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.login.presenter.BindPhonePresenter;
import com.welbebex.brezze.utils.AESUtil;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.utils.Base64Util;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.GsonUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.widget.ClearEditText;
import com.welbebex.brezze.widget.CountDownButton;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;
import loginview.BindPhoneView;

/**
 * 绑定手机号: after a first Google/Facebook login (isRegister 0) the account gets a phone number,
 * proved by an OTP sent the same way as the phone login's.
 */
public class BindPhoneActivity extends BaseActivity<BindPhonePresenter> implements BindPhoneView {
    private static final String TAG = "BindPhoneActivity";

    private final static int REQUEST_COUNTRY_CODE = 0x00000011;

    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;
    @BindView(R.id.tv_countryCode)
    TextView tvCountryCode;
    @BindView(R.id.edt_phone)
    ClearEditText edtPhone;
    @BindView(R.id.edt_otp)
    EditText edtOtp;
    @BindView(R.id.tv_getotp)
    CountDownButton tvGetotp;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private String openId;
    private String loginType;

    private CountryInfo countryInfo;
    private final List<String> countryCodes = new ArrayList<>();
    private int countryIndex = 0;

    private String countryCode;
    private String phoneNumber;

    public static void start(Activity activity, String openId, String loginType) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("loginType", loginType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_dialog;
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
        tvLoginTitle.setText(getString(R.string.lbl_bind_phone));
        btnLogin.setText(getString(R.string.lbl_submit));
        countryInfo = DataManager.getInstance().getCountryInfo();
        if (countryInfo != null && countryInfo.getData() != null) {
            for (CountryInfo.DataBean bean : countryInfo.getData()) {
                countryCodes.add(bean.getCode());
            }
        }
        countryIndex = DataManager.getInstance().getCode();
        if (countryIndex < 0 || countryIndex >= countryCodes.size()) {
            countryIndex = 0;
        }
        if (countryCodes.size() > 0) {
            tvCountryCode.setText("+ " + countryCodes.get(countryIndex));
        }
    }

    @OnClick({R.id.tv_countryCode, R.id.tv_getotp, R.id.btn_login})
    public void onClick(View view) {
        if (AntiShakeUtil.isInvalidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_countryCode:
                startActivityForResult(new Intent(this, SortActivity.class), REQUEST_COUNTRY_CODE);
                break;
            case R.id.tv_getotp:
                if (!tvGetotp.isFinish()) {
                    return;
                }
                countryCode = countryCodes.size() > countryIndex ? countryCodes.get(countryIndex) : "";
                if (StrUtil.isEmpty(countryCode)) {
                    ToastUtils.showToast(getString(R.string.Login_Alert_CountryCode));
                    return;
                }
                phoneNumber = edtPhone.getText() == null ? "" : edtPhone.getText().toString();
                if (StrUtil.isEmpty(phoneNumber) || phoneNumber.length() < 6) {
                    ToastUtils.showToast(getString(R.string.Login_Alert_PhoneNum));
                    return;
                }
                requestOtp(countryCode, phoneNumber);
                break;
            case R.id.btn_login:
                bind();
                break;
        }
    }

    private void requestOtp(String countryCode, String phoneNumber) {
        presenter.showLoading(this);
        // 先取密钥, 再用它加密发送验证码请求
        presenter.requestEncryptCode("2", countryCode, phoneNumber, new DataCallback<EncryptResp>() {
            @Override
            public void onSuccess(EncryptResp encryptResp) {
                try {
                    String ct = new String(Base64Util.decode(encryptResp.getData().getValue()), StandardCharsets.UTF_8);
                    if (!StrUtil.isEmpty(ct)) {
                        EncryptEntity entity = GsonUtil.getObject(ct, EncryptEntity.class);
                        String aesKey = entity.getSecretKey().substring(0, 13);
                        String gcmString = StrUtil.getRandomString(16);
                        String gcmKey = gcmString.substring(13, 16);
                        OTPRequest request = new OTPRequest(countryCode, phoneNumber, OTPRequest.BIND);
                        presenter.requestVerificationCode(new OTPVeriRequest(AESUtil.gcmEncrypt(GsonUtil.createGson().toJson(request), aesKey + gcmKey), gcmString));
                    }
                } catch (Exception e) {
                    presenter.hideLoading();
                    Log.e(TAG, "---Decode Failed " + e.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                presenter.hideLoading();
                if (!StrUtil.isEmpty(message)) {
                    showError(message);
                }
            }

            @Override
            public void onEmpty() {
                presenter.hideLoading();
            }

            @Override
            public void onStatus(EncryptResp encryptResp, int code) {
                presenter.hideLoading();
            }
        });
    }

    private void bind() {
        if (edtOtp.getText() == null || StrUtil.isEmpty(edtOtp.getText().toString())) {
            return;
        }
        if (countryCode == null || phoneNumber == null) {
            ToastUtils.showToast(getString(R.string.Login_Alert_PhoneNum));
            return;
        }
        presenter.showLoading(this);
        presenter.bindPhone(countryCode, phoneNumber, edtOtp.getText().toString(), openId, loginType);
    }

    @Override
    public void onBindSuccess(UserInfo userInfo) {
        DataManager.getInstance().saveCode(countryIndex);
        DataManager.getInstance().savePhoneAndCode(userInfo.getData().getCode(), userInfo.getData().getPhone());
        DataManager.getInstance().saveUserInfo(userInfo);
        MainActivity.start(this);
        finish();
    }

    @Override
    public void onCodeSent() {
        if (tvGetotp.isFinish()) {
            tvGetotp.start();
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showLoading() {
        presenter.showLoading(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == 1 && data != null && countryInfo != null) {
            String code = data.getStringExtra("data");
            tvCountryCode.setText("+ " + code);
            for (int i = 0; i < countryCodes.size(); i++) {
                if (countryCodes.get(i).equals(code)) {
                    countryIndex = i;
                }
            }
        }
    }
}
