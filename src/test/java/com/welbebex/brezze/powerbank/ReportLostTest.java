/*
 * Rents a power bank, reports it lost and pays the buyout from the wallet, on a 360 by 1400 dp
 * screen. setUp fetches the backend and signs in before each test. The test walks from the main
 * screen to the report-lost screen and then to the payment screen. It checks the amount, pays with
 * the wallet and waits until the backend marks the rented order paid and a success dialog appears.
 * It ends by checking that the app now holds a buy record.
 */
package com.welbebex.brezze.powerbank;

import android.widget.TextView;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.PayOrderActivity;
import com.welbebex.brezze.ui.mine.impl.ReportLostActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reporting the rented power bank lost: it is bought out at the device price. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ReportLostTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
    }

    @Test
    public void theLostPowerBankIsBoughtOutFromTheWallet() throws Exception {
        // The order number returned by rent is kept so the test can ask the backend whether that
        // same order ends up paid.
        String orderNo = AppTests.rent("BZ0001");
        // The wallet is funded after renting and before the wallet payment is chosen.
        backend.setBalance("91234567", 5000);
        MainActivity main = AppTests.openMain();
        // The rent card must be on screen before the buy action is clicked; the first argument is
        // the failure message if it never shows.
        AppTests.idleUntil("no rent card", () -> main.findViewById(R.id.main_rentLayout).isShown());
        AppTests.click(main.findViewById(R.id.btn_buyAction));
        ReportLostActivity lost = AppTests.open(main, ReportLostActivity.class);
        AppTests.click(lost.findViewById(R.id.reportLost));
        PayOrderActivity pay = AppTests.open(lost, PayOrderActivity.class);
        // The amount is read only after the payment screen has asked for the profile.
        AppTests.idleUntil("no profile", () -> backend.requests.contains("GET api/personController/getProfile"));
        assertEquals("$ 35.00", ((TextView) pay.findViewById(R.id.tv_amount)).getText().toString());
        assertTrue(AppTests.tap(pay.getWindow().getDecorView(), "Wallet"));
        AppTests.click(pay.findViewById(R.id.btn_pay));
        // Both conditions must hold. The success dialog is dismissed next, before the test follows
        // the payment screen back to the main screen.
        AppTests.idleUntil("not bought out", () -> backend.isPaid(orderNo)
                && AppTests.dialogWith("Success") != null);
        AppTests.dialogWith("Success").dismiss();
        AppTests.open(pay, MainActivity.class);
        // haveBuyRecord is read from the DataManager singleton after returning to the main screen.
        assertTrue(DataManager.getInstance().haveBuyRecord);
    }
}
