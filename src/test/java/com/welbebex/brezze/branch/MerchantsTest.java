/*
 * The test walks from the map's merchants button to the merchant list, into one merchant's detail,
 * and presses its call, navigation and scan buttons, checking each started intent and the requests
 * the backend logged. row() is also used by MapOutletsTest: it lays a RecyclerView out by hand and
 * finds the row whose address or desc text matches. Setup resets the backend, signs in and grants
 * location, notification and phone permissions before any screen is built.
 */
package com.welbebex.brezze.branch;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.branch.MerchantListActivity;
import com.welbebex.brezze.ui.branch.MerchantdetailActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.impl.RichScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby merchants: the paged list, a merchant's detail, its call, navigation and scan buttons. */
@RunWith(RobolectricTestRunner.class)
public class MerchantsTest {

    /**
     * Holds the backend whose request log shows which endpoints the screens called.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CALL_PHONE);
    }

    /**
     * The 20000-pixel height lets most rows get a view at once; null means no match yet, which
     * lets idleUntil poll until the rows load.
     */
    static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row layout may lack either field; findViewById then gives null and that field is
            // skipped.
            for (int id : new int[]{R.id.address, R.id.desc}) {
                TextView text = row.findViewById(id);
                if (text != null && name.contentEquals(text.getText())) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void merchantListOpensADetailThatCallsNavigatesAndScans() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The merchants button is pressed without waiting for the map's outlets.
        main.findViewById(R.id.main_branchs).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MerchantListActivity.class.getName(), open.getComponent().getClassName());

        MerchantListActivity merchants = Robolectric.buildActivity(MerchantListActivity.class, open).setup().get();
        RecyclerView list = merchants.findViewById(R.id.recyclerView);
        AppTests.idleUntil("no merchants listed", () -> row(list, "Marina Square") != null);
        // The list uses the v2 home-list endpoint, not the map's getHomeList.
        assertTrue(backend.requests.contains("GET api/deviceController/v2/getHomeList"));
        View marina = row(list, "Marina Square");
        assertEquals("15", ((TextView) marina.findViewById(R.id.rent)).getText().toString());
        assertNotNull(row(list, "KLCC"));

        // The row's image, not the row itself, is what opens the detail.
        marina.findViewById(R.id.itemImg).performClick();
        Intent detailIntent = shadowOf(merchants).getNextStartedActivity();
        assertEquals(MerchantdetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        MerchantdetailActivity detail = Robolectric.buildActivity(MerchantdetailActivity.class, detailIntent).setup().get();
        TextView name = detail.findViewById(R.id.shopname);
        // The shop name is filled once the detail's own request comes back, so it is polled for.
        AppTests.idleUntil("the merchant's detail did not load", () -> "Marina Square".contentEquals(name.getText()));
        assertEquals("10:00-22:00", ((TextView) detail.findViewById(R.id.text_open)).getText().toString());
        assertEquals("https://www.rental.example/marina", ((TextView) detail.findViewById(R.id.text_email)).getText().toString());
        RecyclerView cabinets = detail.findViewById(R.id.recyclerView);
        assertEquals(2, cabinets.getAdapter().getItemCount());

        detail.findViewById(R.id.text_call).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is dialled as given, in tel: form.
        assertEquals("tel:+6563391111", call.getDataString());

        detail.findViewById(R.id.btn_daohang).performClick();
        // The navigation intent's data carries the merchant's latitude and longitude as one
        // comma-joined pair.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().contains("1.2914,103.8577"));

        // No deposit and no card: the scan button leads to the scanner for a deposit, as renting does.
        detail.findViewById(R.id.btn_sao).performClick();
        // The scanner starts only after the backend answers, so the test polls for it.
        AppTests.idleUntil("the scan button opened nothing", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent scan = shadowOf(detail).getNextStartedActivity();
        assertEquals(RichScanActivity.class.getName(), scan.getComponent().getClassName());
        // The log shows the scan went through the card-and-rent check first.
        assertTrue(backend.requests.contains("POST api/walletController/isBankCardExpiredOrRent"));
    }
}
