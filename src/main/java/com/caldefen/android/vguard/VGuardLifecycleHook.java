/*
 * Callbacks for pause, resume and destroy; pause and resume each receive an AppInBackgroundFinder.
 */
package com.caldefen.android.vguard;

public interface VGuardLifecycleHook {
    void onPause(AppInBackgroundFinder appVoidRunnable);

    void onResume(AppInBackgroundFinder appVoidRunnable);

    void onDestroy();
}
