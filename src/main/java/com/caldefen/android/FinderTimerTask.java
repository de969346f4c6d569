/*
 * TimerTask that, when its delay fires, marks the given AppInBackgroundFinder as in the background
 * and then dispatches that finder's current state.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.AppInBackgroundFinder;

import java.util.TimerTask;

public final class FinderTimerTask extends TimerTask {
    public AppInBackgroundFinder finder;

    public FinderTimerTask(AppInBackgroundFinder f) {
        finder = f;
    }

    @Override
    public final void run() {
        // The flag is set before getState is read, so the dispatch happens after the finder is
        // marked.
        AppInBackgroundFinder.setInBackground(this.finder, true);
        AppInBackgroundFinder foregroundAppFinder = this.finder;
        AppInBackgroundFinder.dispatchState(foregroundAppFinder, AppInBackgroundFinder.getState(foregroundAppFinder));
    }

}
