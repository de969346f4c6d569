/*
 * Runnable that acts only when AppContext.enabledFlag is set. It then logs one decoded message for
 * the client, broadcasts a new intent whose action comes from decode, and stops the completion
 * executor. When the flag is clear it does nothing at all, not even stopping the executor.
 */
package com.caldefen.android;

import android.content.Intent;

public final class ServiceStartTask implements Runnable {
  public static final byte[] key = {};
  public VGuardImpl owner;
  public SerialExecutor completion;
  
  public ServiceStartTask(final VGuardImpl owner, final SerialExecutor completion) {
    this.owner = owner;
    this.completion = completion;
  }
  
  @Override
  public final void run() {
    if (AppContext.enabledFlag) {
      AppContext.databaseHandler.log(VGuardImpl.getClientId(), decode(key[6] + 1, key[6] + 1, key[6] + 1).intern(), false);
      VGuardImpl.broadcastIntent(owner, new Intent(decode(-key[6], -key[6], -key[6]).intern()));
      completion.stop();
    }
  }
  
  // Rebuilds a string from the byte table.
  public static String decode(int offset, int length, int start) {
    // Output length is length*26 + 23 and the first byte is start*32 + 86; length 0 gives 23
    // bytes. Each later byte adds the table entry plus 3, read from index offset*22 + 4 on.
    int initial = start * 32 + 86;
    byte[] table = ServiceStartTask.key;
    int index = offset * 22 + 4;
    byte[] out = new byte[length * 26 + 23];
    int last = out.length - 1;
    int current;
    int pos;
    for (pos = 0, current = initial; true; ++pos) {
      out[pos] = (byte)current;
      if (pos == last) {
        return new String(out, 0);
      }
      current = current + table[index] + 3;
      ++index;
    }
  }
}
