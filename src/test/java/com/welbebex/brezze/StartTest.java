/*
 * Each test resets the backend through AppTests.backend(), marks the first start as done so the
 * guide is skipped, builds the splash, waits for its country list and delay, and checks which
 * screen it started. Whether a user was saved with AppTests.signIn() beforehand is the only
 * difference between the two tests.
 */
package com.welbebex.brezze;

import android.content.Intent;
import android.os.Looper;

import com.welbebex.brezze.ui.SplashActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.login.impl.LoginActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: App, then SplashActivity, then the login screen or, for a saved user, the map. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Kept so tests can check the backend's request log, whose entries are method and path strings
     * such as "GET api/...".
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
    }

    /** Lets the splash's requests come back and its 3.5 s pass; returns the screen it opened. */
    private Intent afterSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only the country info is polled for; the system config is asserted afterwards by the
        // test that needs it.
        AppTests.idleUntil("the splash got no countries", () -> DataManager.getInstance().getCountryInfo() != null);
        // 3600 ms is 100 ms past the splash's 3.5 s wait on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("nothing followed the splash", next);
        return next;
    }

    @Test
    public void newUserGetsTheLoginScreenAndTheSplashLoadsTheCountries() throws Exception {
        DataManager.getInstance().saveIsFirstInApp(); // past the first start, which shows the guide (home/GuideTest)
        Intent next = afterSplash();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(backend.requests.contains("GET api/systemController/getCountry"));
        assertNotNull(DataManager.getInstance().getCountryInfo());
        assertNotNull(DataManager.getInstance().getSystemConfig());
    }

    @Test
    public void savedUserGoesToTheMap() throws Exception {
        DataManager.getInstance().saveIsFirstInApp();
        // signIn saves the user as a login does, so the splash finds a saved user and opens the
        // map instead of the login screen.
        AppTests.signIn();

        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
