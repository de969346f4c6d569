/*
 * Covers the promotions and messages screen, the used-offers list, and the rewards screen with its
 * share buttons and points history. setUp signs in and runs SplashActivity until DataManager holds
 * a system config, which every test needs. fromDrawer builds a fresh MainActivity, stores it in
 * main, clicks a drawer item and follows to the expected activity. text reads a TextView from a
 * laid-out RecyclerView row. The tests feed the backend messages or coupons, then check both the
 * rendered rows and the requests the backend recorded.
 */
package com.welbebex.brezze.promo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.response.BaseResponse;
import com.welbebex.brezze.ui.SplashActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.NewsActivity;
import com.welbebex.brezze.ui.home.impl.OffersActivity;
import com.welbebex.brezze.ui.home.impl.PointActivity;
import com.welbebex.brezze.ui.home.impl.RewardActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.welbebex.brezze.AppTests.follow;
import static org.robolectric.Shadows.shadowOf;

/** Promotions and messages, the used offers, and rewards with the points history. */
@RunWith(RobolectricTestRunner.class)
public class PromoJobsTest {

    private BackendServer backend;
    private Application app;
    /**
     * follow needs the activity that started the next one, so main is set by fromDrawer and by the
     * first test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen runs to completion here, so no test starts before the system config is
        // stored.
        AppTests.idleUntil("the splash loaded no system config", () -> DataManager.getInstance().getSystemConfig() != null);
    }

    private <T extends Activity> T fromDrawer(int item, Class<T> expected) {
        // A new MainActivity is built on every call, replacing whatever main held.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(item).performClick();
        return follow(main, expected);
    }

    /**
     * row is the index among the RecyclerView's laid-out children, not an adapter position, so
     * only rows that have been laid out can be read.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void thePromotionDialogOpensPromotionsAndTheSystemTabLoadsMore() throws Exception {
        // 21 messages is more than one page. The system tab first shows 20 items and load more
        // adds the rest, 23 items in all, with Message 21 at index 22.
        for (int i = 1; i <= 21; i++) {
            backend.postMessage("Notice " + i, "Message " + i);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits for a dialog that holds the goto_coupon view, not just any dialog.
        AppTests.idleUntil("no promotion dialog on the map", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.goto_coupon) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.goto_coupon).performClick();
        NewsActivity news = follow(main, NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.recyclerView);
        AppTests.idleUntil("no promotions", () -> list.getChildCount() >= 2);
        assertEquals("Welcome offer", text(list, 0, R.id.promotion_title));
        assertEquals("$1.50", text(list, 0, R.id.promotion_worth));
        assertEquals("Available", text(list, 0, R.id.promotion_status));

        news.findViewById(R.id.text_msg_system).performClick();
        AppTests.idleUntil("no system messages", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.contentText) != null);
        // The first page of system messages holds 20 items.
        assertEquals(20, ((NewsActivity.MultipleItemQuickAdapter) list.getAdapter()).getData().size());
        // Scrolling to the last item is what triggers the adapter's load more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTests.idleUntil("load more did not add the last page",
                () -> ((NewsActivity.MultipleItemQuickAdapter) list.getAdapter()).getData().size() == 23);
        assertEquals("Message 21", ((NewsActivity.MultipleItemQuickAdapter) list.getAdapter()).getData().get(22).getContent());
        // Exactly two getMessage requests: one for the first page and one for load more.
        assertEquals(2, Collections.frequency(backend.requests, "GET api/personController/getMessage"));

        // back on the promotions tab: its page replaces the messages
        news.findViewById(R.id.text_msg_advertising).performClick();
        NewsActivity.MultipleItemQuickAdapter adapter = (NewsActivity.MultipleItemQuickAdapter) list.getAdapter();
        // Items of type 2 are the promotions. Their page replaces the messages, leaving 2 items.
        AppTests.idleUntil("no promotions again", () -> adapter.getData().stream().anyMatch(x -> x.getItemType() == 2));
        assertEquals(2, adapter.getData().size());
    }

    @Test
    public void usedOffersListTheCouponsUsed() throws Exception {
        OffersActivity offers = fromDrawer(R.id.ll_offers, OffersActivity.class);
        AppTests.idleUntil("the used coupons were not asked", () -> backend.requests.contains("GET api/personController/myCoupon"));
        // Idling the main looper after the request lets the empty-state view's visibility be
        // applied before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, offers.findViewById(R.id.records_yet_two).getVisibility());

        // A coupon is used through the app's data layer. The first OffersActivity has already
        // loaded an empty list, so a second one is built to load it again.
        AppTests.<BaseResponse>answer("use a coupon", cb -> DataDependence.getInstance(app).useCoupon(1, 2, cb));
        OffersActivity again = Robolectric.buildActivity(OffersActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.recycler);
        AppTests.idleUntil("the used coupon is not listed", () -> list.getChildCount() == 1);
        assertTrue("the list is hidden", list.isShown());
        // The used coupon's code appears in the row's time view.
        assertEquals("FREEHOUR", text(list, 0, R.id.time));
        assertEquals(View.GONE, again.findViewById(R.id.records_yet_two).getVisibility());
    }

    @Test
    public void rewardsShareTheInviteAndShowThePointsHistory() throws Exception {
        RewardActivity reward = fromDrawer(R.id.ll_reward, RewardActivity.class);
        // The invitation code is the same userid that ends each invite link below.
        assertEquals("1001", ((TextView) reward.findViewById(R.id.invitationCode)).getText().toString());

        reward.findViewById(R.id.whatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each share button's intent is
        // read straight after its click.
        Intent whatsApp = shadowOf(reward).getNextStartedActivity();
        // The first share button targets one app by its package name.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).endsWith("/app/login.html?userid=1001"));

        reward.findViewById(R.id.facebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second share button goes through a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(reward).getNextStartedActivity().getAction());

        reward.findViewById(R.id.contacts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(reward).getNextStartedActivity();
        // The contacts button starts an SMS intent whose invite text is in the sms_body extra.
        assertEquals("smsto:", sms.getDataString());
        String invite = sms.getStringExtra("sms_body");
        assertTrue(invite, invite.endsWith("https://api.voltaro.example/app/login.html?userid=1001"));

        reward.findViewById(R.id.copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts exactly the SMS invite text on the clipboard.
        assertEquals(invite, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        reward.findViewById(R.id.history).performClick();
        PointActivity points = follow(reward, PointActivity.class);
        RecyclerView list = points.findViewById(R.id.recyclerView);
        // Three history rows. Row 0 is a deduction of 30 points and row 2 is a gain of 100.
        AppTests.idleUntil("no points history", () -> list.getChildCount() == 3);
        assertEquals("Rental paid with points", text(list, 0, R.id.reason));
        assertEquals("-30", text(list, 0, R.id.point));
        assertEquals("+100", text(list, 2, R.id.point));
    }
}
