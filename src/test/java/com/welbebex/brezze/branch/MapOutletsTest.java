/*
 * With a signed-in user and a fixed GPS fix, the tests build MainActivity, find outlet markers as
 * child views of its MapView by content description, and press them by click or by a synthetic
 * touch. They then check the outlet card's texts, the intents the card and go button start, a
 * search result that moves the camera, and a coupon that leaves the outlet's list once redeemed.
 * setUp's order matters: the backend reset comes before sign-in, and permissions and the location
 * are in place before any activity is built.
 */
package com.welbebex.brezze.branch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.branch.OutletActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Outlets on the map: a device location, the outlets near it as markers, a marker's card, the outlet, navigation. */
@RunWith(RobolectricTestRunner.class)
public class MapOutletsTest {

    /**
     * Holds the backend whose request log the tests check.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTests.backend();
        AppTests.signIn();
        // Granted before MainActivity exists, so its location request finds the permissions
        // already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.2900);
        here.setLongitude(103.8500);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled first so the simulated fix is accepted; the card's distance is measured
        // from it.
        shadowOf(manager).simulateLocation(here);
    }

    /**
     * Every direct child of a MapView counts, so the list is the map's whole child set, which here
     * stands for its markers.
     */
    static List<View> markers(Activity activity) {
        List<View> found = new ArrayList<>();
        collectMarkers(activity.getWindow().getDecorView(), found);
        return found;
    }

    /**
     * The walk stops at a MapView, taking its children without looking deeper; any other ViewGroup
     * is searched recursively.
     */
    private static void collectMarkers(View view, List<View> found) {
        if (view instanceof MapView) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.add(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectMarkers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * String.valueOf turns a missing description into "null", so a marker with none never throws
     * and simply fails to match.
     */
    static View marker(Activity activity, String name) {
        for (View marker : markers(activity)) {
            if (name.equals(String.valueOf(marker.getContentDescription()))) {
                return marker;
            }
        }
        return null;
    }

    /** A finger on the view's centre, through the window as the screen gets it. */
    static void tap(Activity activity, View view) {
        // Window coordinates match what the decor view receives, so a 40x60 view at (100, 200) is
        // touched at (120, 230).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click that the touch handling posts, so the card is filled before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void markersNearTheDeviceOpenTheCardTheOutletAndNavigation() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTests.idleUntil("no outlet markers on the map", () -> marker(main, "Marina Square") != null);
        // The outlet card stays hidden until a marker is chosen.
        assertEquals(View.GONE, main.findViewById(R.id.main_branchLayout).getVisibility());

        assertTrue(backend.requests.contains("GET api/deviceController/getHomeList"));
        // Six child views under the MapView once the home list is drawn.
        assertEquals(6, markers(main).size());

        tap(main, marker(main, "Orchard Cafe"));  // a finger on the marker (on top of the centre's three), not on what lies over the map
        // The touch must pick the same outlet a click would and fill the card with it.
        assertEquals("Orchard Cafe", ((TextView) main.findViewById(R.id.home_branch_name)).getText().toString());
        // A click on another marker replaces the card, so the checks below read Marina Square's
        // data, not Orchard Cafe's.
        marker(main, "Marina Square").performClick();
        View card = main.findViewById(R.id.main_branchLayout);
        assertEquals(View.VISIBLE, card.getVisibility());
        TextView name = main.findViewById(R.id.home_branch_name);
        assertTrue("the outlet card is hidden", name.isShown());
        assertEquals("Marina Square", name.getText().toString());
        assertEquals("15", ((TextView) main.findViewById(R.id.home_rent)).getText().toString());
        assertEquals("41", ((TextView) main.findViewById(R.id.home_return)).getText().toString());
        String distance = ((TextView) main.findViewById(R.id.main_distance)).getText().toString();
        // The pattern accepts 870 to 879 m, e.g. "874m", allowing only the last digit to vary.
        assertTrue("the distance is not from the device location: " + distance, distance.matches("87\\dm"));

        // Clicking the card starts OutletActivity; only the intent is checked here.
        card.performClick();
        Intent outlet = shadowOf(main).getNextStartedActivity();
        assertEquals(OutletActivity.class.getName(), outlet.getComponent().getClassName());

        main.findViewById(R.id.main_go).performClick();
        Intent go = shadowOf(main).getNextStartedActivity();
        assertNotNull(go);
        // The address appears URL-encoded in the navigation intent's data, spaces as %20.
        assertTrue(go.getDataString(), go.getDataString().contains("6%20Raffles%20Blvd"));
    }

    @Test
    public void searchNarrowsTheOutletsAndThePickedOneCentresTheMap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTests.idleUntil("no outlet markers on the map", () -> marker(main, "Marina Square") != null);

        ViewGroup toolBar = main.findViewById(R.id.toolBar);
        // The search button is taken as the tool bar's last child rather than by id.
        toolBar.getChildAt(toolBar.getChildCount() - 1).performClick();
        // Started for a result, so the pick can be handed back to main below.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), open.intent.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open.intent).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        AppTests.idleUntil("the search list did not load", () -> list.getAdapter().getItemCount() == 6);
        ((EditText) search.findViewById(R.id.txtTopBarSearch)).setText("Orchard");
        // Idling lets the text change's filtering reach the adapter before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView creates no row views until measured and laid out, so it is given a
        // 1080x1920 size by hand.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Orchard Cafe", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        assertTrue(search.isFinishing());

        // Robolectric does not deliver the result by itself; receiveResult replays the search
        // screen's result code and intent into main.
        shadowOf(main).receiveResult(open.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) marker(main, "Orchard Cafe").getParent()).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // The camera must sit on the picked outlet to within 1e-6 degrees.
        assertEquals(1.3017, map[0].getCameraPosition().target.latitude, 1e-6);
        assertEquals(103.8380, map[0].getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void anOutletsCouponIsRedeemedOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTests.idleUntil("no outlet markers on the map", () -> marker(main, "Bugis Junction") != null);
        marker(main, "Bugis Junction").performClick();
        // The marker click fills the card, and the card click starts this outlet's screen.
        main.findViewById(R.id.main_branchLayout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();

        OutletActivity outlet = Robolectric.buildActivity(OutletActivity.class, open).setup().get();
        RecyclerView coupons = outlet.findViewById(R.id.recyclerView);
        AppTests.idleUntil("the outlet's coupons did not load", () -> MerchantsTest.row(coupons, "$5 off a $30 spend at Bugis Junction") != null);
        // Two items while the coupon is offered; after redeeming, the count must drop to one.
        assertEquals(1 + 1, coupons.getAdapter().getItemCount());

        MerchantsTest.row(coupons, "$5 off a $30 spend at Bugis Junction").findViewById(R.id.redeem).performClick();
        // The latest dialog is the one the redeem click just showed; its confirm button sends the
        // redemption.
        ShadowDialog.getLatestDialog().findViewById(R.id.redeemed).performClick();
        AppTests.idleUntil("the coupon was not redeemed", () -> outlet.getString(R.string.text_pay_success).equals(ShadowToast.getTextOfLatestToast()));

        // A new OutletActivity from the same intent fetches the coupons afresh.
        OutletActivity again = Robolectric.buildActivity(OutletActivity.class, open).setup().get();
        // Waiting for the second myCoupon request, since the first came from the earlier screen.
        AppTests.idleUntil("the coupon list did not load again", () -> backend.requests.stream().filter("GET api/personController/myCoupon"::equals).count() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the used coupon is still offered", 1, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
