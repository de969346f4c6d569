package com.welbebex.brezze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbebex.brezze.entity.BankBindResp;
import com.welbebex.brezze.entity.BorrowOneInfo;
import com.welbebex.brezze.entity.QueryBorrowResponse;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.http.request.BankRequest;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.ui.SplashActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.utils.DataManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import callback.DataCallback;

/** What the app's job tests share: the backend stand-in, waiting for its answers, a signed-in user. */
public final class AppTests {

    /**
     * Only static helpers; nothing creates an instance.
     */
    private AppTests() {
    }

    /** The backend stand-in, up, in its seed state, with brezze.api.url pointing at it. */
    public static BackendServer backend() throws Exception {
        // The property is set on every call, so each test's app reads the address that start()
        // returned; reset() then brings back the seed data, so an earlier test's rentals or cards
        // are gone.
        System.setProperty("brezze.api.url", BackendServer.start());
        BackendServer backend = BackendServer.get();
        backend.reset();
        // Drops the DataManager held in the static field from an earlier test, so the next
        // getInstance() call is left to make a new one.
        DataManager.manager = null;
        // ButterKnife's click debounce is a static flag that the next main-looper turn sets again; a
        // test that ends right after a click leaves it off, and the next test's @OnClick clicks do nothing.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The target is null because the field is static.
        debounce.setBoolean(null, true);
        // a fresh app: no tap remembered from an earlier test (whose clock ran on another timeline)
        Field lastTap = com.welbebex.brezze.utils.AntiShakeUtil.class.getDeclaredField("lastViewId");
        lastTap.setAccessible(true);
        // View.NO_ID matches no real view, so the first tap on any view counts as a new one.
        lastTap.setInt(null, View.NO_ID);
        return backend;
    }

    /** Runs the main looper until the condition holds (the app's requests run on Rx's io threads). */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s of real time. The sleep lets the io threads
        // finish, and idle() runs what they posted to the main thread.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition that never held fails with `what` as the message.
        assertTrue(what, condition.getAsBoolean());
    }

    /** Runs one of DataDependence's calls and waits for its answer (a test's set-up through the app's own calls). */
    public static <T> T answer(String what, Consumer<DataCallback<T>> call) throws InterruptedException {
        Object got = await(what, call);
        // Any String means error, empty or status. T must therefore never be String, or a real
        // answer would read as a refusal.
        assertTrue(what + ": " + got, !(got instanceof String));
        @SuppressWarnings("unchecked") T data = (T) got;
        return data;
    }

    /** Runs one of DataDependence's calls that the backend refuses (a declined card, say); returns the message. */
    public static <T> String refused(String what, Consumer<DataCallback<T>> call) throws InterruptedException {
        Object got = await(what, call);
        assertTrue(what + " was not refused", got instanceof String);
        return (String) got;
    }

    /** The call's answer: its data, or the message of an error, an empty answer or a status. */
    private static <T> Object await(String what, Consumer<DataCallback<T>> call) throws InterruptedException {
        // An array, because the anonymous callback can only write through a final reference.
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
                // Empty and status answers become Strings too, so answer() fails on them and
                // refused() accepts them.
                got[0] = "empty";
            }

            @Override
            public void onStatus(T data, int status) {
                // Only the status is kept; its data is dropped.
                got[0] = "status " + status;
            }
        });
        // Null means no answer yet. A success whose data is null never counts, and the wait times
        // out.
        idleUntil(what + ": no answer", () -> got[0] != null);
        return got[0];
    }

    /** Signs the backend's seeded user (+65 91234567) in and saves it as the app does after a login. */
    public static UserInfo signIn() throws InterruptedException {
        final UserInfo[] signedIn = new UserInfo[1];
        DataDependence.getInstance(RuntimeEnvironment.getApplication()).autoBioLogin("65", "91234567", new DataCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                signedIn[0] = data;
            }

            // Errors are ignored here; the wait below fails after about 5 s instead.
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
        // A login answer without data fails here, before anything is saved.
        assertNotNull(signedIn[0].getData());
        DataManager.getInstance().saveUserInfo(signedIn[0]);
        return signedIn[0];
    }

    /** The program's start: the splash loads the system config and the countries, and after its 3.5 s opens the next screen. */
    public static Intent afterSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil("the splash got no config", () -> DataManager.getInstance().getSystemConfig() != null && DataManager.getInstance().getCountryInfo() != null);
        // 3600 ms is the splash's 3.5 s plus 100 ms, so its delayed start has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("nothing followed the splash", next);
        return next;
    }

    /** The program's start for a signed-in user: the splash (system config, countries), then the map. */
    public static MainActivity openMain() throws InterruptedException {
        DataManager.getInstance().saveIsFirstInApp(); // past the first start, which shows the guide (home/GuideTest)
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only the config is awaited here, not the countries.
        idleUntil("the splash got no system config", () -> DataManager.getInstance().getSystemConfig() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        return open(splash, MainActivity.class);
    }

    /** Opens the screen of that class that `from` started (other started intents are passed over). */
    public static <A extends Activity> A open(Activity from, Class<A> cls) throws InterruptedException {
        // Intents for other classes are taken off the queue while searching, so they are gone
        // afterwards.
        idleUntil(cls.getSimpleName() + " did not start", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            // An intent without a component, an implicit one, is passed over too.
            while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(cls.getName()))) {
                shadowOf(from).getNextStartedActivity();
                next = shadowOf(from).peekNextStartedActivity();
            }
            return next != null;
        });
        // After the wait, the head of the queue is the intent for cls.
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Opens the screen that `from` started next (past the map's permission request); it must be of that class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only intents without a component are skipped. The first explicit one must be of
        // `expected`, or the test fails.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Taps the view as a user does, a second after the last tap (the app drops quicker repeats). */
    public static boolean click(View view) {
        // Moving the main-looper clock 1 s puts this tap past the app's minimum gap after any
        // earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean clicked = view.performClick();
        shadowOf(Looper.getMainLooper()).idle();  // ButterKnife's click listeners take taps again once this runs
        return clicked;
    }

    /** Taps the shown text (a list row's label taps its row); false when no view shows it. */
    public static boolean tap(View root, String text) {
        // Matches the exact text, and only on a shown view.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            View v = root;
            // Climbs to the nearest clickable ancestor. If there is none, the topmost view is
            // clicked and whatever performClick returns is passed on.
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return click(v);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first in child order. A match whose click returns false lets the search go
                // on, so a later view with the same text may be tapped.
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when a shown view under root has exactly this text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The showing dialog with this text, or null. */
    public static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The shown-dialogs list also keeps dialogs that were shown earlier, so isShowing()
            // leaves out the dismissed ones.
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }

    /** The signed-in user binds a card and rents a power bank at station sno (the app's own requests); its order no. */
    public static String rent(String sno) throws InterruptedException {
        DataDependence dd = DataDependence.getInstance(RuntimeEnvironment.getApplication());
        BankRequest card = new BankRequest();
        card.bank_no = "4242";
        card.bank_expire = "12/30";
        // The card id carries the station number, so rentals at different stations bind different
        // card ids.
        card.card_id = "card_" + sno;
        AppTests.<BankBindResp>answer("card", cb -> dd.bindBank(card, cb));
        AppTests.<BorrowOneInfo>answer("rent", cb -> dd.borrowOne(sno, "", cb));
        QueryBorrowResponse orders = answer("order", dd::queryOrderList);
        // The first order in the list is taken as this rental's, so the test relies on the list's
        // order once a user has more than one.
        return orders.getData().get(0).getOrderno();
    }
}
