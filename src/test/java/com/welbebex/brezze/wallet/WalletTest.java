/*
 * Drives the wallet screens end to end under Robolectric against BackendServer. Each test first
 * sets server state, either through DataDependence calls or through the backend's own setters. It
 * then opens screens by clicking and follows the intents they start, waiting with
 * AppTests.idleUntil for the asynchronous loads. open() takes the started intent off the shadow
 * activity and builds the real screen from it. backend.reports is where the tests read what the
 * submitted forms sent.
 */
package com.welbebex.brezze.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.BankBindResp;
import com.welbebex.brezze.entity.BuyRequest;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.entity.WalletRecord;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.BankRequest;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.http.request.ChargeRequest;
import com.welbebex.brezze.ui.SplashActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.RecordDetailActivity;
import com.welbebex.brezze.ui.home.impl.ReportIssueActivity;
import com.welbebex.brezze.ui.home.impl.WalletActivity;
import com.welbebex.brezze.ui.home.impl.WalletDetailActivity;
import com.welbebex.brezze.ui.mine.impl.FeedbackActivity;
import com.welbebex.brezze.ui.mine.impl.RefundActivity;
import com.welbebex.brezze.ui.mine.impl.RefundReqActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balance, deposit, cards, history, a purchase's report; withdrawing the deposit; refund of a bought power bank. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The backend's setBalance and setDeposit find the user by this phone, so it has to be the
     * phone of the user AppTests.signIn signs in.
     */
    private static final String PHONE = "91234567";

    private BackendServer backend;
    private DataDependence dd;

    /**
     * Runs before each test; every helper below relies on the backend and dd set here.
     */
    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
        dd = DataDependence.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The wallet screen, reached from the map's drawer after the splash, with its three loads in. */
    private WalletActivity wallet() throws Exception {
        MainActivity main = AppTests.openMain();
        main.findViewById(R.id.rl_main_wallet).performClick();
        WalletActivity wallet = open(main, WalletActivity.class);
        // The two totals start with "$" only once the wallet answer has been applied, so later
        // asserts never read the layout's initial text.
        AppTests.idleUntil("the wallet did not load", () -> text(wallet, R.id.totalMoney).startsWith("$") && text(wallet, R.id.totaldeposit).startsWith("$"));
        return wallet;
    }

    /** Whether a screen was started (the map's permission request left aside). */
    private static boolean started(Activity from) {
        // Intents without a component, such as the map's permission request, are taken off the
        // queue here. So this method both answers and consumes: afterwards the first explicit
        // screen intent is at the head.
        while (shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return shadowOf(from).peekNextStartedActivity() != null;
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Called for its side effect of dropping the componentless intents that sit ahead of the
        // screen's intent.
        started(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " was not started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume with the captured
        // intent, so the screen reads the same extras the app passed.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View laidOut(RecyclerView list) {
        // A detached RecyclerView has no size and binds no rows. Measuring and laying it out at a
        // fixed 1080x1920 makes it bind the visible rows, so getChildAt(0) is the first shown row,
        // or null when the list is empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private int bindCard() throws Exception {
        BankRequest card = new BankRequest();
        // The backend refuses a second binding of the same card_id with 302, so each test binds
        // this card only once.
        card.card_id = "pm_card_4242";
        card.bank_no = "4242";
        card.bank_name = "Visa";
        card.bank_expire = "12/30";
        // The returned id is the server's card id; tests pass it as payType, which is how a
        // payment picks this saved card.
        return AppTests.<BankBindResp>answer("bind card", cb -> dd.bindBank(card, cb)).getData().getId();
    }

    private String buyPowerBank() throws Exception {
        BuyRequest buy = new BuyRequest();
        // payType 1 pays from the wallet balance, so the order is settled at once with no
        // settleOrder call, and the balance must cover the price.
        buy.payType = 1;
        buy.sno = "BZ0002";
        return AppTests.<PaymentInfoRes>answer("buy", cb -> dd.buyPowerbankRequest(buy, cb)).getData().getOrderno();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Only the latest dialog is looked at, so call this right after the click that opens it; a
        // missing dialog fails the test with a message.
        dialog.findViewById(R.id.right_Text).performClick();
    }

    private static Map<String, String> lastReport(BackendServer backend) {
        List<Map<String, String>> reports = backend.reports;
        assertTrue("nothing reported", !reports.isEmpty());
        // Reports are appended in arrival order, so the last entry is the form the test just
        // submitted.
        return reports.get(reports.size() - 1);
    }

    @Test
    public void walletShowsBalanceDepositCardsAndPagesItsHistoryToAPurchaseReport() throws Exception {
        int cardId = bindCard();
        // The 21 top-ups plus the purchase make 22 history records, two more than the first page
        // of 20 holds.
        for (int i = 0; i < 21; i++) {
            ChargeRequest topUp = new ChargeRequest();
            topUp.amount = 500;
            topUp.payType = cardId;
            // The backend answers a saved card's payment as declined (113), so refused is
            // expected. settleOrder then applies the top-up as if the card had been charged.
            AppTests.<PaymentInfoRes>refused("top up", cb -> dd.charge(topUp, cb));
            // Nothing else makes an order between the charge and this line, so the last order is
            // this top-up.
            backend.settleOrder(backend.lastOrderNo());
        }
        String purchase = buyPowerBank();

        WalletActivity wallet = wallet();
        assertEquals("$ 85.00", text(wallet, R.id.totalMoney));
        assertEquals("$ 0.00", text(wallet, R.id.totaldeposit));
        RecyclerView cards = wallet.findViewById(R.id.recyclerView);
        // The card list fills from a separate request, so it is awaited apart from the totals.
        AppTests.idleUntil("no saved card", () -> cards.getAdapter().getItemCount() == 1);
        assertEquals("**** **** **** 4242", ((TextView) laidOut(cards).findViewById(R.id.cardNumber)).getText().toString());

        wallet.findViewById(R.id.nextText).performClick();
        WalletDetailActivity detail = open(wallet, WalletDetailActivity.class);
        RecyclerView history = detail.findViewById(R.id.recyclerView);
        // 22 records: page 1 holds 20, load-more brings page 2
        List<WalletRecord.DataBean> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<WalletRecord.DataBean, ?>) history.getAdapter()).getData();
        AppTests.idleUntil("page 1 did not come", () -> rows.size() == 20);
        laidOut(history);
        // Showing the last loaded row is what makes the adapter ask for the next page; idling the
        // main looper lets that request go out.
        history.scrollToPosition(20);
        laidOut(history);
        shadowOf(Looper.getMainLooper()).idle();
        AppTests.idleUntil("page 2 did not come", () -> rows.size() >= 22);
        assertEquals(22, rows.size());
        // The history comes newest first, so the purchase, recorded last, is row 0.
        assertEquals(purchase, rows.get(0).getOrderNo());
        // Proves the second page came from the wallet history endpoint.
        assertTrue(backend.requests.toString(), backend.requests.contains("GET api/personController/getMessageXf"));

        history.scrollToPosition(0);
        // Back at the top, the first laid-out child is the purchase row.
        View row = laidOut(history);
        assertEquals("Purchase power bank:", ((TextView) row.findViewById(R.id.typeText)).getText().toString());
        row.findViewById(R.id.tv_detail).performClick();
        RecordDetailActivity record = open(detail, RecordDetailActivity.class);
        assertEquals(purchase, text(record, R.id.tv_transaction));
        assertEquals("$ -35.0", text(record, R.id.tv_amount));
        // The purchase was paid with payType 1, so the method shows the wallet label.
        assertEquals(record.getString(R.string.Public_Pay_Wallet), text(record, R.id.tv_method));
        record.findViewById(R.id.tv_action).performClick();
        FeedbackActivity feedback = open(record, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback)).setText("It does not charge");
        ((EditText) feedback.findViewById(R.id.feedback_email)).setText("demo@powerrent.example");
        feedback.findViewById(R.id.submit).performClick();
        AppTests.idleUntil("the report was not sent", () -> !backend.reports.isEmpty());
        assertEquals(purchase, lastReport(backend).get("orderNo"));
        // Opened from a history record rather than for a refund, the form sends refund as "false".
        assertEquals("false", lastReport(backend).get("refund"));
    }

    private RefundActivity refundScreen(String deposit) throws Exception {
        WalletActivity wallet = wallet();
        assertTrue("the history is out of reach once the deposit is paid", wallet.findViewById(R.id.nextText).isShown());
        wallet.findViewById(R.id.wallet_btn_refund).performClick();
        // The refund button waits for a server check before starting RefundActivity, so the test
        // waits until a screen was started rather than opening it at once.
        AppTests.idleUntil("the refund check did not come", () -> started(wallet));
        RefundActivity refund = open(wallet, RefundActivity.class);
        // deposit is the expected amount text without the "$ " prefix.
        assertEquals("$ " + deposit, text(refund, R.id.totaldeposit));
        refund.findViewById(R.id.refund).performClick();
        confirmDialog();
        return refund;
    }

    @Test
    public void aDepositGoesBackToItsCardElseItIsAskedForByPayNow() throws Exception {
        int cardId = bindCard();
        ChargeRequest deposit = new ChargeRequest();
        deposit.payType = cardId;
        // The deposit paid by the saved card is refused and then settled, so the deposit's payment
        // order keeps that card's id as its payType.
        AppTests.<PaymentInfoRes>refused("deposit", cb -> dd.chargeDeposit(deposit, cb));
        backend.settleOrder(backend.lastOrderNo());

        RefundActivity refund = refundScreen("20.00");
        // The withdrawal succeeds only while the paying card is still bound; success closes the
        // screen and shows the toast.
        AppTests.idleUntil("no withdrawal", refund::isFinishing);
        assertEquals(refund.getString(R.string.text_withdrawal_succ), ShadowToast.getTextOfLatestToast());

        // the card that paid is gone: 534, the PayNow request form
        AppTests.<BaseResponse>answer("unbind the card", cb -> dd.deleteBank(cardId, cb));
        // setDeposit changes only the amount. The deposit's payment order still names the unbound
        // card, so this withdrawal is answered 534.
        backend.setDeposit(PHONE, 1999);
        RefundActivity again = refundScreen("19.99");
        // The 534 answer is what makes the refund screen start the request form.
        AppTests.idleUntil("no 534", () -> started(again));
        RefundReqActivity request = open(again, RefundReqActivity.class);
        request.findViewById(R.id.btn_submit).performClick();
        // An empty submit only shows the phone prompt; nothing reaches backend.reports yet.
        assertTrue(AppTests.shows(request.getWindow().getDecorView(), request.getString(R.string.Login_Alert_PhoneNum)));
        ((EditText) request.findViewById(R.id.edt_account)).setText("81234567");
        ((EditText) request.findViewById(R.id.edt_email)).setText("demo@powerrent.example");
        request.findViewById(R.id.btn_submit).performClick();
        AppTests.idleUntil("the request was not sent", () -> !backend.reports.isEmpty());
        assertEquals("refund request", lastReport(backend).get("kind"));
        assertEquals("81234567", lastReport(backend).get("account"));
        AppTests.idleUntil("no answer", request::isFinishing);
        assertEquals(request.getString(R.string.refund_submitted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoughtPowerBankIsRefundedFromTheFeedbackForm() throws Exception {
        // 5000 cents in the wallet covers the wallet-paid buy.
        backend.setBalance(PHONE, 5000);
        String purchase = buyPowerBank();

        // as the buy result screen starts it when the power bank did not come out
        Activity buyResult = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackActivity.startForRefund(buyResult, 2, purchase, true);
        FeedbackActivity feedback = open(buyResult, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback)).setText("It was never ejected");
        ((EditText) feedback.findViewById(R.id.feedback_email)).setText("demo@powerrent.example");
        feedback.findViewById(R.id.submit).performClick();
        AppTests.idleUntil("no refund", () -> started(feedback));
        ReportIssueActivity result = open(feedback, ReportIssueActivity.class);
        // Started for a refund, the form sends refund as "true", and the backend then refunds the
        // buy order.
        assertEquals("true", lastReport(backend).get("refund"));
        // The backend builds the refund id as "re_" followed by 12 random letters or digits.
        assertTrue(text(result, R.id.tv_msg1), text(result, R.id.tv_msg1).matches("Refund ID:re_\\w{12}"));
    }
}
