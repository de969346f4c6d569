/*
 * Reports the names of displays other than the built-in one through a local broadcast. register
 * gets the DisplayManager, installs a DisplayChangeListener on the main looper, and at once
 * reports the displays already present. Later additions come back through dispatchDisplays. Both
 * paths go through collectDisplayNames, which skips the default display and one particular name,
 * logs each remaining display with its secure flag, and merges duplicate names. A broadcast is
 * sent only when at least one name remains.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import com.caldefen.android.vguard.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashSet;

public final class DisplayMonitor {

    public static final byte[] encodedStrings = {};

    /**
     * Created lazily by the synchronized getInstance, so every caller of getInstance shares one
     * monitor.
     */
    public static DisplayMonitor instance;
    /**
     * Becomes non-null once register has run and acts as the guard that makes later register calls
     * do nothing.
     */
    public DisplayChangeListener listener;

    public static synchronized DisplayMonitor getInstance() {
        if (instance == null) {
            instance = new DisplayMonitor();
        }
        return instance;
    }

    // called by the display listener when a display is added
    public static void dispatchDisplays(DisplayMonitor monitor, Display[] displays, Context context) {
        ArrayList displayList = collectDisplayNames(displays);
        if (!displayList.isEmpty()) {
            sendDisplayBroadcast(displayList, context);
        }
    }

    public final void register(Context context) {
        // A second registration would add another listener and report each added display twice, so
        // repeat calls return early.
        if (listener != null) {
            return;
        }

        DisplayManager displayManager = (DisplayManager) context.getSystemService(decodeString(encodedStrings[34], encodedStrings[34], encodedStrings[51]
        ));
        listener = new DisplayChangeListener(this, displayManager, context);
        // Display callbacks arrive on the main thread, whatever thread calls register.
        Handler handler = new Handler(Looper.getMainLooper());
        displayManager.registerDisplayListener(listener, handler);
        // The listener only fires for displays added after this point, so displays already
        // attached are reported here.
        broadcastDisplays(displayManager.getDisplays(), context);
    }

    public static ArrayList collectDisplayNames(Display[] displays) {
        // A set means two displays with the same name are reported once. Its order is not
        // preserved, so the order of the returned list is unspecified.
        HashSet<String> displayList = new HashSet<>();
        for (Display display : displays) {
            if (display.getDisplayId() == Display.DEFAULT_DISPLAY) {
                continue;
            }
            if (display.getName().equals(decodeString(118 - 1, encodedStrings[17], 0 - encodedStrings[36]
            ))) {
                continue;
            }

            // The secure flag appears only in the log line and does not affect whether the name is
            // collected.
            boolean isSecure = (display.getFlags() & Display.FLAG_SECURE) != 0;

            AppContext.databaseHandler.log(AppContext.logTag, decodeString(0x86, encodedStrings[10],
                    encodedStrings[86]
            ) + display.getName() +
                    decodeString(0x090, -encodedStrings[96],
                            -encodedStrings[96] | 0x068
                    ) + isSecure, false);
            displayList.add(display.getName());
        }
        return new ArrayList(displayList);
    }

    private void broadcastDisplays(Display[] displays, Context context) {
        ArrayList displayList = collectDisplayNames(displays);
        if (!displayList.isEmpty()) {
            sendDisplayBroadcast(displayList, context);
        }
    }

    /**
     * The names are carried as a single intent extra; ArrayList is Serializable, so putExtra
     * stores the list as a serializable value.
     */
    public static void sendDisplayBroadcast(ArrayList displayNames, Context context) {
        Intent intent = new Intent(decodeString(
                49, -encodedStrings[31], encodedStrings[34]
        ));
        intent.putExtra(decodeString(103, 48, encodedStrings[34]
        ),
                displayNames);
        //Send broadcast.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Decodes a string from the encoded table.
     */
    public static String decodeString(int offset, int sizeKey, int base) {
        // The first byte is 118 - base, and each later byte is the previous one minus the table
        // entry read from 148 - offset upward, plus 8. The length is sizeKey + 7, so sizeKey 48
        // gives 55 bytes. Each value keeps only its low 8 bits and becomes a char from 0 to 255.
        int value = 118 - base;
        int index = 147 - offset;
        int length = sizeKey + 7;
        byte[] data = encodedStrings;
        byte[] out = new byte[length];
        int pos = 0;
        while (true) {
            index++;
            out[pos] = (byte) value;
            if (++pos == length) {
                return new String(out, 0).intern();
            }
            value = value - data[index] + 8;
        }
    }

}
