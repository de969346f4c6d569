/*
 * Checks the first-start path from the splash screen through the guide to the map, and then the
 * price plan dialog on the map. AppTests.afterSplash returns the intent that the splash would
 * start. The first call shows the guide being chosen on first start, and a second call after the
 * guide shows login being chosen instead. The local click helper idles the main looper after each
 * click, so posted dialogs and starts happen before the assertions.
 */
package com.welbebex.brezze.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.home.GuideActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.login.impl.LoginActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The first start's guide pages, and the price plan on the map. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstStartShowsTheServersGuideThenTheMap() throws Exception {
        BackendServer backend = AppTests.backend();
        Intent next = AppTests.afterSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pages = guide.findViewById(R.id.viewPager);
        // The wait ends when the pager holds the server's three pages, and the getGuide request
        // confirms they came from the backend.
        AppTests.idleUntil("the server's guide pages did not come", () -> pages.getAdapter().getCount() == 3);
        assertTrue(backend.requests.contains("GET api/systemController/getGuide"));
        // Server pages are shown with FIT_XY, so any other scale type means a bundled page is
        // still in the pager.
        for (int i = 0; i < pages.getChildCount(); i++) {
            assertEquals("a bundled page is still shown", ImageView.ScaleType.FIT_XY, ((ImageView) pages.getChildAt(i)).getScaleType());
        }
        // The enter button stays hidden until the last page, index 2 of the three, is current.
        assertEquals(View.GONE, guide.findViewById(R.id.enterBtn).getVisibility());
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.enterBtn).getVisibility());
        click(guide.findViewById(R.id.enterBtn));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Leaving the guide clears the first-start flag, which is why the second afterSplash goes
        // to login instead of the guide.
        assertFalse(DataManager.getInstance().isFirstInApp());

        assertEquals(LoginActivity.class.getName(), AppTests.afterSplash().getComponent().getClassName());
    }

    @Test
    public void thePricePlanShowsTheCostRules() throws Exception {
        AppTests.backend();
        AppTests.signIn();
        // Saving the first-start flag sends the splash to the map instead of the guide.
        DataManager.getInstance().saveIsFirstInApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTests.afterSplash()).setup().get();

        click(main.findViewById(R.id.tv_pricePlan));
        // The dialog's content and notify lines must hold exactly these two price rules.
        assertEquals("$1.50 for every 30 minutes", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.plan_content)).getText().toString());
        assertEquals("$9.00 cap per 24 hours", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.plan_notify)).getText().toString());
    }
}
