/*
 * Broadcast receiver that logs every broadcast together with the owner's current locked state.
 * While the owner is not locked, a broadcast with one specific action locks the VOS instance held
 * by the owner's source and marks the owner locked. It then logs the lock result and rebroadcasts
 * the same intent with that result attached as a string extra. After the flag is set, later
 * broadcasts are only logged, so the lock runs once while the flag stays set.
 */
package com.caldefen.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class LockReceiver extends BroadcastReceiver {
  public static final byte[] key = {};
  public VGuardImpl owner;
  
  public LockReceiver(final VGuardImpl owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public final void onReceive(final Context context, final Intent intent) {
    decode(53, -LockReceiver.key[13], LockReceiver.key[59]);
    decode(-LockReceiver.key[43], LockReceiver.key[4], -LockReceiver.key[47]);
    intent.toString();
    AppContext.databaseHandler.log(VGuardImpl.getClientId(), decode(-LockReceiver.key[53], -LockReceiver.key[53] & 0x14, 39) + VGuardImpl.isLocked(owner), true);
    if (!VGuardImpl.isLocked(owner)) {
      // Calling equals on the decoded constant means an intent with a null action is simply
      // skipped instead of throwing.
      if (decode(89, LockReceiver.key[55], LockReceiver.key[55] | 0x41).equals(intent.getAction())) {
        if (VGuardImpl.getCelSource(owner) != null) {
          // The int returned by lockVOS is the value both logged and put into the extra below.
          final int lockResult = VGuardImpl.getCelSource(owner).vos.lockVOS();
          // Set right after locking, so a second matching broadcast does not lock again.
          VGuardImpl.setLocked(owner, true);
          decode(53, -LockReceiver.key[13], LockReceiver.key[59]);
          decode(LockReceiver.key[10], -LockReceiver.key[63], 67);
          AppContext.databaseHandler.log(VGuardImpl.getClientId(), decode(LockReceiver.key[38], LockReceiver.key[101], 39) + lockResult + decode(LockReceiver.key[38], 39, LockReceiver.key[6]), false);
          intent.setAction(intent.getAction());
          intent.putExtra(decode(116, LockReceiver.key[6], LockReceiver.key[6] | 0x4D), decode(80, LockReceiver.key[4], 39) + lockResult);
          VGuardImpl.broadcastIntent(owner, intent);
        }
      }
    }
  }
  
  // Rebuilds a string from the byte table.
  public static String decode(int offset, int length, int start) {
    // Output length is 40 - length and the first byte is start + 41; each later byte adds the
    // table entry plus 1. Index is advanced before each read, so reading starts at offset + 5; for
    // example, length 37 yields 3 bytes.
    byte[] table = LockReceiver.key;
    int size = 40 - length;
    int current = start + 41;
    int index = offset + 4;
    byte[] out = new byte[size];
    int last = out.length - 1;
    int pos = -1;
    while (true) {
      ++pos;
      out[pos] = (byte)current;
      if (pos != last) {
        ++index;
        current += table[index] + 1;
      }
      else {
        break;
      }
    }
    
    return new String(out, 0).intern();
  }
}
