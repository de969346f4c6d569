/*
 * Runnable that carries one key/value pair and a replace flag into DatabaseHandler.doInsert. It
 * then counts down the completion executor's latch if present and shuts the executor down, so a
 * caller blocked on the latch resumes only after the insert call has returned.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.util.concurrent.CountDownLatch;

public final class DatabaseInsertTask implements Runnable {
  public String key;
  public String value;
  public boolean replace;
  public SerialExecutor completion;
  public DatabaseHandler database;
  
  public DatabaseInsertTask(final DatabaseHandler database, final String key, final String value, final boolean replace, final SerialExecutor completion) {
    this.database = database;
    this.key = key;
    this.value = value;
    this.replace = replace;
    this.completion = completion;
  }
  
  @Override
  public final void run() {
    DatabaseHandler.doInsert(database, key, value, replace);
    final CountDownLatch latch = completion.latch;
    if (latch != null) {
      latch.countDown();
    }
    completion.shutdownExecutor();
  }
}
