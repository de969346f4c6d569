/*
 * Tests the web screens: the checkout page with the JavaScript bridge that the app registers on
 * its WebView, and the partner form. order makes a top-up through DataDependence and returns the
 * client secret, and it passes the order number back through an array. checkout loads the payment
 * link for that secret, fetches the same page itself, finds the payResult call in it and calls the
 * bridge with that argument. This is needed because Robolectric's WebView does not run page
 * scripts. Settling the order in the backend between two checkouts changes the result from unpaid
 * to paid.
 */
package com.welbebex.brezze.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.ChargeRequest;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.H5Activity;
import com.welbebex.brezze.ui.home.impl.RentWebActivity;
import com.welbebex.brezze.utils.Constant;
import com.welbebex.brezze.utils.web.AndroidWebInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import callback.DataCallback;

/** The web pages: the checkout page and its JS bridge, the partner form. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
    }

    /** A PayNow top-up order, as the top-up screen has the backend make it; returns its client secret. */
    private String order(String[] orderNo) throws InterruptedException {
        ChargeRequest request = new ChargeRequest();
        request.amount = 1000;
        request.payType = 8;
        // The one-element array lets the anonymous callback hand its result back; the other
        // callbacks leave it null, so a failed charge ends in the idleUntil failure and the test
        // does not hang.
        PaymentInfoRes[] made = new PaymentInfoRes[1];
        DataDependence.getInstance(RuntimeEnvironment.getApplication()).charge(request, new DataCallback<PaymentInfoRes>() {
            @Override
            public void onSuccess(PaymentInfoRes data) {
                made[0] = data;
            }

            @Override
            public void onError(String errorMessage) {
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onStatus(PaymentInfoRes data, int status) {
            }
        });
        AppTests.idleUntil("no order", () -> made[0] != null);
        // The order number goes back through the caller's array because the return value is
        // already the secret.
        orderNo[0] = made[0].getData().getOrderno();
        return made[0].getData().getClientSecret();
    }

    /** Opens the checkout page, runs its script's call of the bridge, and returns the screen's result. */
    private Intent checkout(String secret) throws Exception {
        // The Constant link template is filled with the secret and three fixed arguments and
        // appended to the base URL from the brezze.api.url system property.
        String url = System.getProperty("brezze.api.url") + String.format(Constant.Link_PAY_PIN, secret, "1", "en", "1");
        ActivityController<RentWebActivity> screen = Robolectric.buildActivity(RentWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RentWebActivity.class).putExtra("url", url)).setup();
        // The WebView is found by its type, searching anywhere inside the container.
        WebView web = find(screen.get().findViewById(R.id.container), WebView.class);
        // The shadow WebView only records the URL it loaded, so the test fetches the page itself
        // below.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The pattern captures the single-quoted argument of the script's payResult call, and find
        // fails with the page text as the message if there is none.
        Matcher call = Pattern.compile("window\\.android\\.payResult\\('(.*)'\\)").matcher(page);
        assertTrue(page, call.find());
        ((AndroidWebInterface) shadowOf(web).getJavascriptInterface("android")).payResult(call.group(1));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen must finish with RESULT_OK for both outcomes; whether the order was paid is
        // only in the result intent.
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        return shadowOf(screen.get()).getResultIntent();
    }

    /**
     * Depth-first search that returns the first view of the type, the start view included, or null
     * when none matches; only a ViewGroup has its children searched.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theCheckoutPageReportsThePaymentThroughTheBridge() throws Exception {
        String[] orderNo = new String[1];
        String secret = order(orderNo);
        Intent unpaid = checkout(secret);
        // Each default is the opposite of the expected value, so the assertion also proves that
        // the extra is present.
        assertEquals(false, unpaid.getBooleanExtra("data", true));
        assertEquals("payment not completed", unpaid.getStringExtra("reason"));

        // Settling marks the same order as paid, so a second checkout with the same secret must
        // report paid.
        backend.settleOrder(orderNo[0]);
        Intent paid = checkout(secret);
        assertEquals(true, paid.getBooleanExtra("data", false));
        assertEquals("paid", paid.getStringExtra("reason"));
    }

    @Test
    public void thePartnerFormShowsItsTitleAndPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_btn_partner).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        H5Activity form = Robolectric.buildActivity(H5Activity.class, next).setup().get();
        assertEquals("https://jinshuju.net/f/3Bb5ns", shadowOf((WebView) form.findViewById(R.id.h5_web)).getLastLoadedUrl());
        // texts gathers every text under the toolbar, so the title is found whichever view holds
        // it.
        assertTrue(texts(form.findViewById(R.id.toolBar)).contains(form.getString(R.string.text_partner)));
    }

    /**
     * Returns each TextView's text followed by "|", depth-first; a toolbar holding titles A and B
     * gives "A|B|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
