/*
 * Tests the wallet's top-up dialog and its deposit button, on a 360 by 1400 dp screen. wallet()
 * opens the wallet from the map and waits until the top-up dialog is showing and the shop products
 * were requested. It then idles the looper so the dialog's options are bound. One test buys a
 * membership with the wallet balance. Two tests pay a top-up or the deposit with one payment
 * option and expect the decline toast, along with the charge or chargeDeposit request reaching the
 * backend.
 */
package com.welbebex.brezze.wallet;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.RentalPayActivity;
import com.welbebex.brezze.ui.home.impl.RentalPayCardActivity;
import com.welbebex.brezze.ui.home.impl.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's top-up dialog (top up, buy a membership) and its deposit button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TopUpTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
    }

    /** Map -> drawer's wallet: the wallet and its top-up dialog (charges and products loaded). */
    private WalletActivity wallet() throws Exception {
        MainActivity main = AppTests.openMain();
        AppTests.click(main.findViewById(R.id.rl_main_wallet));
        WalletActivity wallet = AppTests.open(main, WalletActivity.class);
        // Both conditions must hold, since the dialog's options come from the products request.
        AppTests.idleUntil("no top-up dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && backend.requests.contains("GET api/mallController/getShopProduct"));
        // Idling after the wait lets the loaded options be drawn, so they can be tapped by their
        // text.
        shadowOf(Looper.getMainLooper()).idle();
        return wallet;
    }

    @Test
    public void aMembershipIsPaidFromTheWallet() throws Exception {
        // The balance must cover the membership for the wallet payment to succeed.
        backend.setBalance("91234567", 5000);
        WalletActivity wallet = wallet();
        Dialog topUp = ShadowDialog.getLatestDialog();
        assertTrue(AppTests.tap(topUp.getWindow().getDecorView(), "Monthly pass"));
        RentalPayActivity pay = AppTests.open(wallet, RentalPayActivity.class);
        View root = pay.getWindow().getDecorView();
        assertTrue("the price is not shown", AppTests.shows(root, "$ 9.90"));
        assertTrue(AppTests.tap(root, "Wallet"));
        AppTests.click(pay.findViewById(R.id.btn_pay));
        AppTests.idleUntil("the membership was not paid", () -> backend.requests.contains("POST api/walletController/pay")
                && shadowOf(pay).peekNextStartedActivity() != null);
        AppTests.open(pay, WalletActivity.class);
    }

    @Test
    public void aTopUpByGrabPayShowsTheUnpaidAnswer() throws Exception {
        WalletActivity wallet = wallet();
        // The top-up option is tapped by its visible label in the dialog.
        assertTrue(AppTests.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "$20.0(+$2 Bonus)"));
        RentalPayActivity pay = AppTests.open(wallet, RentalPayActivity.class);
        View root = pay.getWindow().getDecorView();
        assertTrue("the amount is not shown", AppTests.shows(root, "$ 20.00"));
        // Choosing a new card opens RentalPayCardActivity. The payment option is then tapped on
        // the first payment screen's own view tree.
        assertTrue(AppTests.tap(root, "Pay with a new card"));
        AppTests.open(pay, RentalPayCardActivity.class);
        assertTrue(AppTests.tap(root, "GrabPay"));
        AppTests.click(pay.findViewById(R.id.btn_pay));
        AppTests.idleUntil("no answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // The unpaid answer surfaces as the decline toast, while the charge request is still
        // recorded by the backend.
        assertEquals("Your card was declined.", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.contains("POST api/walletController/charge"));
    }

    @Test
    public void theDepositByGrabPayShowsTheUnpaidAnswer() throws Exception {
        WalletActivity wallet = wallet();
        // The top-up dialog is dismissed so the wallet's deposit button can be clicked.
        ShadowDialog.getLatestDialog().dismiss();
        AppTests.click(wallet.findViewById(R.id.wallet_topup));
        RentalPayActivity pay = AppTests.open(wallet, RentalPayActivity.class);
        ShadowDialog.getLatestDialog().dismiss();  // what the deposit is for
        View root = pay.getWindow().getDecorView();
        assertTrue("the deposit is not shown", AppTests.shows(root, "$ 20.00"));
        assertTrue(AppTests.tap(root, "GrabPay"));
        AppTests.click(pay.findViewById(R.id.btn_pay));
        AppTests.idleUntil("no answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your card was declined.", ShadowToast.getTextOfLatestToast());
        // The deposit goes to chargeDeposit rather than to charge as a top-up does.
        assertTrue(backend.requests.contains("POST api/walletController/chargeDeposit"));
    }
}
