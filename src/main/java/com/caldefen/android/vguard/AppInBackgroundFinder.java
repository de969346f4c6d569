package com.caldefen.android.vguard;

import com.caldefen.android.FinderTimerTask;

import java.util.Timer;

/**
 * Tells whether the app went to the background: an activity pause starts a short timer, a resume
 * before it fires cancels it; when it fires the app counts as having been in the background.
 */
public final class AppInBackgroundFinder {

    /**
     * A pause followed by a resume within 2 s, such as a switch between activities, does not count
     * as background.
     */
    private static final long BACKGROUND_DELAY_MS = 2000;
    private static AppInBackgroundFinder instance;

    private boolean inBackground;
    private Timer timer;

    /**
     * Created lazily, under the class lock.
     */
    public static synchronized AppInBackgroundFinder getInstance() {
        if (instance == null) {
            instance = new AppInBackgroundFinder();
        }
        return instance;
    }

    public static void setInBackground(AppInBackgroundFinder finder, boolean inBackground) {
        finder.inBackground = inBackground;
    }

    public static boolean getState(AppInBackgroundFinder finder) {
        return finder.inBackground;
    }

    public static void dispatchState(AppInBackgroundFinder finder, boolean state) {
        synchronized (finder) {
            finder.inBackground = state;
        }
    }

    public synchronized boolean wasInBackground() {
        return inBackground;
    }

    /** Called when an activity pauses. */
    public synchronized void onPaused() {
        // Cancels the timer of an earlier pause, so two pauses in a row leave only one timer
        // running.
        cancelTimer();
        // A new Timer each time, because a cancelled Timer throws IllegalStateException on
        // schedule.
        timer = new Timer();
        timer.schedule(new FinderTimerTask(this), BACKGROUND_DELAY_MS);
    }

    /** Called when an activity resumes: the app is in the foreground again. */
    public synchronized void onResumed() {
        cancelTimer();
        inBackground = false;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
