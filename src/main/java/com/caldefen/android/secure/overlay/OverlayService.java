/*
 * Runs as an unbound, sticky service that puts two transparent overlays on screen. The first is a
 * full-screen layer that ignores touches but is told of touches outside it; the second is a
 * 20-pixel strip at the bottom. onCreate builds the layout params and views and, on Android 12 and
 * later, hooks layoutListener to the current activity's root view. onStartCommand adds the
 * overlays; onDestroy broadcasts an action, unhooks the listener and removes the overlays. A touch
 * event at (0,0) while no keyboard takes text sends a broadcast, and broadcasts are logged when a
 * database handler exists.
 */
package com.caldefen.android.secure.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.caldefen.android.AppContext;
import com.caldefen.android.AppState;
import com.caldefen.android.OverlayLayoutListener;
import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.vguard.LocalBroadcastManager;

import java.lang.ref.Reference;
import java.util.Objects;

public class OverlayService extends Service implements View.OnTouchListener {
    public static final String TAG = "OverlayService";
    public static final byte[] encodedData = {
    };
    /**
     * ORed with 0x44 in onCreate to form a decodeString offset.
     */
    public static int decodeSeed = 184;

    /**
     * Created in onCreate; addOverlays and removeOverlays call topOverlay.setOnTouchListener
     * first, so onCreate must have run before them.
     */
    public LinearLayout bottomOverlay, topOverlay;
    /**
     * Set only on Android 12 and later when the listener is attached; cleared in onDestroy after
     * detaching.
     */
    public View decorView;
    public Activity hostActivity;
    /**
     * Built in onCreate; addOverlays skips any view whose params are null.
     */
    public WindowManager.LayoutParams topLayoutParams, bottomLayoutParams;
    /**
     * Becomes true only after addOnGlobalLayoutListener succeeds, so onDestroy detaches only what
     * was really attached.
     */
    public boolean listenerAttached = false;
    public OverlayLayoutListener layoutListener = new OverlayLayoutListener(this);

    // Builds an obfuscated string from the encoded table.
    public static String decodeString(int offset, int size, int start) {
        byte[] encodedBytes = encodedData;
        offset += 4;
        int key = 119 - start;
        byte[] output = new byte[size + 2];
        int n = output.length - 1;
        int index = 0;

        while (true) {
            output[index] = (byte) key;
            offset = offset + 1;
            if (index == n) {
                break;
            }
            index = index + 1;

            key += encodedBytes[offset];
        }

        return (new String(output, 0)).intern();
    }

    public static Activity getHostActivity(OverlayService x) {
        return x.hostActivity;
    }

    /**
     * These static entry points let code holding a service instance reach the private overlay
     * methods.
     */
    public static void invokeRemoveOverlays(OverlayService x) {
        x.removeOverlays();
    }

    public static void invokeAddOverlays(OverlayService x) {
        x.addOverlays();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        decodeString(653, encodedData[78], encodedData[23]);
        decodeString(59, encodedData[11], encodedData[50]);

        // Android 8 and later reject TYPE_SYSTEM_ALERT for app overlays, so
        // TYPE_APPLICATION_OVERLAY is chosen from O on.
        int sdkVersion = Build.VERSION.SDK_INT;
        // Full-screen overlay that does not take touches itself but watches touches outside it
        if (sdkVersion < Build.VERSION_CODES.O) {
            topLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

        } else {
            topLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

        }
        // Without FLAG_NOT_TOUCHABLE this 20-pixel strip takes the touches that land on it, unlike
        // the top layer; no listener is set on it.
        if (sdkVersion < Build.VERSION_CODES.O) {
            bottomLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    20, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

        } else {
            bottomLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 20,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }

        // BOTTOM gravity pins the strip to the lower screen edge.
        bottomLayoutParams.gravity = Gravity.BOTTOM;

        // The reference may be null, or may hold no activity, and both cases are checked before
        // use.
        Reference ref = AppContext.currentActivity;

        decodeString(653, encodedData[78], encodedData[23]);
        decodeString(encodedData[23] + 1, encodedData[20], encodedData[50]);
        Objects.toString(ref);
        decodeString(653, encodedData[78], encodedData[23]);
        decodeString(598, encodedData[60], encodedData[50]);

        // Below Android 12, decorView stays null and listenerAttached stays false, so onDestroy
        // skips the detach step.
        if (sdkVersion >= Build.VERSION_CODES.S) {
            if (ref != null) {

                hostActivity = (Activity) ref.get();
                if (null != hostActivity) {
                    try {
                        decorView = hostActivity.getWindow().getDecorView().getRootView();
                        ViewTreeObserver vto = decorView.getViewTreeObserver();

                        vto.addOnGlobalLayoutListener(layoutListener);
                        // An exception from getWindow or the observer lands in the catch with the
                        // flag still false, and overlay creation continues.
                        listenerAttached = true;
                        decodeString(653, encodedData[78], encodedData[23]);
                        decodeString(539, -encodedData[664], encodedData[50]);
                        Objects.toString(hostActivity);
                        decodeString(653, encodedData[78], encodedData[23]);
                        decodeString(decodeSeed | 0x44, encodedData[172], encodedData[50]);
                        Objects.toString(decorView);
                        decodeString(653, encodedData[78], encodedData[23]);
                        decodeString(175, -encodedData[322], encodedData[50]);
                        Objects.toString(layoutListener);
                    } catch (Exception ex) {
                        decodeString(653, encodedData[78], encodedData[23]);
                        decodeString(372, encodedData[79], encodedData[50]);
                        ex.getMessage();
                        ex.printStackTrace();
                    }
                }
            }
        }

        topOverlay = new LinearLayout(this);
        // A transparent background keeps the overlays from hiding the content beneath them.
        topOverlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bottomOverlay = new LinearLayout(this);
        bottomOverlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onDestroy() {
        // The broadcast goes out before the listener is detached and the overlays are removed.
        broadcastAction(decodeString(493, -encodedData[2], encodedData[39]));
        decodeString(653, encodedData[78], encodedData[23]);
        decodeString(239, encodedData[78], encodedData[50]);
        if (listenerAttached && null != decorView) {
            decodeString(653, encodedData[78], encodedData[23]);
            decodeString(131, -encodedData[63], encodedData[50]);
            Objects.toString(hostActivity);
            decodeString(653, encodedData[78], encodedData[23]);
            decodeString(398, encodedData[92], encodedData[50]);
            Objects.toString(decorView);
            decodeString(653, encodedData[78], encodedData[23]);
            decodeString(318, 53, encodedData[50]);
            Objects.toString(layoutListener);
            ViewTreeObserver vto = decorView.getViewTreeObserver();
            // Removes the same listener instance that onCreate attached.
            vto.removeGlobalOnLayoutListener(layoutListener);
            decorView = null;
            hostActivity = null;
        }
        // removeOverlays catches removeView failures, for example when the overlays were never
        // added.
        removeOverlays();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand may run many times; addOverlays removes each view before adding it, so
        // repeated starts keep one copy. START_STICKY asks the system to recreate the service
        // after it is killed.
        addOverlays();
        return Service.START_STICKY;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The casts truncate toward zero, so any coordinate between -1 and 1 counts as 0; for
        // example, x = 0.7 and y = -0.4 give (0, 0).
        int _xDelta = (int) motionEvent.getX();
        int _yDelta = (int) motionEvent.getY();
        decodeString(653, encodedData[78], encodedData[23]);
        decodeString(encodedData[64] + 1, encodedData[78], encodedData[23]);
        decodeString(471, encodedData[48], -encodedData[7]);
        if (_xDelta == 0 && _yDelta == 0) {
            if (!isKeyboardShown()) {
                byte actionOffset = encodedData[45];
                broadcastAction(decodeString(actionOffset, actionOffset & 0x29, encodedData[39]));
            }
        }
        // Returning true consumes every event delivered to this listener.
        return true;
    }

    /**
     * Reads the default display's metrics through the activity's window manager and returns their
     * height in pixels.
     */
    public static int getScreenHeight(OverlayService service, Activity activity) {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        return metrics.heightPixels;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addOverlays() {
        topOverlay.setOnTouchListener(this);
        // removeView throws when the view isn't attached, and that is caught, so the first call
        // still adds each view. Errors from addView are not caught here and reach onStartCommand.
        WindowManager windowManager = (WindowManager) getSystemService(decodeString(648, encodedData[318], encodedData[48]));
        if (windowManager != null) {
            if (topOverlay != null) {
                if (topLayoutParams != null) {
                    try {
                        windowManager.removeView(topOverlay);
                    } catch (Exception ex) {
                        decodeString(653, encodedData[78], encodedData[23]);
                        decodeString(434, -encodedData[74], encodedData[65]);
                        ex.getMessage();
                    }
                    windowManager.addView(topOverlay, topLayoutParams);
                }
            }
            if (bottomOverlay != null) {
                if (bottomLayoutParams != null) {
                    try {
                        windowManager.removeView(bottomOverlay);
                    } catch (Exception ex) {
                        decodeString(653, encodedData[78], encodedData[23]);
                        decodeString(608, encodedData[658], encodedData[65]);
                        ex.getMessage();
                    }
                    windowManager.addView(bottomOverlay, bottomLayoutParams);
                }
            }
            decodeString(653, encodedData[78], encodedData[23]);
            decodeString(encodedData[50], encodedData[20], -encodedData[15]);
        } else {
            decodeString(653, encodedData[78], encodedData[23]);
            decodeString(105, -encodedData[30], -encodedData[15]);
        }
    }

    /**
     * isAcceptingText reports whether the served view takes text input; a missing manager counts
     * as no keyboard.
     */
    private boolean isKeyboardShown() {
        InputMethodManager imm = (InputMethodManager) getSystemService(decodeString(228, encodedData[53], encodedData[11]));
        if (imm != null) {
            return imm.isAcceptingText();
        }
        return false;
    }

    public static boolean invokeIsKeyboardShown(OverlayService x) {
        return x.isKeyboardShown();
    }

    private void removeOverlays() {
        // Clearing the listener first stops touches from reaching the service once removal starts.
        topOverlay.setOnTouchListener(null);
        WindowManager windowManager = (WindowManager) getSystemService(decodeString(648, encodedData[318], encodedData[48]));
        // One try covers both removals, so a failure removing the top view also skips the bottom
        // one.
        try {
            if (windowManager != null) {
                decodeString(653, encodedData[78], encodedData[23]);
                decodeString(472, encodedData[6], encodedData[313]);
                if (topOverlay != null) {
                    windowManager.removeView(topOverlay);
                }
                if (bottomOverlay != null) {
                    windowManager.removeView(bottomOverlay);
                }
            } else {
                decodeString(653, encodedData[78], encodedData[23]);
                decodeString(578, encodedData[55], encodedData[313]);
            }
        } catch (Exception ex) {
            decodeString(653, encodedData[78], encodedData[23]);
            decodeString(287, 30, encodedData[313]);
            ex.getMessage();
        }
    }

    /**
     * Uses the command as the intent action, sends it through LocalBroadcastManager, then logs a
     * fixed prefix plus the action when AppContext.databaseHandler is set; with no handler,
     * logging is skipped.
     */
    private void broadcastAction(String command) {
        Intent payload = new Intent(command);
        LocalBroadcastManager.getInstance(this).sendBroadcast(payload);
        DatabaseHandler _Database = AppContext.databaseHandler;
        if (_Database != null) {
            _Database.log(AppContext.logTag, decodeString(122, encodedData[123], 53) + payload.getAction(), true);
        }
    }
}
