package com.welbebex.brezze;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.utils.DataManager;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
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

    /** Runs one of the app's own requests (a DataDependence call) to set a test's scene; returns its answer. */
    public static <T> T call(String what, Consumer<DataCallback<T>> request) throws InterruptedException {
        final Object[] answer = new Object[1];
        request.accept(new DataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                answer[0] = data;
            }

            @Override
            public void onError(String errorMessage) {
                answer[0] = new AssertionError(what + ": " + errorMessage);
            }

            @Override
            public void onEmpty() {
                answer[0] = new AssertionError(what + ": empty");
            }

            @Override
            public void onStatus(T data, int status) {
            }
        });
        idleUntil(what + ": no answer", () -> answer[0] != null);
        if (answer[0] instanceof AssertionError) {
            throw (AssertionError) answer[0];
        }
        @SuppressWarnings("unchecked")
        T data = (T) answer[0];
        return data;
    }
}
