/*
 * Runs the settings screen. It shows the app version, handles taps on the notification, upgrade,
 * language and logout rows, opens account cancellation, and drives a biometric login switch.
 * initEvents reads the stored user and calls refreshBiometricSwitch, which checks device support
 * and attaches the switch listener. Turning the switch on goes through
 * authenticateAndEnableBiometric, where a passed biometric prompt encrypts a per-user key and
 * stores it. Logout goes through CancelPresenter; onSuccess, onFinish and onError each hide the
 * loading indicator, and onSuccess also clears stored user data and returns to login.
 */
package com.welbebex.brezze.ui.mine.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.NotifyInfo;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.ui.App;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.language.LanguageActivity;
import com.welbebex.brezze.ui.login.impl.LoginActivity;
import com.welbebex.brezze.ui.mine.presenter.CancelPresenter;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.DialogUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;
import com.welbebex.brezze.utils.biometric.BiometricPopUtil;
import com.welbebex.brezze.utils.biometric.CryptographyHelper;
import com.welbebex.brezze.utils.biometric.IBiometricPopListener;
import com.welbebex.brezze.widget.ToolBar;

import javax.crypto.Cipher;

import mineview.CancelView;

public class SettingActivity extends BaseActivity<CancelPresenter> implements CancelView {

    private static final String TAG = "SettingActivity";
    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.brezze)
    RelativeLayout brezze;
    @BindView(R.id.notify)
    RelativeLayout notify;
    @BindView(R.id.upgrade)
    RelativeLayout upgrade;
    @BindView(R.id.changeLan)
    RelativeLayout changeLan;
    @BindView(R.id.cancelAccount)
    RelativeLayout rl_cancel;
    @BindView(R.id.logout)
    RelativeLayout logout;
    @BindView(R.id.version)
    TextView versionText;
    @BindView(R.id.rl_touchId)
    RelativeLayout rl_touchId;
    @BindView(R.id.swc_bio)
    AppCompatToggleButton swc_bio;

    /**
     * Created only when the stored user has a phone. The switch listener and
     * authenticateAndEnableBiometric use it, and both run only after it is set.
     */
    private CryptographyHelper cryptographyHelper;
    /**
     * True only when the device reports strong biometrics as usable. It is recomputed on every
     * refreshBiometricSwitch call.
     */
    private boolean biometricAvailable;
    /**
     * Snapshot taken in initEvents. The logout and biometric code read this copy instead of asking
     * DataManager again.
     */
    private UserInfo userInfo;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Must run before refreshBiometricSwitch, which reads userInfo to build the per-user key.
        userInfo = DataManager.getInstance().getUserInfo();
        refreshBiometricSwitch();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupDefaultToolBar(toolBar, getString(R.string.left_setting));
        toolBar.setOnBackClick(this::finish);
        // The cancel-account row is wired here instead of in the @OnClick list below.
        rl_cancel.setOnClickListener(this::openCancelAccount);
        changeLan.setVisibility(View.GONE);
    }

    @Override
    public void onResult(Object result) {
        presenter.hideLoading();
    }

    @Override
    protected CancelPresenter createPresenter() {
        return new CancelPresenter(this);
    }

    /**
     * A single handler serves five rows and branches on the view id. cancelAccount is handled
     * separately by openCancelAccount.
     */
    @OnClick({R.id.brezze, R.id.notify, R.id.upgrade, R.id.changeLan, R.id.logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brezze:
                ToolUtils.getAppVersionName(this);
                break;
            case R.id.changeLan:
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            case R.id.logout:
                // The loading indicator shown here is hidden again in onSuccess, onFinish or
                // onError.
                presenter.showLoading(this);
                presenter.logout();
            break;
            case R.id.notify:
                DialogUtil.getInstance().showEditNotify(this,spinnerId -> onNotifyModeSelected(spinnerId));
                break;
            case R.id.upgrade:
                // With no system config at all, the user is simply told the app is current.
                if (DataManager.getInstance().getSystemConfig() != null) {
                    SystemConfig.DataBean.VersionBean version = DataManager.getInstance().getSystemConfig().getData().getVersion();
                    String vc =ToolUtils.getAppVersionName(this);
                    // Any of these conditions shows the "already newest" dialog: missing config,
                    // no download link, local version not older, a debug build entry, or an entry
                    // not marked forced.
                    if (version == null || TextUtils.isEmpty(version.getDownload()) || ToolUtils.compareVersion(vc, version.getVersion()) >= 0 || version.getIsDebug() != 0 || version.getIsForce() != 1) {
                        String text_app_new = this.getString(R.string.text_app_new);
                        DialogUtil.getInstance().showWithTextDialog(this, text_app_new);
                        return;
                    }
                    // Reached only for a non-debug, forced entry that has a download link and for
                    // which compareVersion of installed against offered is negative.
                    DialogUtil.getInstance().showWebUpdateDialog(this, version.getDownload());
                }else{
                    String text_app_new = this.getString(R.string.text_app_new);
                    DialogUtil.getInstance().showWithTextDialog(this, text_app_new);
                }
                break;
        }
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void onFinish() {
        presenter.hideLoading();
        ToastUtils.showToast(getString(R.string.text_logout_failed));
    }

    @Override
    public void onError(String message) {
        presenter.hideLoading();
        ToastUtils.showToast(message);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the label shows the setting_brezze text followed by the
        // current version name.
        String vc = ToolUtils.getAppVersionName(this);
        versionText.setText(getString(R.string.setting_brezze) + " " + vc);
    }

    @Override
    public void onSuccess(Object result) {
        presenter.hideLoading();
        if (userInfo != null && userInfo.getData() != null) {
            // The topic name joins uid and token: uid 42 and token abc give id_42_abc. Both parts
            // must match the name used at subscription for this call to take effect.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("id_" + userInfo.getData().getUid() + "_" + userInfo.getData().getToken());
        }
        NotifyInfo notifyInfo = new NotifyInfo();
        notifyInfo.setType("exit");
        // Stored user and profile data are cleared before the login screen opens. This screen then
        // finishes, so back does not return to it.
        DataManager.getInstance().cleanUserInfo();
        DataManager.getInstance().cleanProfileInfo();
        LoginActivity.startLoginActivity(this);
        this.finish();
    }

    private void openCancelAccount(View view) {
        startActivity(new Intent(this, CancelActivity.class));
    }

    /**
     * Static because it touches only DataManager and the shared language manager. It switches
     * notifications off after the warning is confirmed.
     */
    private static void onNotifyWarnConfirmed(View view) {
        DataManager.getInstance().saveNotify(false);
        ToastUtils.showToast(App.languageManager.lookupString("text_modify_success"));
    }

    /**
     * Mode 0 asks for confirmation before switching notifications off. Mode 1 switches them on at
     * once. Any other value does nothing.
     */
    private void onNotifyModeSelected(int mode) {
        if (mode == 0) {
            DialogUtil.getInstance().showNotifyWarnDialog(this, v -> onNotifyWarnConfirmed(v));
        } else if (mode == 1) {
            DataManager.getInstance().saveNotify(true);
            ToastUtils.showToast(App.languageManager.lookupString("text_modify_success"));
        }
    }


    @SuppressLint("NewApi")
    private void refreshBiometricSwitch() {
        // M is API 23. The row is shown only when this holds and the biometric check also passes.
        boolean isSdkSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        BiometricManager biometricManager = BiometricManager.from(getApplicationContext());
        biometricAvailable = false;
        // Every result other than BIOMETRIC_SUCCESS leaves biometricAvailable false.
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                biometricAvailable = true;
                break;
        }
        // INVISIBLE hides the row but keeps its layout space. The code below still attaches the
        // listener either way.
        rl_touchId.setVisibility((biometricAvailable && isSdkSupported) ?   View.VISIBLE : View.INVISIBLE);
        // Without user data or a phone no key can be built,
        // so the switch keeps no listener.
        if (userInfo==null||userInfo.getData()==null||userInfo.getData().getPhone()==null) return;
        cryptographyHelper = new CryptographyHelper();
        CryptographyHelper.CipherTextWrapper wrapper = cryptographyHelper.getCipherTextWrapper(getApplicationContext());
        String phone = userInfo.getData().getPhone();
        // The key joins the user's code and phone: code 86 and phone 5550100 give 86_5550100. The
        // same string is rebuilt in authenticateAndEnableBiometric, so the two must stay in step.
        String bioKey = userInfo.getData().getCode() + "_" + phone;
        boolean bioSet = DataManager.getInstance().getNotifyFingerprint(bioKey);
        // Shown as on only when a stored cipher wrapper exists and the saved flag is set. This
        // runs before the listener is attached, so it does not start enrolment.
        swc_bio.setChecked(wrapper != null && bioSet);
        swc_bio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                authenticateAndEnableBiometric();
            } else {
                // Turning the switch off discards the stored encrypted data and clears the flag.
                // This branch also runs when setChecked(false) is called after a failed attempt.
                cryptographyHelper.cleanCipherTextWrapper(getApplicationContext());
                DataManager.getInstance().setNotifyFingerprint(bioKey, false);
            }
        });
    }
    /**
     * Prepares an encryption cipher, then shows a biometric prompt bound to it. The switch is
     * reset to off if no cipher is available or authentication fails. On success the per-user key
     * is encrypted and saved.
     */
    private void authenticateAndEnableBiometric() {
        Cipher cipher = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cipher = cryptographyHelper.getInitCipherForEncryption(CryptographyHelper.BIOMETRIC_KEY);
        }
        // Below API 23 the cipher stays null, so this branch always runs there. The
        // setChecked(false) call also fires the off branch of the switch listener.
        if (cipher == null) {
            onError("Data Error!");
            swc_bio.setChecked(false);
            return;
        }
        IBiometricPopListener listener =new IBiometricPopListener() {
            @Override
            public void onAuthSuccess(BiometricPrompt.AuthenticationResult result) {
                if (result.getCryptoObject() == null || result.getCryptoObject().getCipher() == null) {
                    onError("Data Error!");
                    return;
                }
                // Only the cipher handed back by the prompt, unlocked by the biometric check, is
                // used to encrypt.
                Cipher cipher = result.getCryptoObject().getCipher();
                String phone = userInfo.getData().getPhone();
                String bioKey = userInfo.getData().getCode() + "_" + phone;
                CryptographyHelper.CipherTextWrapper wrapper = cryptographyHelper.encryptData(bioKey, cipher);
                if (wrapper != null) {
                    cryptographyHelper.persistCipherTextWrapper(wrapper, getApplicationContext());
                }
                // The flag is set whether or not encryptData returned a wrapper, and the log line
                // records which case happened.
                DataManager.getInstance().setNotifyFingerprint(bioKey, true);
                Log.i(TAG, "---Save Bio :" + (wrapper != null));
            }

            @Override
            public void onAuthFailed(String errorCode) {
                // An empty error code resets the switch without showing a message.
                if (!StrUtil.isEmpty(errorCode)) onError(errorCode);
                swc_bio.setChecked(false);
            }
        };
        BiometricPrompt biometricPrompt = BiometricPopUtil.createBiometricPrompt(this, listener);
        BiometricPrompt.PromptInfo promptInfo = BiometricPopUtil.createPromptInfo(this);
        // Wrapping the cipher in a CryptoObject ties its use to a passed biometric check.
        biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
    }
}
