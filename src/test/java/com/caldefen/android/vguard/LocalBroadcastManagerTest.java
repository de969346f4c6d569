/*
 * Registers one receiver for the scan-complete action, then walks it through send, delivery,
 * unregister and a second send. The main looper is idled by hand so the moment of delivery can be
 * seen. sendBroadcast's return value only tells whether some receiver matched; it says nothing
 * about whether onReceive has run yet.
 */
package com.caldefen.android.vguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SDK's results reach the app as local broadcasts: one process-wide manager, delivery on the
 * main thread to the receivers whose filter matches, none after unregistering.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalBroadcastManagerTest {

    @Test
    public void deliversToMatchingReceiversUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // A different Context reference from the same app must return the same instance.
        assertSame(manager, LocalBroadcastManager.getInstance(context.getApplicationContext()));
        List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        };
        manager.registerReceiver(receiver, new IntentFilter("vkey.android.vguard.SCAN_COMPLETE"));

        // true means a registered filter matched; no receiver listens for VOS_READY, so that send
        // returns false.
        assertTrue(manager.sendBroadcast(new Intent("vkey.android.vguard.SCAN_COMPLETE").putExtra("n", 1)));
        assertFalse(manager.sendBroadcast(new Intent("vkey.android.vguard.VOS_READY")));
        // Delivery is posted rather than immediate: nothing arrives until the main looper runs.
        assertTrue(received.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertEquals(1, received.get(0).getIntExtra("n", 0));

        manager.unregisterReceiver(receiver);
        // With its only receiver gone, nothing matches this action, and idling the looper again
        // delivers nothing, so the count stays at 1.
        assertFalse(manager.sendBroadcast(new Intent("vkey.android.vguard.SCAN_COMPLETE")));
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
    }
}
