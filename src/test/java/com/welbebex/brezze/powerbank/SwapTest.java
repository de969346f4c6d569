/*
 * Swaps a bought power bank at a station, on a 360 by 1400 dp screen. setUp signs in, funds the
 * wallet and buys a device through the app's DataDependence, so every test starts with a buy
 * record. paySwap walks from the map through the swap ads and the scanner to the payment screen.
 * It pays the swap fee by wallet until the swap POST reaches the backend. One test then returns
 * the old bank and asks the station to eject again. The other puts a TestScheduler in place of
 * RxJava's computation scheduler, skips a minute and takes the refund.
 */
package com.welbebex.brezze.powerbank;

import android.widget.TextView;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BuyRequest;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.PaySwapActivity;
import com.welbebex.brezze.ui.home.impl.RichScanActivity;
import com.welbebex.brezze.ui.home.impl.SwapAdsActivity;
import com.welbebex.brezze.ui.home.impl.SwapOPActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import backend.BackendServer;
import qrscan.QrScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Swapping a bought power bank for a charged one at a station. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SwapTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
        // The balance covers the later wallet payment in paySwap; it is set before the buy
        // request.
        backend.setBalance("91234567", 5000);
        BuyRequest buy = new BuyRequest();
        buy.payType = 1;
        buy.sno = "BZ0003";
        // The purchase goes through the app's own data layer with serial BZ0003, which is not the
        // station serial scanned later. The type argument names the callback's response type.
        AppTests.<PaymentInfoRes>answer("buy", cb -> DataDependence.getInstance(RuntimeEnvironment.getApplication()).buyPowerbankRequest(buy, cb));
    }

    /** Map -> swap -> ads -> scan a station -> the swap fee paid from the wallet. */
    private PaySwapActivity paySwap() throws Exception {
        MainActivity main = AppTests.openMain();
        // The swap entry on the map is clicked only once the buy record has loaded.
        AppTests.idleUntil("no buy record", () -> DataManager.getInstance().haveBuyRecord);
        AppTests.click(main.findViewById(R.id.ll_main_swap));
        SwapAdsActivity ads = AppTests.open(main, SwapAdsActivity.class);
        AppTests.click(ads.findViewById(R.id.swap_ads_scan));
        RichScanActivity scanner = AppTests.open(ads, RichScanActivity.class);
        // The QR text fed to the scanner carries station serial BZ0001, the same serial the tests
        // later pass to returnPowerBank.
        QrScanner.feed("https://www.rental.example/device.html?sno=BZ0001");
        PaySwapActivity pay = AppTests.open(scanner, PaySwapActivity.class);
        AppTests.idleUntil("no profile", () -> backend.requests.contains("GET api/personController/getProfile"));
        assertTrue(AppTests.tap(pay.getWindow().getDecorView(), "Wallet"));
        AppTests.click(pay.findViewById(R.id.btn_pay));
        // The swap POST arriving at the backend counts as paid. The payment screen is returned
        // still open, so each test follows on from it.
        AppTests.idleUntil("the swap was not paid", () -> backend.requests.contains("POST api/deviceController/power-bank/swap"));
        return pay;
    }

    @Test
    public void theBoughtPowerBankIsSwappedFromTheWallet() throws Exception {
        PaySwapActivity pay = paySwap();
        // the old power bank goes into the station, which ejects a charged one
        backend.returnPowerBank("BZ0001", "PB3001");

        SwapOPActivity swap = AppTests.open(pay, SwapOPActivity.class);
        // Step 4 is reached when the backend has been asked for the swap result and the
        // take-the-bank view is shown.
        AppTests.idleUntil("no step 4", () -> backend.requests.contains("GET api/personController/swap/result")
                && swap.findViewById(R.id.tv_getPb).isShown());
        assertEquals("Please take your new power bank", ((TextView) swap.findViewById(R.id.tv_step_notify)).getText().toString());

        // "take the power bank": eject again
        AppTests.click(swap.findViewById(R.id.tv_getPb));
        // The eject button belongs to the dialog that the take-the-bank click opens, read as the
        // latest dialog.
        AppTests.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnEject));
        AppTests.idleUntil("no eject again", () -> backend.requests.contains("POST api/deviceController/power-bank/swap/pop-up"));
    }

    @Test
    public void withoutTheOldPowerBankTheSwapIsRefundedAfterTheWait() throws Exception {
        PaySwapActivity pay = paySwap();
        // A virtual clock, so the minute-long wait takes no real time.
        TestScheduler clock = new TestScheduler();
        // The handler is installed before SwapOPActivity opens, so the timers it starts are
        // scheduled on the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            SwapOPActivity swap = AppTests.open(pay, SwapOPActivity.class);
            // Advancing 60 seconds fires every timer due within that minute, which should bring up
            // the refund button.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            AppTests.idleUntil("no refund offered after a minute", () -> swap.findViewById(R.id.btn_action).isShown());
            AppTests.click(swap.findViewById(R.id.btn_action));
            AppTests.idleUntil("not refunded", () -> backend.requests.contains("POST api/walletController/swap/refund")
                    && ShadowToast.getTextOfLatestToast() != null);
            // The toast is compared with the app's string resource, so a change in wording does
            // not break the test.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.refund_success), ShadowToast.getTextOfLatestToast());
        } finally {
            // The reset runs in finally, so later tests get the real schedulers back even when an
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }
}
