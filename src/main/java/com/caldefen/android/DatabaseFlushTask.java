/*
 * Runnable that flushes the database through DatabaseHandler.doFlush, then counts down the
 * completion executor's latch if present and shuts the executor down, releasing any waiter only
 * after the flush returns.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.util.concurrent.CountDownLatch;

public final class DatabaseFlushTask implements Runnable {
  public DatabaseHandler database;
  public SerialExecutor completion;
  
  public DatabaseFlushTask(final DatabaseHandler database, final SerialExecutor completion) {
    this.database = database;
    this.completion = completion;
  }
  
  @Override
  public final void run() {
    DatabaseHandler.doFlush(database);
    final CountDownLatch latch = completion.latch;
    if (latch != null) {
      latch.countDown();
    }
    completion.shutdownExecutor();
  }
}
