/*
 * Whenever a display is added, reads the DisplayManager's current display list and passes it to
 * DisplayMonitor.dispatchDisplays together with the stored monitor and context. Removals and
 * changes are ignored, so nothing is reported when a display goes away.
 */
package com.caldefen.android;

import android.content.Context;
import android.hardware.display.DisplayManager;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public DisplayMonitor monitor;
    public DisplayManager displayManager;
    public Context context;

    public DisplayChangeListener(DisplayMonitor monitor, DisplayManager manager, Context context) {
        this.monitor = monitor;
        this.displayManager = manager;
        this.context = context;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
        DisplayMonitor.dispatchDisplays(monitor, displayManager.getDisplays(), context);
    }

    @Override
    public final void onDisplayRemoved(int displayId) {}

    @Override
    public final void onDisplayChanged(int displayId) {}
}
