/*
 * Drives Google sign-in through the login screen twice against the test backend. The first time,
 * with an account the backend has not seen, the app goes to phone binding. There an empty number
 * is refused on the device and a real number is confirmed with the OTP the backend recorded. The
 * second time the same account lands on the main screen directly. googleLogin is the shared tap
 * sequence, and signOut clears the static signed-in account after each test.
 */
package com.welbebex.brezze.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.login.impl.BindPhoneActivity;
import com.welbebex.brezze.ui.login.impl.LoginActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Log in with Google: a new account binds a phone first, a known one goes straight to the map. */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {

    @After
    public void signOut() {
        // The account set through setSignedInAccount outlives the test instance, so clearing it
        // keeps later tests from starting signed in.
        GoogleSignIn.setSignedInAccount(null);
    }

    private static Intent googleLogin(LoginActivity login) {
        login.findViewById(R.id.login_check).performClick();
        login.findViewById(R.id.iv_google).performClick();
        // The Google button starts the sign-in screen for a result; answering it with RESULT_OK
        // and an empty intent makes the app take the account set beforehand with
        // setSignedInAccount.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        return signIn.intent;
    }

    @Test
    public void newAccountBindsAPhoneThenKnownAccountGoesStraightIn() throws Exception {
        BackendServer backend = AppTests.backend();
        GoogleSignIn.setSignedInAccount(new GoogleSignInAccount("g-7001", "Gina Tan", "gina@mail.example", null));
        LoginActivity login = PhoneLoginTest.startToLogin();
        // The id g-7001 is new to the backend, so the next screen expected is BindPhoneActivity
        // rather than the map.
        googleLogin(login);

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                PhoneLoginTest.started(login, BindPhoneActivity.class)).setup().get();
        ((EditText) bind.findViewById(R.id.bind_country_code)).setText("65");
        bind.findViewById(R.id.bind_get_otp).performClick(); // no phone yet: the message, no request
        assertEquals(bind.getString(R.string.Login_Alert_PhoneNum), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests.toString().contains("encrypt-data"));
        ((EditText) bind.findViewById(R.id.bind_phone)).setText("81234567");
        bind.findViewById(R.id.bind_get_otp).performClick();
        // The backend keeps the code it sent per country code and number, so the test polls until
        // one exists for 65 and 81234567 and then types that same code.
        AppTests.idleUntil("no OTP was sent", () -> backend.sentCode("65", "81234567") != null);
        ((EditText) bind.findViewById(R.id.bind_otp)).setText(backend.sentCode("65", "81234567"));
        bind.findViewById(R.id.bind_submit).performClick();
        PhoneLoginTest.started(bind, MainActivity.class);
        assertEquals("81234567", DataManager.getInstance().getUserInfo().getData().getPhone());
        // Both the bound phone and the Google id end up in the saved user; the second login below
        // relies on this record.
        assertEquals("g-7001", DataManager.getInstance().getUserInfo().getData().getGoogle());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PhoneLoginTest.later();
        googleLogin(again);
        // No binding this time: the known account goes straight to MainActivity with the phone
        // bound earlier.
        PhoneLoginTest.started(again, MainActivity.class);
        assertEquals("81234567", DataManager.getInstance().getUserInfo().getData().getPhone());
    }
}
