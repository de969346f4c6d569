package com.welbebex.brezze;

import android.content.Intent;
import android.os.Looper;

import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.ui.SplashActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.login.impl.LoginActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import backend.BackendServer;
import callback.DataCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: App, then SplashActivity, then the login screen or, for a saved user, the map. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        System.setProperty("brezze.api.url", BackendServer.start());
        backend = BackendServer.get();
        backend.reset();
    }

    /** Lets the splash's requests come back and its 3.5 s pass; returns the screen it opened. */
    private Intent afterSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 40 && DataManager.getInstance().getCountryInfo() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("nothing followed the splash", next);
        return next;
    }

    @Test
    public void newUserGetsTheLoginScreenAndTheSplashLoadsTheCountries() throws Exception {
        Intent next = afterSplash();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(backend.requests.contains("GET api/systemController/getCountry"));
        assertNotNull(DataManager.getInstance().getCountryInfo());
        assertNotNull(DataManager.getInstance().getSystemConfig());
    }

    @Test
    public void savedUserGoesToTheMap() throws Exception {
        final UserInfo[] signedIn = new UserInfo[1];
        DataDependence.getInstance(RuntimeEnvironment.getApplication()).autoBioLogin("65", "91234567", new DataCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                signedIn[0] = data;
            }

            @Override
            public void onError(String errorMessage) {
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onStatus(UserInfo data, int status) {
            }
        });
        for (int i = 0; i < 40 && signedIn[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the backend did not sign the user in", signedIn[0]);
        DataManager.getInstance().saveUserInfo(signedIn[0]);

        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
