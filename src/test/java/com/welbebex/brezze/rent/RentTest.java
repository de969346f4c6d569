/*
 * Rents by scanning a station QR code from the map's scan button. The first test starts as a user
 * with no card. The scanner sends that user to the rental screen, where a card is added through
 * Stripe's widget with a test token. A second scan then starts a rental, and the rent card shows
 * the order, the start time, a running timer and a price. Returning the bank with an empty wallet
 * leaves an unpaid order that blocks scanning. The second test binds only an expired card and
 * checks that the scanner gets code 528 and nothing is borrowed.
 */
package com.welbebex.brezze.rent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.CardBrand;
import com.stripe.android.model.CardFunding;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;
import com.welbebex.brezze.AppTests;
import org.robolectric.RuntimeEnvironment;
import com.welbebex.brezze.http.request.BankRequest;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.entity.BankBindResp;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.SplashActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.AddCardActivity;
import com.welbebex.brezze.ui.home.impl.RentalActivity;
import com.welbebex.brezze.ui.home.impl.RichScanActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import backend.BackendServer;
import qrscan.QrScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Renting by scanning a station's QR code, from the map's scan button. */
@RunWith(RobolectricTestRunner.class)
public class RentTest {

    /**
     * The QR text fed to the scanner on every scan.
     */
    private static final String STATION = "https://www.rental.example/device.html?sno=BZ0001";

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
    }

    @Test
    public void aUserWithoutCardAddsOneThenScansAndTheRentCardShowsTheOrder() throws Exception {
        MainActivity main = AppTests.openMain();
        // This is the first rent check, so n is 1.
        Activity scanner = scan(main, 1);
        // no deposit and no card (501): the scanner sends the user to add one first
        QrScanner.feed(STATION);
        Activity rental = AppTests.open(scanner, RentalActivity.class);
        // The notice on the rental screen is the way to the add-card screen.
        AppTests.click(rental.findViewById(R.id.cl_notify_container));
        Activity addCard = AppTests.open(rental, AddCardActivity.class);
        CardInputWidget form = addCard.findViewById(R.id.card_input_widget);
        form.setCardNumber("4242424242424242");
        form.setExpiryDate(12, 2030);
        form.setCvcCode("123");
        // The test token must be set before the click. Without it the card is declined and nothing
        // is bound.
        Stripe.setTestToken(new Token("tok_1", new Card("card_1", "4242", 12, 2030, CardBrand.fromCode("visa"), CardFunding.Credit)));
        AppTests.click(addCard.findViewById(R.id.card_btn_add));
        // The add-card screen finishing is taken as proof that the card was bound.
        AppTests.idleUntil("the card was not bound", () -> addCard.isFinishing());

        // n counts rent checks across the whole test, so this second scan waits for a count of 2.
        scanner = scan(main, 2);
        QrScanner.feed(STATION);
        MainActivity renting = AppTests.open(scanner, MainActivity.class);
        AppTests.idleUntil("the rent card did not show", () -> renting.findViewById(R.id.main_rentLayout).isShown()
                && text(renting, R.id.main_snoText).contains("0"));
        // The first 12 characters are the 10-character prefix "Order No. " followed by the serial
        // prefix BZ.
        assertEquals("Order No. BZ", text(renting, R.id.main_snoText).substring(0, 12));
        assertTrue(text(renting, R.id.main_timeText).endsWith(" - NOW"));
        String started = text(renting, R.id.main_durationText);
        // started is captured once, and any later change in the duration text shows the timer is
        // running.
        AppTests.idleUntil("the timer does not run", () -> !started.equals(text(renting, R.id.main_durationText)));
        assertTrue(text(renting, R.id.main_priceText).startsWith("$ "));

        // returned with an empty wallet: the order is left unpaid, the next poll shows it, and it blocks scanning
        backend.setBalance("91234567", 0);
        // orderNo strips the prefix, so the backend gets the bare order number to backdate by
        // 3600.
        backend.backdate(orderNo(renting), 3600);
        backend.returnPowerBank("BZ0002", "PB1001");
        // The old screen is finished and a new MainActivity is built, so the unpaid order shows up
        // on the next poll.
        renting.finish();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTests.idleUntil("the unpaid card did not show", () -> later.findViewById(R.id.cv_unpaid_container).isShown());
        AppTests.click(later.findViewById(R.id.ll_main_scan));
        assertEquals("Please complete your current order first", ShadowToast.getTextOfLatestToast());
        // Only the two scans that passed sent a rent check. The blocked third click shows a toast
        // and sends none, so the count stays at 2.
        assertEquals(2, Collections.frequency(backend.requests, "POST api/walletController/isBankCardExpiredOrRent"));
    }

    @Test
    public void aUserWhoseOnlyCardExpiredIsSentToAddOne() throws Exception {
        BankRequest expired = new BankRequest();
        expired.bank_no = "4242";
        // run out in February of this year (or last month), the month as the app sends it: no leading zero
        java.time.YearMonth past = java.time.YearMonth.now().minusMonths(1);
        // min(month, 2) with the two-digit year always gives a past month. If it is now May, last
        // month is April, giving 2/yy of this year. If it is now February, last month is January,
        // giving 1/yy. If it is now January, last month is December of last year, giving 2/yy of
        // last year.
        expired.bank_expire = Math.min(past.getMonthValue(), 2) + "/" + past.getYear() % 100;
        expired.card_id = "card_old";
        // The expired card is bound through the app's data layer, so it is the user's only card.
        AppTests.<BankBindResp>answer("card", cb -> DataDependence.getInstance(RuntimeEnvironment.getApplication()).bindBank(expired, cb));
        MainActivity main = AppTests.openMain();
        Activity scanner = scan(main, 1);
        // every card has expired (528): the scanner sends the user to add a valid one or pay the deposit
        assertEquals(528, scanner.getIntent().getIntExtra("value", 0));
        QrScanner.feed(STATION);
        AppTests.open(scanner, RentalActivity.class);
        // No borrowOne request was made, so nothing was rented.
        assertTrue(backend.requests.stream().noneMatch(r -> r.contains("borrowOne")));
    }

    private static String orderNo(Activity main) {
        return text(main, R.id.main_snoText).substring("Order No. ".length());
    }

    /** Clicks scan on the map and opens the scanner it starts once the n-th rent check came back. */
    private Activity scan(MainActivity main, int n) throws Exception {
        AppTests.click(main.findViewById(R.id.ll_main_scan));
        // All three must hold: exactly n rent checks recorded, the main looper idle, and an
        // activity start pending from main. Only then is the scanner opened.
        AppTests.idleUntil("no rent check", () -> Collections.frequency(backend.requests, "POST api/walletController/isBankCardExpiredOrRent") == n
                && shadowOf(Looper.getMainLooper()).isIdle() && shadowOf(main).peekNextStartedActivity() != null);
        return AppTests.open(main, RichScanActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
