/*
 * Tests fingerprint login from start to finish: the Settings switch turns it on for the signed-in
 * phone, and then the login screen signs in through the prompt. The biometric manager shadow is
 * set to offer strong biometrics. fingerAccepted does what the system would do when a finger is
 * accepted: it hands androidx's prompt view model an authentication result that carries the
 * prompt's own crypto object. The key store install, biometric setup, sign-in and saved phone all
 * come before the Settings screen. The user info is cleared before the login screen is built, so
 * that screen opens signed out.
 */
package com.welbebex.brezze.login;

import android.hardware.biometrics.BiometricManager;
import android.view.View;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.login.impl.LoginActivity;
import com.welbebex.brezze.ui.mine.impl.SettingActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.BackendServer;
import standin.keystore.AndroidKeyStoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Fingerprint login: turned on in Settings (the prompt seals "code_phone"), then used on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    /**
     * The finger is accepted: what androidx's prompt does with the system's success (Robolectric's
     * own prompt hands back no crypto object), i.e. its view model gets the result with the
     * prompt's unlocked cipher, and the prompt fragment calls the app's callback.
     */
    private static void fingerAccepted(FragmentActivity activity) {
        PhoneLoginTest.later();
        // The view model is read from androidx's private mViewModel field by reflection, so this
        // relies on the library's internal names.
        Object model = ReflectionHelpers.getField(activity.getSupportFragmentManager()
                .findFragmentByTag("androidx.biometric.BiometricFragment"), "mViewModel");
        // Reusing the prompt's own crypto object hands the app the cipher it set up for the
        // prompt.
        BiometricPrompt.CryptoObject crypto = ReflectionHelpers.callInstanceMethod(model, "getCryptoObject");
        // AuthenticationResult has no public constructor, so it is built by reflection from the
        // crypto object and the biometric result type.
        BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult.class,
                ClassParameter.from(BiometricPrompt.CryptoObject.class, crypto),
                ClassParameter.from(int.class, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        ReflectionHelpers.callInstanceMethod(model, "setAuthenticationResult",
                ClassParameter.from(BiometricPrompt.AuthenticationResult.class, result));
        PhoneLoginTest.later();
    }

    @Test
    public void settingsSwitchSealsTheCodeAndTheLoginPromptSignsIn() throws Exception {
        BackendServer backend = AppTests.backend();
        // The key store install comes before the Settings switch, which seals the code with a key.
        AndroidKeyStoreStandIn.install();
        ShadowBiometricManager fingerprint = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        fingerprint.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        fingerprint.setCanAuthenticate(true);
        AppTests.signIn();
        // The fingerprint flag checked below is keyed by the saved country code and phone joined
        // with "_", giving 65_91234567.
        DataManager.getInstance().savePhoneAndCode("65", "91234567");

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.swc_bio).performClick();
        fingerAccepted(settings);
        assertTrue(DataManager.getInstance().getNotifyFingerprint("65_91234567"));

        // Clearing the user makes the login screen open signed out, which it must be before it
        // offers the touch button.
        DataManager.getInstance().cleanUserInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_touchId).getVisibility());
        login.findViewById(R.id.login_check).performClick();
        login.findViewById(R.id.iv_touchId).performClick();
        fingerAccepted(login);
        PhoneLoginTest.started(login, MainActivity.class);
        // The sign-in must go through the biometric-code endpoint and store the same phone that
        // was sealed in Settings.
        assertTrue(backend.requests.contains("POST api/userController/login-biometric-code"));
        assertEquals("91234567", DataManager.getInstance().getUserInfo().getData().getPhone());
    }
}
