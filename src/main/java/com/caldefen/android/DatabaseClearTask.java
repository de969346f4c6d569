/*
 * Runnable that clears the database through DatabaseHandler.doClear, then counts down the
 * completion executor's latch if present and shuts the executor down, releasing any waiter only
 * after the clear returns.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.util.concurrent.CountDownLatch;

public final class DatabaseClearTask implements Runnable {
  public SerialExecutor completion;
  public DatabaseHandler database;
  
  public DatabaseClearTask(final DatabaseHandler database, final SerialExecutor completion) {
    this.database = database;
    this.completion = completion;
  }
  
  @Override
  public final void run() {
    DatabaseHandler.doClear(database);
    final CountDownLatch latch = completion.latch;
    if (latch != null) {
      latch.countDown();
    }
    completion.shutdownExecutor();
  }
}
