/*
 * Base activity that creates the engine in onCreate, wraps it in an ActivityLifecycleHook and
 * registers a VGuardBroadcastReceiver on a local action, then forwards each pause and resume to
 * the engine. If creation throws, the fields stay null and the null checks in the lifecycle
 * methods skip the forwarding.
 */
package com.caldefen.android.vguard;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import com.caldefen.android.VGuardImpl;

public class VGuardActivity extends Activity {

    public final static byte[] stringTable = {};

    // Decodes an obfuscated string out of stringTable.
    public static String decodeString(int start, int offset, int lengthUnits) {
      int length = lengthUnits * 12 + 14;
      int value = 118 - start * 32;
      int index = 16 - offset * 13;
      byte[] table = stringTable;
      byte[] decoded = new byte[length];
      int pos = 0;
      while(true) {
        int next = pos + 1;
        decoded[pos] = (byte) value;
        if(next == length) {
          return new String(decoded, 0);
        }
        index++;
        value = value + table[index] - 1;
        pos = next;
      }
    }

    public ActivityLifecycleHook lifecycleHook;
    public VGuard mVGuard;
    public VGuardBroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            mVGuard = VGuardImpl.create(this);
            // The cast requires the created instance to be a VGuardImpl; a ClassCastException
            // falls into the catch below like any creation failure.
            lifecycleHook = new ActivityLifecycleHook((VGuardImpl) mVGuard);

            receiver = new VGuardBroadcastReceiver(this);
            // Registered on this activity, so the receiver can finish it when its action arrives;
            // onDestroy removes it.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(decodeString(0, 0, 1).intern()));

        } catch(Exception e) {
            VGuardActivity.decodeString(1, 1, 0).intern();
            VGuardActivity.decodeString(1, 1, 0).intern();
        }
    }

  public void onDestroy() {
      // Unregisters only when a receiver was created, which fails to happen when onCreate threw
      // before that point.
      if (receiver!= null) {
          LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
      }
      super.onDestroy();
  }

    @Override
    public void onPause() {
        super.onPause();
        if (mVGuard != null) {
          mVGuard.onPause(lifecycleHook);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVGuard != null) {
          mVGuard.onResume(lifecycleHook);
        }
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void onVGuardException(Exception e) {
    }

}
