/*
 * Covers the ways out of a signed-in account: a session the server rejects, log out, and account
 * deletion. Each ends on the login screen with the user forgotten. PhoneLoginTest.started returns
 * the intent that a screen started for the given class, which the tests inspect or build the next
 * screen from. setUp only gets the backend, and each test signs in itself, because the
 * expired-session test needs two sign-ins.
 */
package com.welbebex.brezze.login;

import android.app.Dialog;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.login.impl.LoginActivity;
import com.welbebex.brezze.ui.mine.impl.CancelActivity;
import com.welbebex.brezze.ui.mine.impl.SettingActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The signed-in user's account: an expired session, log out, delete the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
    }

    /**
     * Opens settings the way a user does, through the main screen's drawer entry, and builds
     * settings from the intent that entry started.
     */
    private static SettingActivity settingsFromTheDrawer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhoneLoginTest.later();
        main.findViewById(R.id.ll_main_setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, PhoneLoginTest.started(main, SettingActivity.class)).setup().get();
    }

    @Test
    public void anExpiredSessionLeavesTheTopicAndGoesToLoginOnANewTask() throws Exception {
        UserInfo here = AppTests.signIn();
        AppTests.signIn();                        // signed in elsewhere: this token is no longer valid
        // Saving the first user info back leaves the app holding a token that the backend no
        // longer accepts.
        DataManager.getInstance().saveUserInfo(here);
        // This is the topic name tied to the stale token, which the app must have left.
        String topic = "id_1001_" + here.getData().getToken();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's request with the stale token is what makes the app start login.
        Intent login = PhoneLoginTest.started(main, LoginActivity.class);

        // Masking keeps only these two flags, so other flags on the intent do not fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(topic));
        assertEquals("login expired", ShadowToast.getTextOfLatestToast());    // the server's message
    }

    @Test
    public void logOutFromSettingsEndsTheSessionAndForgetsTheUser() throws Exception {
        UserInfo user = AppTests.signIn();
        SettingActivity settings = settingsFromTheDrawer();
        settings.findViewById(R.id.logout).performClick();
        PhoneLoginTest.started(settings, LoginActivity.class);

        // Logging out must call the backend, clear the stored user and leave the topic for that
        // token.
        assertTrue(backend.requests.contains("POST api/userController/logout"));
        assertNull(DataManager.getInstance().getUserInfo());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("id_1001_" + user.getData().getToken()));
    }

    @Test
    public void deleteTheAccountAfterTheAgreementAndTheConfirmation() throws Exception {
        AppTests.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cancelAccount).performClick();
        CancelActivity cancel = Robolectric.buildActivity(CancelActivity.class,
                PhoneLoginTest.started(settings, CancelActivity.class)).setup().get();
        // The agreement box is ticked before confirm, and the confirm dialog's right button sends
        // the deletion.
        cancel.findViewById(R.id.box_terms).performClick();
        cancel.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_Text).performClick();

        // The result dialog with its updateText button appears only after the backend has
        // answered.
        AppTests.idleUntil("no result dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.updateText) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        result.findViewById(R.id.updateText).performClick();
        PhoneLoginTest.started(cancel, LoginActivity.class);

        assertTrue(backend.requests.contains("POST api/personController/delete"));
        // setBalance throws once the account for that phone is gone, which shows that the backend
        // deleted it.
        assertThrows(RuntimeException.class, () -> backend.setBalance("91234567", 0));
        assertNull(DataManager.getInstance().getUserInfo());
    }
}
