/*
 * Opens Settings from the main screen's drawer after the normal start, checks its switches and
 * version line, then checks the update against versions the backend offers. setUp signs in, marks
 * the first start as done and sets the installed version to 1.10, so the shown version and every
 * comparison start from that value. openSettings runs the start through AppTests.afterSplash
 * before opening the screen, so any update dialog the map shows comes first. click idles the main
 * looper after each tap.
 */
package com.welbebex.brezze.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.WebViewGoogleplayActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.mine.impl.SettingActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Settings (from the drawer): notifications, the fingerprint switch, the version; and the app's update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String DOWNLOAD = "https://play.google.com/store/apps/details?id=com.welbebex.brezze";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
        DataManager.getInstance().saveIsFirstInApp();
        // The installed app is 1.10: as strings, "1.10" sorts before "1.9".
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The mutable package info is what the app reads back, so this version name is the one the
        // app sees.
        installed.versionName = "1.10";
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The program's start up to the map, then the drawer's Settings row. */
    private SettingActivity openSettings() throws Exception {
        Intent next = AppTests.afterSplash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling after the tap lets the drawer row's handler start SettingActivity before its
        // intent is read.
        click(main.findViewById(R.id.ll_main_setting));
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void notificationsTheFingerprintSwitchAndTheVersion() throws Exception {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        // Biometrics were reported available just above, which is why the fingerprint row is
        // expected to be visible.
        SettingActivity settings = openSettings();
        assertEquals("Brezze 1.10", ((TextView) settings.findViewById(R.id.version)).getText().toString());

        click(settings.findViewById(R.id.notify));
        // Turning notifications off needs an extra confirmation, yesText, after save, while
        // turning them on below needs only save.
        click(inDialog(R.id.off));
        click(inDialog(R.id.save));
        click(inDialog(R.id.yesText));
        assertFalse(DataManager.getInstance().getNotify());
        assertEquals(settings.getString(R.string.text_modify_success), ShadowToast.getTextOfLatestToast());
        click(settings.findViewById(R.id.notify));
        click(inDialog(R.id.on));
        click(inDialog(R.id.save));
        assertTrue(DataManager.getInstance().getNotify());

        // The switch shows where a strong biometric exists; with no key store on this host there is no
        // key to encrypt the login with, so it says so and stays off.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_touchId).getVisibility());
        CompoundButton bio = settings.findViewById(R.id.swc_bio);
        click(bio);
        assertEquals("Data Error!", ShadowToast.getTextOfLatestToast());
        assertFalse(bio.isChecked());
    }

    @Test
    public void anOlderServerVersionIsNoUpdate() throws Exception {
        // 1.9 is below 1.10 as a version but above it as a string, because comparing character by
        // character finds 1 < 9 at the third place; the test expects the no-update text, so a
        // plain string comparison would fail it.
        backend.offerVersion("1.9", true);
        SettingActivity settings = openSettings();

        click(settings.findViewById(R.id.upgrade));
        assertEquals(settings.getString(R.string.text_app_new), ((TextView) inDialog(R.id.info)).getText().toString());
    }

    @Test
    public void aForcedNewerVersionBlocksTheMapUntilUpdated() throws Exception {
        backend.offerVersion("1.11", true);
        // Built straight after the splash so the update check that runs when the map opens meets
        // the offered 1.11.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTests.afterSplash()).setup().get();

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // Both the back key and onBackPressed are tried; a forced update must stay on screen after
        // each one.
        update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        update.onBackPressed();
        assertTrue("the forced update can be dismissed", update.isShowing());

        // No Play Store and no browser here: the app's own web view opens the download page.
        click(update.findViewById(R.id.updateText));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewGoogleplayActivity.class.getName(), web.getComponent().getClassName());
        WebViewGoogleplayActivity page = Robolectric.buildActivity(WebViewGoogleplayActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // The page must load the store listing for this app's package.
        assertEquals(DOWNLOAD, shadowOf(webView).getLastLoadedUrl());
        // True means the page consumed the back key, and not finishing means it stays open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
    }
}
