package com.caldefen.android.vguard;

import com.caldefen.android.ScanTask;

/**
 * Lifecycle hook the app passes to VGuard.onPause/onResume: a return from the background starts
 * a new threat scan and signature check (ScanTask).
 */
public class ActivityLifecycleHook implements VGuardLifecycleHook {

    private final VGuard vGuard;

    public ActivityLifecycleHook(VGuard vGuard) {
        this.vGuard = vGuard;
    }

    public static VGuard getVGuard(ActivityLifecycleHook hook) {
        return hook.vGuard;
    }

    @Override
    public void onPause(AppInBackgroundFinder finder) {
        finder.onPaused();
    }

    @Override
    public void onResume(AppInBackgroundFinder finder) {
        // Read before onResumed, which clears the flag; swapping the two calls would never start a
        // scan.
        boolean returned = finder.wasInBackground();
        finder.onResumed();
        if (returned) {
            // The scan runs on its own thread, off the thread that called onResume.
            new Thread(new ScanTask(this)).start();
        }
    }

    @Override
    public void onDestroy() {
    }
}
