/*
 * Initializes the SDK with the stored context. Next it counts down the executor's latch, if there
 * is one, and shuts the executor down. A thread waiting on that latch therefore resumes only after
 * initialization has returned.
 */
package com.caldefen.android;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

public final class StartupCompleteTask implements Runnable {

    // region Default constructor
    public Context context;
    public SerialExecutor callback;

    public StartupCompleteTask(Context context, SerialExecutor callback) {
        this.context = context;
        this.callback = callback;
    }
    // endregion

    @Override
    public final void run() {
        VGuardImpl.initializeSdk(context);

        // Stop thread pool executor and fire countDownLatch
        SerialExecutor callback = this.callback;
        CountDownLatch latch = callback.latch;
        // With a null latch there is nothing to release, and the shutdown still happens.
        if (latch != null) {
            latch.countDown();
        }
        callback.shutdownExecutor();
    }
}
