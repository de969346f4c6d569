/*
 * Global-layout listener that, on each layout pass, schedules an OverlayLayoutTask 100 ms later
 * instead of acting on the layout at once.
 */
package com.caldefen.android;

import android.os.Handler;
import android.view.ViewTreeObserver;

import com.caldefen.android.secure.overlay.OverlayService;

public final class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final OverlayService service;

    public OverlayLayoutListener(OverlayService service) {
        this.service = service;
    }

    @Override
    public final void onGlobalLayout() {
        // The no-argument Handler binds to the calling thread's Looper, which for layout callbacks
        // is the UI thread.
        new Handler().postDelayed(new OverlayLayoutTask(this), 100L);
    }

}
