/*
 * start builds the splash, reports it through show, advances the looper clock past the splash's
 * delay, then builds and reports whichever activity the splash started, using that same intent.
 * show and collect only read the views they are given; their one side effect is the PNG written
 * per activity class, plus the console lines. The API property is set before the splash is built,
 * so nothing in the app can run ahead of it.
 */
package com.welbebex.brezze;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbebex.brezze.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host, Robolectric (not part of the test run; the README's start
 * command runs it): the backend stand-in comes up and brezze.api.url points at it, Robolectric
 * creates App and launches SplashActivity, the clock moves past the splash, and the screen that
 * shows is printed (activity and visible texts) and saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Unlike AppTests.backend(), nothing here resets the backend or the app's static state, so
        // this run starts from whatever the JVM holds.
        System.setProperty("brezze.api.url", BackendServer.start());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        show(splash.get());
        // Four seconds on the paused main looper's clock passes the splash's 3.5 s delay; the
        // clock is simulated, so the run does not wait that long in real time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        android.content.Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        // If the splash started nothing, the run prints that and ends without failing, since this
        // is not an assertion-based test.
        if (next == null) {
            System.out.println("[start] no screen followed the splash");
            return;
        }
        // The target class is loaded by name from the intent's component, so any screen the splash
        // picks is built, with the intent's extras intact.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // A further second lets what the new screen posted to the main looper run before its texts
        // and pixels are captured.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        show(screen);
    }

    /**
     * A view not yet laid out reports zero size, so 1080x1920 is used instead: a width of 0
     * becomes 1080, while a measured 720 stays 720.
     */
    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[start] " + activity.getClass().getSimpleName() + ": " + texts);
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the run's working directory; a second screen of the same class
        // would overwrite the same file.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + file.getPath());
    }

    /**
     * Depth-first walk that skips a view that is not VISIBLE together with its whole subtree;
     * blank texts are dropped and kept ones are trimmed and quoted, so "  Rent " adds "Rent" and a
     * space.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.append('"').append(text.toString().trim()).append("\" ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
