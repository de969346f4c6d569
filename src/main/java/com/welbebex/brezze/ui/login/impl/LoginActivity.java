/*
 * Runs the login screen, which offers phone login, Google sign-in and biometric login, and sends
 * the user on once the presenter reports a result. Google sign-in goes through onViewClicked, then
 * onActivityResult, then handleGoogleSignInResult, which stores openId and loginType and calls
 * presenter.autoLogin. Biometric login uses the stored country code, user name and cipher text
 * that updateTouchIdVisibility loads during initFragment; startBiometricLogin decrypts them after
 * the prompt succeeds and calls presenter.bioLogin. Either path ends in onSuccess or onError;
 * onSuccess saves the user and opens BindPhoneActivity or MainActivity, reading openId and
 * loginType for the first.
 */
package com.welbebex.brezze.ui.login.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.http.request.AutoLoginRequest;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.login.presenter.LoginPresenter;
import com.welbebex.brezze.utils.AntiShakeUtil;
import com.welbebex.brezze.utils.ClickURLSpan;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.utils.biometric.BiometricPopUtil;
import com.welbebex.brezze.utils.biometric.CryptographyHelper;
import com.welbebex.brezze.utils.biometric.IBiometricPopListener;

import callback.OnUrlClickListener;
import loginview.LoginView;

import javax.crypto.Cipher;

@SuppressLint("SetTextI18n")
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.iv_facebook)
    ImageView ivFacebook;
    @BindView(R.id.iv_google)
    ImageView ivGoogle;
    @BindView(R.id.iv_touchId)
    ImageView ivTouchId;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.login_check)
    CheckBox loginCheck;

    private static final String FACEBOOK_TYPE = "facebook";
    /**
     * countryCode and userName are loaded from DataManager by updateTouchIdVisibility and are the
     * fallback credentials for biometric login; openId is set by social sign-in and read in
     * onSuccess.
     */
    private String countryCode, userName, openId;
    private static final String GOOGLE_TYPE = "google";
    private String loginType;

    /**
     * Stored user info is cleared before the screen opens, and NEW_TASK with CLEAR_TASK drops
     * every activity already in the task, so back navigation cannot return to a logged-in screen.
     */
    public static void startLoginActivity(Activity activity) {
        DataManager.getInstance().cleanUserInfo();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        presenter = new LoginPresenter(this);
        presenter.attachView(this);
        // requestId makes account.getId() available, and that value becomes the request's open_id
        // and the stored openId.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();
        // The client is kept for onViewClicked, which signs out and then starts its sign-in
        // intent.
        googleSignInClient = GoogleSignIn.getClient(LoginActivity.this, signInOptions);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The biometric button's visibility is worked out again each time this runs, from stored
        // credentials and the device's biometric support.
        updateTouchIdVisibility();
        // Each change of the agreement box is saved through DataManager.
        loginCheck.setOnCheckedChangeListener((btn, check) -> {
            saveAgreementCheck(btn, check);
        });
        tv_agreement.setText(Html.fromHtml(getString(R.string.Login_Alert_Agreement_Html)));
        // Link clicks are routed by URL: the terms placeholder opens the terms page, and any other
        // link opens the privacy policy.
        ClickURLSpan.stripUnderline(tv_agreement, new OnUrlClickListener() {
            @Override
            public void onUrlClick(String url) {
                // the agreement text marks the terms link with this placeholder URL
                if (url.equals("https://term.com")) {
                    ToolUtils.startBrowserNow(LoginActivity.this, "https://brand.example/term-of-use/");
                } else {
                    ToolUtils.startBrowserNow(LoginActivity.this, "https://brand.example/privacy-policy/");
                }
            }
        });
    }

    @Override
    public void onResult(Object o) {
        presenter.hideLoading();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }


    @Override
    public void hideLoading() {
        presenter.hideLoading();
    }

    /**
     * The same code is passed to startActivityForResult and checked in onActivityResult to
     * recognise the Google sign-in result.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 10001;
    private GoogleSignInClient googleSignInClient;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("tester", "requestCode==" + requestCode + ",resultCode==" + resultCode + ",data==" + data);
        // Results carrying any other request code are left to the superclass only.
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    private void loginWithFacebook(String id, String name, String head) {
        AutoLoginRequest request = new AutoLoginRequest();
        openId = id;
        loginType = FACEBOOK_TYPE;
        request.open_id = openId;
        request.type = FACEBOOK_TYPE;
        request.name = name;
        request.sex = 1;
        if (!TextUtils.isEmpty(head)) {
            request.head = head;
        }
        presenter.showLoading(this);
        presenter.autoLogin(request);
    }

    /**
     * Only a successful task builds a request; an unsuccessful one is dropped without a message,
     * and an ApiException from getResult shows the auth-failed toast. Name and photo URL are
     * copied only when present, and openId and loginType are stored so onSuccess can pass them on.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            if (completedTask.isSuccessful()) {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                AutoLoginRequest request = new AutoLoginRequest();
                if (account.getDisplayName() != null) {
                    request.name = account.getDisplayName();
                }

                if (account.getPhotoUrl() != null && !TextUtils.isEmpty(account.getPhotoUrl().toString())) {
                    request.head = account.getPhotoUrl().toString();
                }

                openId = account.getId();
                loginType = GOOGLE_TYPE;
                request.open_id = account.getId();
                request.type = GOOGLE_TYPE;
                request.sex = 1;
                presenter.showLoading(this);
                presenter.autoLogin(request);
            }
        } catch (ApiException e) {
            ToastUtils.showToast(getString(R.string.text_auth_fai));
            e.printStackTrace();
        }

    }

    @OnClick({R.id.btnLogin, R.id.iv_facebook, R.id.iv_google, R.id.iv_touchId})
    public void onViewClicked(View view) {
        // Clicks that AntiShakeUtil reports as invalid are dropped before any branch runs.
        if (AntiShakeUtil.isInvalidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_facebook:
                break;
            case R.id.iv_google:
                // Google and biometric login require the agreement box to be checked; phone login
                // instead passes its current state on to PhoneLoginActivity.
                if (!loginCheck.isChecked()) {
                    ToastUtils.showToast(getString(R.string.Login_Alert_AgreementNotify));
                    return;
                }
                // Signing out first clears the previously chosen Google account, so the sign-in
                // intent asks the user to pick an account again.
                googleSignInClient.signOut();
                startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_GOOGLE_SIGN_IN);
                break;
            case R.id.btnLogin:
                PhoneLoginActivity.start(this, loginCheck.isChecked());
                break;
            case R.id.iv_touchId:
                if (!loginCheck.isChecked()) {
                    ToastUtils.showToast(getString(R.string.Login_Alert_AgreementNotify));
                    return;
                }
                startBiometricLogin();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        openId = "";
        loginType = "";
    }

    @Override
    public void onError(String errResp) {
        presenter.hideLoading();
        if (errResp != null) {
            ToastUtils.showToast(errResp);
        }
    }

    @Override
    public void onSuccess(Object success) {
        // Phone and code are saved before the whole user info. An isRegister of 0 opens
        // BindPhoneActivity with the openId and loginType captured at sign-in; any other value
        // opens MainActivity.
        if (success instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) success;
            DataManager.getInstance().savePhoneAndCode(userInfo.getData().getCode(), userInfo.getData().getPhone());
            DataManager.getInstance().saveUserInfo(userInfo);
            presenter.hideLoading();
            if (userInfo.getData().getIsRegister() == 0) {
                BindPhoneActivity.start(this, openId, loginType);
            } else {
                MainActivity.start(this);
            }
        }
    }

    /**
     * The button is hidden when the stored country code or user name is empty, when the API level
     * is below 23, when strong biometrics cannot authenticate, or when no stored cipher text
     * wrapper exists. cryptographyHelper is created only after the credential check passes.
     */
    private void updateTouchIdVisibility() {
        countryCode = DataManager.getInstance().getCountryCode();
        userName = DataManager.getInstance().getUserName();
        if (StrUtil.isEmpty(countryCode) || StrUtil.isEmpty(userName)) {
            ivTouchId.setVisibility(View.GONE);
            return;
        }


        cryptographyHelper = new CryptographyHelper();
        boolean canBiometricSDK = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        BiometricManager biometricManager = BiometricManager.from(getApplicationContext());
        // BIOMETRIC_SUCCESS is returned only when strong biometric hardware is available and
        // enrolled.
        boolean canBiometric = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                == BiometricManager.BIOMETRIC_SUCCESS;
        if (!canBiometricSDK || !canBiometric) {
            ivTouchId.setVisibility(View.GONE);
            return;
        }

        cipherTextWrapper = cryptographyHelper.getCipherTextWrapper(getApplicationContext());
        ivTouchId.setVisibility(cipherTextWrapper != null ? View.VISIBLE : View.GONE);

    }

    private CryptographyHelper cryptographyHelper;
    /**
     * Holds the stored ciphertext and its initVector; startBiometricLogin needs both to decrypt.
     */
    private CryptographyHelper.CipherTextWrapper cipherTextWrapper;

    /**
     * Saves the checkbox state each time it changes.
     */
    private static void saveAgreementCheck(CompoundButton btnLogin, boolean check) {
        DataManager.getInstance().saveLoginCheck(check);
    }

    private void startBiometricLogin() {
        // A null wrapper also covers the case where cryptographyHelper was never created, so the
        // helper is used only after this check.
        if (cipherTextWrapper == null) {
            return;
        }
        Cipher cipher = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The cipher is set up to decrypt with the stored IV and handed to the prompt in a
            // CryptoObject, so a successful authentication unlocks it.
            cipher = cryptographyHelper.getInitCipherForDecryption(CryptographyHelper.BIOMETRIC_KEY, cipherTextWrapper.initVector);
        }
        if (cipher == null) {
            onError("Data Error!");
        } else {
            BiometricPopUtil.createBiometricPrompt(this, new IBiometricPopListener() {
                @Override
                public void onAuthSuccess(BiometricPrompt.AuthenticationResult result) {
                    // The decrypting cipher is read back from the authentication result and must
                    // be present before decryption.
                    if (result.getCryptoObject() == null || result.getCryptoObject().getCipher() == null) {
                        LoginActivity.this.onError("Data Error!");
                    } else {
                        try {
                            Cipher cipher = result.getCryptoObject().getCipher();
                            String originalText = cryptographyHelper.decryptData(cipherTextWrapper.ciphertext, cipher);
                            // When the decrypted text splits into at least two parts, the first is
                            // used as the country code and the second as the phone; with fewer
                            // parts, or a null split, the values loaded by updateTouchIdVisibility
                            // are sent instead.
                            String[] codeAndPhone = StrUtil.getCacheSplit(originalText);
                            presenter.showLoading(LoginActivity.this);
                            if (codeAndPhone != null && codeAndPhone.length > 1) {
                                presenter.bioLogin(codeAndPhone[0], codeAndPhone[1]);
                            } else {
                                presenter.bioLogin(countryCode, userName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onAuthFailed(String msg) {
                    // An empty failure message shows nothing.
                    if (!StrUtil.isEmpty(msg)) {
                        LoginActivity.this.onError(msg);
                    }
                }
            }).authenticate(BiometricPopUtil.createPromptInfo(this), new BiometricPrompt.CryptoObject(cipher));

        }
    }

}
