/*
 * A single-shot TimerTask that ThreatNotifier schedules five seconds after a severity 2 or 3 alert
 * to shut the app down. When it runs, it logs, sends a local broadcast, cancels every JobScheduler
 * job and calls finishAffinity on the current activity, or on the app context cast to Activity.
 * Any exception is logged with its message appended. The finally block always cancels and clears
 * the owner's timer, which lets ThreatNotifier arm a new one.
 */
package com.caldefen.android;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.vguard.LocalBroadcastManager;

import java.util.TimerTask;

public final class ExitTask extends TimerTask {

    public static final byte[] keyTable = {};
    public static int flags = 0x77;
    public ThreatNotifier owner;

    public ExitTask(ThreatNotifier owner) {
        this.owner = owner;
    }

    // Decodes an obfuscated string from the key table.
    public static String decodeString(int count, int offset, int key) {
        // The first byte is 0x76 - key, and each later byte subtracts the next table byte and 2.
        // Reading starts at table[0x61 - offset], and the result is 0x34 - 2 * count bytes long.
        int magic = 0x76 - key;
        int size = 0x34 - count * 0x2;
        int tableStart = 0x60 - offset;
        byte[] table = keyTable;

        byte[] chars = new byte[size];

        int i = 0;
        while (true) {
            tableStart++;
            chars[i] = (byte) magic;
            if (++i == size) {
                return new String(chars, 0);
            }
            magic = magic - table[tableStart] - 2;
        }
    }

    @Override
    public final void run() {
        DatabaseHandler handler = AppContext.databaseHandler;
        String tag = AppContext.logTag;
        byte key = keyTable[0x1d];

        String message = decodeString(key, key | 0x4c, keyTable[0x21]).intern();

        handler.log(tag, message, false);

        try {
            // Without a context, only the finally block below still runs.
            if (AppContext.getContext() != null) {
                Context ctx = AppContext.getContext();
                byte dec = keyTable[0x3b];
                String dismissAction = decodeString(dec, keyTable[0x18] + 1, keyTable[0x1d]).intern();
                Intent intent = new Intent(dismissAction);

                LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(ctx);

                broadcaster.sendBroadcast(intent);

                // 0x77 & 0x1c is 0x14, so count here is 20 while flags keeps its initial value.
                int jobKey = ExitTask.flags & 0x1c;
                String jobServiceName = decodeString(jobKey, keyTable[0x1d], keyTable[0x41]).intern();

                // If getSystemService returns null, cancelAll throws NullPointerException, which
                // the catch below handles.
                JobScheduler jobScheduler = (JobScheduler) AppContext.getContext().getSystemService(jobServiceName);

                jobScheduler.cancelAll();

                // Without a current activity, the app context is cast to Activity; a
                // ClassCastException there is also caught below.
                if (AppContext.currentActivity != null) {
                    ((Activity) AppContext.currentActivity.get()).finishAffinity();
                } else {
                    ((Activity) AppContext.getContext()).finishAffinity();
                }
            }

        } catch (Exception e) {
            AppContext.databaseHandler.log(AppContext.logTag, decodeString(-keyTable[0x35], -keyTable[0x35] | 0x4c, -keyTable[0x1f]).intern() + e.getMessage(), false);
        } finally {
            ThreatNotifier.getTimer(owner).cancel();
            ThreatNotifier.clearTimer(owner, null);
        }
    }
}
