/*
 * Runnable that a SerialExecutor runs for CacheFileManager.runSync: it calls checkAndUpdate, then
 * releases the waiting caller and shuts the executor down.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.VGException;

import java.util.concurrent.CountDownLatch;

public final class UpdateTask implements Runnable {
    public CacheFileManager manager;
    public String fileName;
    public ResultListener callback;
    public SerialExecutor holder;
    public VGException[] errors;

    public UpdateTask(CacheFileManager manager, String fileName, ResultListener callback, SerialExecutor holder, VGException[] errors) {
        this.manager = manager;
        this.fileName = fileName;
        this.callback = callback;
        this.holder = holder;
        this.errors = errors;
    }

    @Override
    public final void run() {
        // Any exception is wrapped and stored in the shared slot that runSync rethrows; in that
        // case the latch is not counted down and shutdownExecutor is not called.
        try {
            CacheFileManager.checkAndUpdate(manager, fileName, callback);
            CountDownLatch countDownLatch = holder.latch;
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
            holder.shutdownExecutor();
        } catch (Exception e) {
            errors[0] = new VGException(e);
        }
    }
}
