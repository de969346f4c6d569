/*
 * Checks that choosing a language and saving restarts the map in that language, and that the
 * choice is still checked when the screen opens again. choose drives one language screen: it
 * clicks a radio button and save, then checks that the screen finished and started the map on a
 * fresh task. It then builds that map from the restart intent, so the returned activity carries
 * the new configuration. The test switches to Chinese and back to English, so the switch is
 * checked in both directions.
 */
package com.welbebex.brezze.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.welbebex.brezze.AppTests;
import com.welbebex.brezze.R;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.language.LanguageActivity;
import com.welbebex.brezze.utils.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The language screen (its Settings entry is hidden by the app): the choice is saved and the map restarts in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the language on a new language screen, saves, and returns the map the app restarts with. */
    private static MainActivity choose(int language) {
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        click(screen.findViewById(language));
        click(screen.findViewById(R.id.language_btn_save));
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the old task is cleared and no
        // other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        return Robolectric.buildActivity(MainActivity.class, restart).setup().get();
    }

    @Test
    public void chineseThenEnglishAgain() throws Exception {
        AppTests.backend();
        AppTests.signIn();

        MainActivity main = choose(R.id.language_chinese);
        // The server language and the locale of both the activity and the application resources
        // must all change; checking only one would miss a half-applied switch.
        assertEquals("zh", DataManager.getInstance().getServeLanguage());
        assertEquals(Locale.SIMPLIFIED_CHINESE, main.getResources().getConfiguration().getLocales().get(0));
        assertEquals(Locale.SIMPLIFIED_CHINESE, main.getApplicationContext().getResources().getConfiguration().getLocales().get(0));

        LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // A newly opened language screen must show the saved choice as checked.
        assertTrue(((RadioButton) again.findViewById(R.id.language_chinese)).isChecked());
        main = choose(R.id.language_english);
        assertEquals("en", DataManager.getInstance().getServeLanguage());
        assertEquals(Locale.ENGLISH, main.getResources().getConfiguration().getLocales().get(0));
    }
}
