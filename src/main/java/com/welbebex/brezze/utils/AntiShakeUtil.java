package com.welbebex.brezze.utils;

import android.os.SystemClock;
import android.view.View;

/** Drops a second tap on the same view that comes too soon after the first. */
public class AntiShakeUtil {

    private static final long INTERVAL_MS = 800;

    private static int lastViewId = View.NO_ID;
    private static long lastClickTime;

    /** True when the tap repeats the last tapped view within 800 ms. */
    public static boolean isInvalidClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view.getId();
        boolean invalid = id == lastViewId && now - lastClickTime < INTERVAL_MS;
        lastViewId = id;
        lastClickTime = now;
        return invalid;
    }
}
