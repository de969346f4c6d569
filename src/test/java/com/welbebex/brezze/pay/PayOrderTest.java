/*
 * Sets up an unpaid rental on the test backend and pays it through the map's unpaid card, the
 * order details and the pay screen. setUp rents at one station, backdates the order an hour,
 * returns it at another with an empty wallet, then tops the wallet up. payScreen walks the
 * screens, waiting for each screen's backend request and then idling the looper so the answer is
 * shown. The tests check the fee, the methods and a coupon, the declined answer of the card and
 * the other method, and a wallet payment.
 */
package com.welbebex.brezze.pay;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.PayOrderActivity;
import com.welbebex.brezze.ui.home.impl.RecordInfoActivity;
import com.welbebex.brezze.ui.home.impl.SelectCouponActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a returned, unpaid rental: the map's unpaid card, the order's details, the pay screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PayOrderTest {

    private BackendServer backend;
    private String orderNo;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
        orderNo = AppTests.rent("BZ0001");
        // 3600 seconds, so the order spans one hour, that is two 30-minute units at $1.50 each, or
        // $3.00.
        backend.backdate(orderNo, 3600);
        // The wallet is empty at the return and 1000 ($10) afterwards; the map shows the unpaid
        // card, and the pay screen can offer the wallet.
        backend.setBalance("91234567", 0);
        backend.returnPowerBank("BZ0002", "PB1001");
        backend.setBalance("91234567", 1000);
    }

    /** Map -> unpaid card -> order details -> Pay: the pay screen with the order's fee. */
    private PayOrderActivity payScreen() throws Exception {
        MainActivity main = AppTests.openMain();
        AppTests.idleUntil("no unpaid card", () -> main.findViewById(R.id.cv_unpaid_container).isShown());
        AppTests.click(main.findViewById(R.id.tv_view));
        RecordInfoActivity record = AppTests.open(main, RecordInfoActivity.class);
        AppTests.idleUntil("no order details", () -> backend.requests.contains("GET api/personController/queryBorrowDetail"));
        // The request being logged does not mean its answer is on screen; idling the main looper
        // runs the posted update before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        AppTests.click(record.findViewById(R.id.tv_order_action));
        PayOrderActivity pay = AppTests.open(record, PayOrderActivity.class);
        AppTests.idleUntil("no profile", () -> backend.requests.contains("GET api/personController/getProfile"));
        shadowOf(Looper.getMainLooper()).idle();
        return pay;
    }

    @Test
    public void theWalletPaysTheFeeLessACoupon() throws Exception {
        PayOrderActivity pay = payScreen();
        View root = pay.getWindow().getDecorView();
        // the fee of an hour ($1.50 per 30 minutes); the balance ($10) covers it, so the wallet is offered
        assertTrue(AppTests.shows(root, "$ 3.00"));
        for (String method : new String[] {"Wallet", "**** **** **** 4242", "Pay with a new card", "Google Pay", "GrabPay", "PayNow"}) {
            assertTrue(method, AppTests.shows(root, method));
        }

        AppTests.click(pay.findViewById(R.id.tv_select_coupon));
        SelectCouponActivity coupons = AppTests.open(pay, SelectCouponActivity.class);
        // The tap is retried until the coupon list has loaded and FREEHOUR was found and tapped.
        AppTests.idleUntil("no coupons", () -> AppTests.tap(coupons.getWindow().getDecorView(), "FREEHOUR"));
        // The coupon screen's result is handed back to the pay screen by hand.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, shadowOf(coupons).getResultCode(),
                shadowOf(coupons).getResultIntent());

        // The coupon takes 1.50 off the 3.00 fee, leaving 1.50.
        assertTrue(AppTests.shows(root, "1.50"));
        // GrabPay stays unpaid: the coupon is not used up by it
        assertTrue(AppTests.tap(root, "GrabPay"));
        AppTests.click(pay.findViewById(R.id.btn_pay));
        AppTests.idleUntil("no unpaid answer", () -> "Your card was declined.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppTests.tap(root, "Wallet"));
        // Choosing the wallet is saved on the backend as the default method, and that request is
        // awaited before paying.
        AppTests.idleUntil("no default pay", () -> backend.requests.contains("POST api/walletController/defaultPay"));
        AppTests.click(pay.findViewById(R.id.btn_pay));
        AppTests.idleUntil("not paid", () -> backend.isPaid(orderNo) && AppTests.dialogWith("Success") != null);
        AppTests.dialogWith("Success").dismiss();
        // Dismissing the success dialog must lead back to MainActivity.
        AppTests.open(pay, MainActivity.class);
        assertTrue(backend.requests.contains("POST api/walletController/pay"));
    }

    @Test
    public void theSavedCardAndGrabPayShowTheUnpaidAnswer() throws Exception {
        PayOrderActivity pay = payScreen();
        for (String method : new String[] {"**** **** **** 4242", "GrabPay"}) {
            // Cleared so the toast left by the first method cannot satisfy the wait for the
            // second.
            ShadowToast.reset();
            assertTrue(AppTests.tap(pay.getWindow().getDecorView(), method));
            AppTests.click(pay.findViewById(R.id.btn_pay));
            AppTests.idleUntil("no answer", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(method, "Your card was declined.", ShadowToast.getTextOfLatestToast());
            assertFalse(backend.isPaid(orderNo));
        }
    }
}
