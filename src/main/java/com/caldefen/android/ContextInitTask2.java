/*
 * Runnable that initializes the SDK for the given context, then counts down the completion
 * executor's latch if one is set and shuts that executor down, so a waiting caller is released
 * only after initialization returns.
 */
package com.caldefen.android;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

public final class ContextInitTask2 implements Runnable {
  public Context context;
  public VGuardImpl owner;
  public SerialExecutor completion;

  public ContextInitTask2(final VGuardImpl owner, final Context context, final SerialExecutor completion) {
    this.owner = owner;
    this.context = context;
    this.completion = completion;
  }

  @Override
  public final void run() {
    VGuardImpl.initializeSdk(context);
    final CountDownLatch latch = completion.latch;
    if (latch != null) {
      latch.countDown();
    }
    completion.shutdownExecutor();
  }
}
