/*
 * Drives the rental and swap record screens under Robolectric against a BackendServer. Each test
 * builds orders through DataDependence calls, waited on with AppTests.answer, then opens
 * MainActivity, taps the drawer's records item and follows each started intent from
 * RecordsActivity to the details, report-lost and payment screens. Rows are read only after the
 * RecyclerView holds the expected item count and has been measured and laid out by hand, since a
 * RecyclerView creates no row views before layout. The last test feeds raw MotionEvents to
 * PullRefreshLayout to check a short pull and an autoRefresh made before the first layout.
 */
package com.welbebex.brezze.records;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.google.android.material.tabs.TabLayout;
import com.welbebex.brezze.entity.BorrowDetailsInfo;
import com.welbebex.brezze.entity.BorrowOneInfo;
import com.welbebex.brezze.entity.BuyRequest;
import com.welbebex.brezze.entity.SwapPayRequest;
import com.welbebex.brezze.entity.PaymentInfoRes;
import com.welbebex.brezze.entity.QueryBorrowResponse;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.ChargeRequest;
import com.welbebex.brezze.http.request.LostRequest;
import com.welbebex.brezze.refresh.PullRefreshLayout;
import com.welbebex.brezze.refresh.widget.MaterialHeader;
import com.welbebex.brezze.ui.SplashActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.PayOrderActivity;
import com.welbebex.brezze.ui.home.impl.RecordInfoActivity;
import com.welbebex.brezze.ui.home.impl.RecordsActivity;
import com.welbebex.brezze.ui.mine.impl.ReportLostActivity;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.ToolUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Rental and swap records: drawer -> RecordsActivity -> a rental -> RecordInfoActivity -> pay. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * 30 × 86,400 = 2,592,000 seconds. Because the literal is long, DAYS_30 * 1000 = 2,592,000,000
     * stays correct; an int would overflow past 2,147,483,647.
     */
    private static final long DAYS_30 = 30L * 86400;

    private BackendServer backend;
    private DataDependence dd;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
        dd = DataDependence.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The map after the splash, then a tap on the drawer item: the screen it starts. */
    private <T extends Activity> T fromDrawer(int item, Class<T> screen) throws Exception {
        MainActivity main = AppTests.openMain();
        main.findViewById(item).performClick();
        return open(main, screen);
    }

    /**
     * First asserts that an intent was started and names the expected class, then builds the
     * activity from that same intent so its extras arrive, and takes it through create, start and
     * resume with setup().
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " was not started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A rental 30 days long, returned and not paid (the wallet is empty after the deposit). */
    private String returnedUnpaidRental() throws Exception {
        backend.setBalance("91234567", 2000);
        ChargeRequest deposit = new ChargeRequest();
        deposit.payType = 1;
        AppTests.<PaymentInfoRes>answer("deposit", cb -> dd.chargeDeposit(deposit, cb));
        for (int i = 0; i < 10; i++) {   // ten short free rentals before it: the list has two pages
            AppTests.<BorrowOneInfo>answer("borrow", cb -> dd.borrowOne("BZ0001", "BZ0001", cb));
            // i % 5 + 1 cycles through 1 to 5, so i = 0 returns to PB1001 and i = 5 to PB1001
            // again. A null result would mean a return closed no order.
            assertNotNull(backend.returnPowerBank("BZ0001", "PB100" + (i % 5 + 1)));
        }
        // The ten earlier rentals were all returned, so the first open order in the query is this
        // one.
        AppTests.<BorrowOneInfo>answer("borrow", cb -> dd.borrowOne("BZ0001", "BZ0001", cb));
        QueryBorrowResponse open = AppTests.<QueryBorrowResponse>answer("open order", cb -> dd.queryOrderList(cb));
        String orderNo = open.getData().get(0).getOrderno();
        // Backdating comes before the return, so the closed order is charged for 30 days of use.
        backend.backdate(orderNo, DAYS_30);
        assertEquals(orderNo, backend.returnPowerBank("BZ0001", "PB1001"));
        return orderNo;
    }

    /** The first row of the records list, once it holds count rows, laid out. */
    private static View firstRow(RecordsActivity records, int count) throws Exception {
        RecyclerView list = records.findViewById(R.id.recyclerView);
        AppTests.idleUntil("not " + count + " rows", () -> list.getAdapter().getItemCount() == count);
        return laidOut(list);
    }

    private static View laidOut(RecyclerView list) {
        // An exact 1080 × 4000 size with layout at the origin makes the RecyclerView create and
        // bind row views; child 0 is the top row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aReturnedRentalShowsItsTimesAndPriceAndGoesToPayment() throws Exception {
        String orderNo = returnedUnpaidRental();
        // The expected times are built from the backend's own details, not from anything the
        // screen shows.
        BorrowDetailsInfo.DataBean order = AppTests.<BorrowDetailsInfo>answer("details", cb -> dd.getUseRecordDetails(orderNo, cb)).getData();
        // 30 days of use: create_time + used * 1000 must not wrap around the int range
        String times = ToolUtils.getTimeOfEnglish(order.getCreate_time()) + " - "
                + ToolUtils.getTimeOfEnglish(order.getCreate_time() + DAYS_30 * 1000);

        RecordsActivity records = fromDrawer(R.id.ll_record, RecordsActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View row = firstRow(records, 10);
        // This is called directly instead of a pull gesture. The count reaches 11 only once the
        // second page has been added to the first ten rows.
        records.onLoadMore();   // the pull up at the list's end
        AppTests.idleUntil("page 2 did not come", () -> ((RecyclerView) records.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 11);
        // The list is laid out again, so the rows bound after the second page are read rather than
        // the view from the first layout.
        row = laidOut(records.findViewById(R.id.recyclerView));
        assertEquals(times, text(row, R.id.tv_time));
        assertEquals("$ 270.00", text(row, R.id.tv_costValue));
        // 30 days × 24 = 720 hours, shown as hours:minutes:seconds.
        assertEquals("720:00:00", text(row, R.id.tv_duration));

        row.performClick();
        RecordInfoActivity info = open(records, RecordInfoActivity.class);
        AppTests.idleUntil("no details", () -> text(info, R.id.orderNoText).equals(orderNo));
        assertEquals(times, text(info, R.id.orderTimeText));
        assertEquals("$ 270.00", text(info, R.id.orderPriceText));
        assertEquals("6 Raffles Blvd, Singapore 039594", text(info, R.id.rentAddressText));
        assertEquals("6 Raffles Blvd, Singapore 039594", text(info, R.id.returnAddressText));
        assertEquals("First 5 minutes free", text(info, R.id.feel_minute));
        assertEquals("$ 3.00 per hour", text(info, R.id.hour_money));
        info.findViewById(R.id.tv_order_action).performClick();
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(4, pay.getIntExtra("type", 0));
        // 27000 is the $ 270.00 shown above, times 100.
        assertEquals(27000, pay.getIntExtra("needMoney", 0));
        assertEquals(orderNo, pay.getStringExtra("orderNo"));
    }

    @Test
    public void aRunningRentalIsBoughtOrPaidAsLostAndTheSwapTabShowsSwaps() throws Exception {
        // One balance pays for the deposit, the buy and the swap. swapNo is kept so the swap row
        // can be found later.
        backend.setBalance("91234567", 10000);
        ChargeRequest deposit = new ChargeRequest();
        deposit.payType = 1;
        AppTests.<PaymentInfoRes>answer("deposit", cb -> dd.chargeDeposit(deposit, cb));
        BuyRequest buy = new BuyRequest();
        buy.payType = 1;
        buy.sno = "BZ0002";
        AppTests.<PaymentInfoRes>answer("buy", cb -> dd.buyPowerbankRequest(buy, cb));
        SwapPayRequest swap = new SwapPayRequest();
        swap.payType = 1;
        swap.sno = "BZ0002";
        String swapNo = AppTests.<PaymentInfoRes>answer("swap", cb -> dd.paySwapPowerbank(swap, cb)).getData().getOrderno();
        AppTests.<BorrowOneInfo>answer("borrow", cb -> dd.borrowOne("BZ0001", "BZ0001", cb));
        String orderNo = AppTests.<QueryBorrowResponse>answer("open order", cb -> dd.queryOrderList(cb)).getData().get(0).getOrderno();

        RecordsActivity records = fromDrawer(R.id.ll_record, RecordsActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Only the open rental is listed: the buy and the swap do not add rows to this tab.
        View row = firstRow(records, 1);
        assertEquals(records.getString(R.string.help_buyPb), text(row, R.id.reprotLost));
        row.findViewById(R.id.reprotLost).performClick();
        assertEquals(orderNo, open(records, ReportLostActivity.class).getIntent().getStringExtra("orderNo"));

        LostRequest lost = new LostRequest();
        lost.orderno = orderNo;
        AppTests.<PaymentInfoRes>refused("report lost", cb -> dd.lostDevice(lost, cb)); // by card: declined, left to pay
        // Called directly to reload the list after the lost report changed the order's state on
        // the backend.
        records.onRefresh();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Each check lays the list out afresh, because the status text changes only after the
        // reload has been bound.
        AppTests.idleUntil("the row is not lost", () -> text(laidOut(list), R.id.tv_status).equals(records.getString(R.string.records_ReportedLost)));
        // The same button on the now-lost row starts payment instead of the report screen.
        laidOut(list).findViewById(R.id.reprotLost).performClick();
        Intent pay = shadowOf(records).getNextStartedActivity();
        assertEquals(6, pay.getIntExtra("type", 0));
        assertEquals(3500, pay.getIntExtra("needMoney", 0));   // the lost price
        assertEquals(orderNo, pay.getStringExtra("orderNo"));

        ((TabLayout) records.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppTests.idleUntil("no swap row", () -> text(laidOut(list), R.id.orderNoText).endsWith(swapNo));
        assertEquals("$3.00", text(laidOut(list), R.id.tv_swapAmount));
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer with id 0 at x 100 and meta state 0. It is recycled after dispatch
        // because obtain takes events from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets the header's animations run until it is out of sight. */
    private static void headerHidden(View header) throws Exception {
        AppTests.idleUntil("the header stays in sight", () -> {
            // Each check advances the clock by 100 ms, so the layout's 300 ms animations get the
            // chance to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return header.getVisibility() == View.INVISIBLE;
        });
    }

    @Test
    public void aTapWhileAShortPullGoesBackLetsItGoBackAndARefreshAskedForBeforeLayoutShowsTheHeader() throws Exception {
        RecordsActivity records = fromDrawer(R.id.ll_record, RecordsActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PullRefreshLayout refresh = records.findViewById(R.id.news_pullToRefresh);
        // The layout takes its first inflated child as the content, and a header added through
        // setHeaderView is appended after it.
        View header = refresh.getChildAt(1);
        headerHidden(header);   // the refresh the screen starts by itself has ended
        touch(refresh, MotionEvent.ACTION_DOWN, 100);
        // Assuming 20 px is past the touch slop, onInterceptTouchEvent takes the gesture here with
        // lastY 120. The move to 160 then reaches onTouchEvent: moveDistance = 0 + (160 − 120) ×
        // 0.5 = 20, which shows the header.
        touch(refresh, MotionEvent.ACTION_MOVE, 120);
        touch(refresh, MotionEvent.ACTION_MOVE, 160);
        touch(refresh, MotionEvent.ACTION_UP, 160);   // short of the refresh point: the header goes back
        // Right after the release, the return animation has only just started, so moveDistance is
        // still above 0.
        assertEquals(View.VISIBLE, header.getVisibility());
        // The DOWN only resets dragging; the animator is cancelled only once a move becomes a
        // drag, so the header must still finish going back.
        touch(refresh, MotionEvent.ACTION_DOWN, 300);   // a tap on the list as it starts back
        touch(refresh, MotionEvent.ACTION_UP, 300);
        headerHidden(header);

        PullRefreshLayout fresh = new PullRefreshLayout(records);
        View freshHeader = new MaterialHeader(records, fresh, 5f / 3);
        fresh.setHeaderView(freshHeader);
        // The header is not measured yet, so headerHeight() is 0. This sets refreshing and
        // animates from 0 to 0.
        fresh.autoRefresh();
        // The layout is not attached to a window, so it is measured and laid out by hand. onLayout
        // then finds refreshing with moveDistance 0 and a measured header, and animates to the
        // header height.
        fresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fresh.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, freshHeader.getVisibility());
        // After 1 s, well past 300 ms, moveDistance equals the header height. The follow gravity
        // gives height − height = 0 and the placeholder gravity gives 0 too.
        assertEquals(0f, freshHeader.getTranslationY(), 0f);   // whole, at the layout's top
    }
}
