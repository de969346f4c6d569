/*
 * Runs a phone-number login dialog where the user picks a dialing code, enters a number, requests
 * a one-time code and submits it to log in. Country data comes from the DataManager cache or, when
 * that is empty, from the presenter, whose answer arrives in onSuccess and fills the parallel code
 * lists. Requesting a code takes two presenter round trips: requestEncryptCode returns a Base64
 * JSON payload holding a key, and that key encrypts the OTPRequest sent through
 * requestVerificationCode. Login goes through loginWithOtp, and onLoginSuccess stores the user and
 * opens MainActivity. The dialing-code picker is SortActivity, which reports back through
 * onActivityResult.
 */
package com.welbebex.brezze.ui.login.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.welbebex.brezze.ui.base.BaseDialogActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.login.presenter.OtpLoginPresenter;
import com.welbebex.brezze.utils.AESUtil;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.utils.Base64Util;
import com.welbebex.brezze.utils.ClickURLSpan;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.GsonUtil;
import com.welbebex.brezze.utils.ScreenUtils;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.widget.ClearEditText;
import com.welbebex.brezze.widget.CountDownButton;

import callback.DataCallback;
import callback.OnUrlClickListener;
import loginview.OtpLoginView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneLoginActivity extends BaseDialogActivity<OtpLoginPresenter> implements OtpLoginView {
    private static final String TAG = "PhoneLoginActivity";


    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;

    @BindView(R.id.tv_countryCode)
    TextView tvCountryCode;

    @BindView(R.id.edt_phone)
    ClearEditText edtPhone;

    @BindView(R.id.ll_login_phone)
    LinearLayout llLoginPhone;

    @BindView(R.id.edt_otp)
    EditText edtOtp;

    @BindView(R.id.tv_getotp)
    CountDownButton tvGetotp;

    @BindView(R.id.ll_otp)
    RelativeLayout llOtp;

    @BindView(R.id.box_login_agreement)
    CheckBox boxLoginAgreement;

    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Country list shared with SortActivity through the DataManager cache; null until it is read
     * from the cache or loaded.
     */
    private CountryInfo countryInfo;

    /**
     * Set by a code request and reused by login, which reads the screen only while this is still
     * null, so login uses the values sent with the code request.
     */
    private String countryCode;

    private String phoneNumber;

    /**
     * Parallel lists where index i in both comes from the same DataBean; countryIndex points into
     * them.
     */
    private List<String> countryCodes = new ArrayList<>();
    private List<String> countryAbbrs = new ArrayList<>();

    /**
     * Position of the chosen dialing code in countryCodes, persisted with DataManager.saveCode; 0
     * until a saved or picked value replaces it.
     */
    private int countryIndex = 0;

    /**
     * Request code for SortActivity; onActivityResult acts only on this code paired with result
     * code 1, which SortActivity sets.
     */
    private final static int REQUEST_COUNTRY_CODE = 0x00000011;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_dialog;
    }

    @Override
    protected OtpLoginPresenter createPresenter() {
        return new OtpLoginPresenter(this);
    }

    /**
     * Seeds the agreement checkbox from the "state" extra, prefills the last user name with the
     * cursor at its end, then either shows the cached countries at once or shows loading and asks
     * the presenter, whose reply lands in onSuccess.
     */
    @Override
    protected void initSize() {
        super.initSize();
        registerKeyBoardListener(llContainer, false);

        boolean flag = getIntent().getBooleanExtra("state", false);
        boxLoginAgreement.setChecked(flag);
        edtPhone.setText(DataManager.getInstance().getUserName());
        if (edtPhone.getText() != null) {
            edtPhone.setSelection(edtPhone.getText().length());
        }
        countryInfo = DataManager.getInstance().getCountryInfo();
        if (countryInfo != null) {
            refreshCountryCode();
        } else {
            presenter.showLoading(this);
            presenter.loadCountries();
        }
        DataManager.getInstance().haveBuyRecord = false;
    }

    /**
     * Fills the code lists from countryInfo, then shows the saved selection as "+ code"; with an
     * empty list the label keeps its text and countryIndex is left as it was.
     */
    private void refreshCountryCode() {
        loadCountryLists(countryInfo);
        int code = DataManager.getInstance().getCode();
        if (countryCodes.size() > 0) {
            // No saved selection (-1) or one past this list falls back to the first entry
            countryIndex = code >= 0 && code < countryCodes.size() ? code : 0;
            tvCountryCode.setText("+ " + countryCodes.get(countryIndex));
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // One-shot layout listener: after the first layout it sizes the window to container height
        // plus an offset (the navigation bar height, or 24dp when there is none) plus the
        // navigation bar height, e.g. 800px with no bar gives 800 + dip2px(24); removing itself
        // stops later layouts from resizing again.
        llContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fixedHeight = llContainer.getHeight();
                offsetHeight = getNavigationBarHeight() > 0 ? getNavigationBarHeight() : ScreenUtils.dip2px(24);
                setWindowHeight(fixedHeight + offsetHeight + getNavigationBarHeight());
                llContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        tvAgreement.setText(Html.fromHtml(getString(R.string.Login_Alert_Agreement_Html)));

        // Routes link taps in the agreement text to a browser: one specific href opens the terms
        // page and any other href opens the privacy page.
        ClickURLSpan.stripUnderline(tvAgreement, new OnUrlClickListener() {
            @Override
            public void onUrlClick(String url) {
                if (url.equals("https://term.com")) {
                    ToolUtils.startBrowserNow(PhoneLoginActivity.this, "https://legal.example/term-of-use/");
                } else {
                    ToolUtils.startBrowserNow(PhoneLoginActivity.this, "https://legal.example/privacy-policy/");
                }
            }
        });
    }

    /**
     * Appends one code and one abbreviation per bean, in list order; the lists are not cleared
     * first.
     */
    private void loadCountryLists(CountryInfo info) {
        for (CountryInfo.DataBean bean : info.getData()) {
            countryCodes.add(bean.getCode());
            countryAbbrs.add(bean.getAbb());
        }
    }

    /**
     * The "state" extra seeds the agreement checkbox; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
     * instance in the task instead of stacking another.
     */
    public static void start(Activity context, boolean flag) {
        Intent starter = new Intent(context, PhoneLoginActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.putExtra("state", flag);
        context.startActivity(starter);
    }

    /**
     * Clicks that AntiShakeUtil rejects are dropped. The code button needs the agreement ticked,
     * an idle countdown, a non-empty dialing code and a phone of at least 6 characters, so "12345"
     * shows the phone-number toast and sends nothing.
     */
    @OnClick({R.id.tv_countryCode, R.id.tv_getotp, R.id.btn_login})
    public void onClick(View view) {
        if (AntiShakeUtil.isInvalidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_countryCode:
                Intent intent = new Intent(this, SortActivity.class);
                startActivityForResult(intent, REQUEST_COUNTRY_CODE);
                break;
            case R.id.tv_getotp:
                if (!boxLoginAgreement.isChecked()) {
                    ToastUtils.showToast(getString(R.string.Login_Alert_AgreementNotify));
                    return;
                }
                if (!tvGetotp.isFinish()) {
                    return;
                }
                countryCode = getCountryCode();
                if (StrUtil.isEmpty(countryCode)) {
                    ToastUtils.showToast(getString(R.string.Login_Alert_CountryCode));
                    return;
                }
                phoneNumber = getPhone();
                if (StrUtil.isEmpty(phoneNumber) || phoneNumber.length() < 6) {
                    ToastUtils.showToast(getString(R.string.Login_Alert_PhoneNum));
                    return;
                }
                requestOtp(countryCode, phoneNumber);
                break;
            case R.id.btn_login:
                login();
                break;

        }
    }

    /**
     * Needs the agreement ticked and a non-empty code; an empty code returns without any toast.
     * The index and checkbox state are persisted before the presenter call.
     */
    private void login() {
        if (!boxLoginAgreement.isChecked()) {
            ToastUtils.showToast(getString(R.string.Login_Alert_AgreementNotify));
            return;
        }
        if (edtOtp.getText() == null || StrUtil.isEmpty(edtOtp.getText().toString())) {
            return;
        }
        if (countryCode == null) {
            countryCode = getCountryCode();
        }
        if (phoneNumber == null) {
            phoneNumber = getPhone();
        }
        DataManager.getInstance().saveCode(countryIndex);
        DataManager.getInstance().saveLoginCheck(boxLoginAgreement.isChecked());

        String code = edtOtp.getText().toString();
        presenter.showLoading(this);
        presenter.loginWithOtp(countryCode, phoneNumber, code);
    }

    /**
     * First round trip fetches encryption material. onEmpty and onStatus only hide loading, while
     * onSuccess leaves loading shown and goes straight into the second request.
     */
    private void requestOtp(String countryCode, String phoneNumber) {
        presenter.showLoading(this);
        presenter.requestEncryptCode("2", countryCode, phoneNumber, new DataCallback<EncryptResp>() {
            @Override
            public void onEmpty() {
                presenter.hideLoading();
            }

            @Override
            public void onStatus(EncryptResp encryptResp, int code) {
                presenter.hideLoading();
            }

            @Override
            public void onSuccess(EncryptResp encryptResp) {
                try {
                    // The value is Base64 text whose UTF-8 decoding is the JSON of an
                    // EncryptEntity.
                    String base64Str = encryptResp.getData().getValue();
                    String ct = new String(Base64Util.decode(base64Str), StandardCharsets.UTF_8);
                    if (!StrUtil.isEmpty(ct)) {
                        EncryptEntity entity = GsonUtil.getObject(ct, EncryptEntity.class);
                        //第一步AES加密
                        String key = entity.getSecretKey();
                        // The 16-character AES key is the first 13 characters of the server key
                        // plus the last 3 of a random 16-character string; the full random string
                        // travels with the ciphertext in OTPVeriRequest. A server key shorter than
                        // 13 characters throws here and ends in the catch below.
                        String aesKey = key.substring(0, 13);
                        String gcmString = StrUtil.getRandomString(16);
                        String gcmKey = gcmString.substring(13, 16);
                        OTPRequest request = new OTPRequest(countryCode, phoneNumber, "2");
                        presenter.requestVerificationCode(new OTPVeriRequest(AESUtil.gcmEncrypt(GsonUtil.createGson().toJson(request), aesKey + gcmKey), gcmString));
                    }
                } catch (Exception e) {
                    presenter.hideLoading();
                    showError(getString(R.string.text_error));
                    Log.e(TAG, "---Decode Failed "+ e.getMessage());
                }
            }

            @Override
            public void onError(String response) {
                presenter.hideLoading();
                showError(response);
            }
        });
    }

    /**
     * Also persists countryIndex as a side effect. Returns "" while the index is past the list,
     * such as before countries have loaded, which onClick rejects.
     */
    @Override
    public String getCountryCode() {
        DataManager.getInstance().saveCode(countryIndex);
        return countryCodes.size() > countryIndex ? countryCodes.get(countryIndex) : "";
    }

    @Override
    public void refreshView() {

    }

    /**
     * Returns "" when the field has no text.
     */
    @Override
    public String getPhone() {
        return edtPhone.getText() == null ? "" : edtPhone.getText().toString();
    }

    /**
     * Starts the countdown only when it is idle, so a repeated callback does not restart it.
     */
    @Override
    public void onCodeSent() {
        if (tvGetotp.isFinish()) {
            tvGetotp.start();
        }
    }

    /**
     * Only disables the code button; the loading dialog is handled by the presenter.
     */
    @Override
    public void showLoading() {
        tvGetotp.setUnable();
    }

    /**
     * Stores the code and phone the server returned, then the user info, before opening the main
     * screen.
     */
    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        DataManager.getInstance().savePhoneAndCode(userInfo.getData().getCode(), userInfo.getData().getPhone());
        DataManager.getInstance().saveUserInfo(userInfo);
        MainActivity.start(this);
    }

    @Override
    public void showError(String errMsg) {
        ToastUtils.showToast(errMsg);
    }

    /**
     * The picker returns a digits-only code. The label always shows it, but countryIndex changes
     * only on a match, and with no break the last match wins, e.g. two countries sharing "1"
     * select the later one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == 1) {
            tvCountryCode.setText("+ " + data.getStringExtra("data"));
            for (int i = 0; countryInfo != null && i < countryInfo.getData().size(); i++) {
                if (data.getStringExtra("data").equals(countryInfo.getData().get(i).getCode())) {
                    DataManager.getInstance().saveCode(i);
                    countryIndex = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResult(Object o) {

    }

    /**
     * Only a CountryInfo result is handled: it is sorted, cached for SortActivity and then shown.
     */
    @Override
    public void onSuccess(Object o) {
        presenter.hideLoading();
        if (o instanceof CountryInfo) {
            CountryInfo countryInfo = (CountryInfo) o;
            Collections.sort(countryInfo.getData());
            DataManager.getInstance().saveCountryInfo(countryInfo);
            this.countryInfo = countryInfo;
            refreshCountryCode();
        }
    }

    /**
     * An empty error message hides loading without a toast.
     */
    @Override
    public void onError(String response) {
        presenter.hideLoading();
        if (!StrUtil.isEmpty(response)) {
            showError(response);
        }
    }

    /**
     * Cancels a running countdown so it does not keep ticking after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tvGetotp != null) {
            if (!tvGetotp.isFinish()) {
                tvGetotp.cancel();
            }
        }
    }
}
