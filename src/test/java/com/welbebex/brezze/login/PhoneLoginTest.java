/*
 * Walks the phone login from a cold start. The splash caches the country list and hands over to
 * the login screen, and the country picker fills the code. The OTP step refuses an empty number on
 * the device and a wrong code through the backend, and the right code reaches the map.
 * startToLogin, started and later are package helpers that GoogleLoginTest also calls; they move
 * time by driving the main looper. The end restarts the splash to check that a saved user skips
 * login and that the chosen country is kept.
 */
package com.welbebex.brezze.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.SplashActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.login.impl.LoginActivity;
import com.welbebex.brezze.ui.login.impl.PhoneLoginActivity;
import com.welbebex.brezze.ui.login.impl.SortActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and OTP, from the start: splash, login screen, country, OTP, login. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * Runs whatever the main looper has due within one more second of simulated time; tests call
     * it before tapping a button a second time or starting a second round of taps.
     */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The app from its start to the login screen (the splash caches the countries). */
    static LoginActivity startToLogin() throws Exception {
        DataManager.getInstance().saveIsFirstInApp(); // past the first start, which shows the guide (home/GuideTest)
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash fetches the countries asynchronously; polling for the cached list keeps later
        // steps from reading an empty country table.
        AppTests.idleUntil("the splash got no countries", () -> DataManager.getInstance().getCountryInfo() != null);
        // Advances the clock 3.6 seconds so the splash's delayed start of the next screen has
        // fired before its intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** Waits for the activity to start the screen cls and returns its intent. */
    static Intent started(android.app.Activity from, Class<?> cls) throws InterruptedException {
        // A one-slot array, because the lambda below cannot assign a local variable.
        Intent[] next = new Intent[1];
        AppTests.idleUntil(cls.getSimpleName() + " did not start", () -> {
            // getNextStartedActivity removes the intent it returns, so intents for other screens
            // seen while polling are dropped and each poll looks at the next started screen.
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void firstCountryPhoneAndOtpLogInAndSaveTheUser() throws Exception {
        BackendServer backend = AppTests.backend();
        LoginActivity login = startToLogin();
        login.findViewById(R.id.login_check).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        Intent toPhone = shadowOf(login).getNextStartedActivity();
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class, toPhone).setup().get();

        // the first country of the list
        phone.findViewById(R.id.tv_countryCode).performClick();
        ShadowActivity.IntentForResult toSort = shadowOf(phone).getNextStartedActivityForResult();
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, toSort.intent).setup().get();
        RecyclerView list = sort.findViewById(R.id.rv);
        // The RecyclerView has no window size here, so measuring and laying it out at 1080x1920 is
        // what creates the view holder for position 0.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(sort.isFinishing());
        // The picker's result is handed back to the phone screen by hand; clearing the started
        // queue afterwards keeps that picker intent out of later polls.
        shadowOf(phone).receiveResult(toSort.intent, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        shadowOf(phone).clearNextStartedActivities();
        assertEquals("+ 86", ((TextView) phone.findViewById(R.id.tv_countryCode)).getText().toString());

        // an empty phone: the message, no request
        EditText phoneNumber = phone.findViewById(R.id.edt_phone);
        phoneNumber.setText("");
        phone.findViewById(R.id.tv_getotp).performClick();
        assertEquals(phone.getString(R.string.Login_Alert_PhoneNum), ShadowToast.getTextOfLatestToast());
        // The OTP request appears in the backend log as encrypt-data, so its absence shows the
        // empty number was stopped before any request.
        assertFalse(backend.requests.toString().contains("encrypt-data"));

        phoneNumber.setText("13800138000");
        later();
        phone.findViewById(R.id.tv_getotp).performClick();
        AppTests.idleUntil("no OTP was sent", () -> backend.sentCode("86", "13800138000") != null);
        String code = backend.sentCode("86", "13800138000");

        // a wrong code: the message, still here
        EditText otp = phone.findViewById(R.id.edt_otp);
        // Picks a code that cannot match the sent one: if the backend sent 000000, 111111 is typed
        // instead.
        otp.setText(code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.btn_login).performClick();
        AppTests.idleUntil("no message for a wrong code", () -> "wrong code".equals(ShadowToast.getTextOfLatestToast()));
        // Null means the wrong code started no screen, so the user stays on the OTP form.
        assertEquals(null, shadowOf(phone).getNextStartedActivity());

        otp.setText(code);
        later();
        phone.findViewById(R.id.btn_login).performClick();
        started(phone, MainActivity.class);
        assertEquals("13800138000", DataManager.getInstance().getUserInfo().getData().getPhone());

        // the next start goes straight to the map, and the login dialog keeps the first country
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        // With the user saved, the same splash now starts MainActivity instead of LoginActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Reusing the first intent toPhone, a new PhoneLoginActivity must still show +86, now read
        // from what was saved rather than from the picker.
        PhoneLoginActivity again = Robolectric.buildActivity(PhoneLoginActivity.class, toPhone).setup().get();
        assertEquals("+ 86", ((TextView) again.findViewById(R.id.tv_countryCode)).getText().toString());
    }
}
