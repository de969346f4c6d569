/*
 * Buys a power bank end to end. The buy banner on the main screen leads through ReportLostActivity
 * and a scan of station BZ0003 to the pay screen, and the wallet pays. The process and result
 * screens follow. setUp signs in and funds the wallet, and the result screen's dialog then offers
 * another eject and a report.
 */
package com.welbebex.brezze.powerbank;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.PayOrderActivity;
import com.welbebex.brezze.ui.home.impl.PbProcessActivity;
import com.welbebex.brezze.ui.home.impl.PbResultActivity;
import com.welbebex.brezze.ui.home.impl.RichScanActivity;
import com.welbebex.brezze.ui.mine.impl.FeedbackActivity;
import com.welbebex.brezze.ui.mine.impl.ReportLostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import qrscan.QrScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a power bank at a station: the drawer's buy banner, a scan, the pay screen, the pop-up wait, the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BuyTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
        // 5000 is $50, enough to cover the $35.00 price checked below.
        backend.setBalance("91234567", 5000);
    }

    @Test
    public void aPowerBankIsBoughtFromTheWalletAndPopsOut() throws Exception {
        MainActivity main = AppTests.openMain();
        AppTests.click(main.findViewById(R.id.iv_buy_banner));
        ReportLostActivity lost = AppTests.open(main, ReportLostActivity.class);
        AppTests.click(lost.findViewById(R.id.reportLost));
        RichScanActivity scanner = AppTests.open(lost, RichScanActivity.class);
        // Feeds the scanner the station's code as if it had been read; the app should open the pay
        // screen for that station.
        QrScanner.feed("https://www.rental.example/device.html?sno=BZ0003");
        PayOrderActivity pay = AppTests.open(scanner, PayOrderActivity.class);
        AppTests.idleUntil("no profile", () -> backend.requests.contains("GET api/personController/getProfile"));
        assertEquals("$ 35.00", ((TextView) pay.findViewById(R.id.tv_amount)).getText().toString());
        assertTrue(AppTests.tap(pay.getWindow().getDecorView(), "Wallet"));
        AppTests.click(pay.findViewById(R.id.btn_pay));
        // Waits until the buy request is logged and the success dialog is up.
        AppTests.idleUntil("not bought", () -> backend.requests.contains("POST api/deviceController/power-bank/buy")
                && AppTests.dialogWith("Success") != null);
        AppTests.dialogWith("Success").dismiss();

        // After the dialog is dismissed, the pay screen starts PbProcessActivity, which moves on
        // to PbResultActivity.
        PbProcessActivity process = AppTests.open(pay, PbProcessActivity.class);
        PbResultActivity result = AppTests.open(process, PbResultActivity.class);
        assertEquals("Purchase successful", ((TextView) result.findViewById(R.id.tv_state)).getText().toString());

        // "get power bank": eject again, or report
        AppTests.click(result.findViewById(R.id.tv_getPb));
        // The dialog is kept because after the eject tap the same dialog must still offer the
        // report button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTests.click(dialog.findViewById(R.id.btnEject));
        AppTests.idleUntil("no eject request", () -> backend.requests.contains("POST api/deviceController/power-bank/buy/pop-up"));
        AppTests.click(dialog.findViewById(R.id.btnReport));
        AppTests.open(result, FeedbackActivity.class);
    }
}
