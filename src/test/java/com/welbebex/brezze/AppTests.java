package com.welbebex.brezze;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.ui.SplashActivity;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.utils.DataManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import callback.DataCallback;

/** What the app's job tests share: the backend stand-in, waiting for its answers, a signed-in user. */
public final class AppTests {

    private AppTests() {
    }

    /** The backend stand-in, up, in its seed state, with brezze.api.url pointing at it. */
    public static BackendServer backend() throws Exception {
        System.setProperty("brezze.api.url", BackendServer.start());
        BackendServer backend = BackendServer.get();
        backend.reset();
        DataManager.manager = null;
        // ButterKnife's click debounce is a static flag that the next main-looper turn sets again; a
        // test that ends right after a click leaves it off, and the next test's @OnClick clicks do nothing.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        return backend;
    }

    /** Runs the main looper until the condition holds (the app's requests run on Rx's io threads). */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Runs one of DataDependence's calls and waits for its answer (a test's set-up through the app's own calls). */
    public static <T> T answer(String what, java.util.function.Consumer<DataCallback<T>> call) throws InterruptedException {
        final Object[] got = new Object[1];
        call.accept(new DataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                got[0] = data;
            }

            @Override
            public void onError(String errorMessage) {
                got[0] = errorMessage;
            }

            @Override
            public void onEmpty() {
                got[0] = "empty";
            }

            @Override
            public void onStatus(T data, int status) {
                got[0] = "status " + status;
            }
        });
        idleUntil(what + ": no answer", () -> got[0] != null);
        assertTrue(what + ": " + got[0], !(got[0] instanceof String));
        @SuppressWarnings("unchecked") T data = (T) got[0];
        return data;
    }

    /** Signs the backend's seeded user (+65 91234567) in and saves it as the app does after a login. */
    public static UserInfo signIn() throws InterruptedException {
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
        idleUntil("the backend did not sign the user in", () -> signedIn[0] != null);
        assertNotNull(signedIn[0].getData());
        DataManager.getInstance().saveUserInfo(signedIn[0]);
        return signedIn[0];
    }

    /** The program's start: the splash loads the system config and the countries, and after its 3.5 s opens the next screen. */
    public static Intent afterSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil("the splash got no config", () -> DataManager.getInstance().getSystemConfig() != null && DataManager.getInstance().getCountryInfo() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("nothing followed the splash", next);
        return next;
    }
}
