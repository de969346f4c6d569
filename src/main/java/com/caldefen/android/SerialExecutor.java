/*
 * Runs submitted Runnables one at a time on a single background thread and manages that thread's
 * lifetime. execute replaces a shut-down executor with a fresh one and logs the swap. stop opens
 * the latch and calls shutdownExecutor, which shuts the executor down and nulls it, so later
 * execute calls drop their runnables.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialExecutor {
    public static final byte[] encodedBytes = {56, -106, -102, -90, 19, -19, -2, 18, -1, -5, 3, -31, 18, 13, 4, -13, -6, 2, -69, 83, -11, 13, -1, -16, 11, 8, -9, -78, 19, -19, -2, 18, -1, -5, 3, -31, 18, 13, 4, -13, -6, 2, -69, 71, 8, 5, -84, 83, -11, 13, -1, -16, 11, 8, -9};
    public static String TAG = SerialExecutor.class.getSimpleName();
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * stop counts this down once, so it opens on the first stop and stays open.
     */
    public CountDownLatch latch = new CountDownLatch(1);

    // Builds an obfuscated string from the delta-encoded byte table.
    public static String decodeString(int i, int i2, int i3) {
        // Output length, first byte and start index each depend linearly on one argument; each
        // further byte adds the next table entry with no offset.
        int i4 = 27 - (i3 * 24);
        int i5 = (i * 4) + 101;
        int i6 = (i2 * 3) + 25;
        byte[] bArr = encodedBytes;
        byte[] bArr2 = new byte[i6];
        int i7 = 0;
        int i8 = i6 - 1;
        while (true) {
            bArr2[i7] = (byte) i5;
            i4++;
            if (i7 != i8) {
                i5 += bArr[i4];
                i7++;
            } else {
                return new String(bArr2, 0);
            }
        }
    }

    public void shutdownExecutor() {
        if (this.executor != null) {
            byte b8 = encodedBytes[8];
            decodeString(b8 + 1, b8 + 1, -b8).intern();
            // shutdown lets queued tasks finish but accepts no new ones; nulling the field marks
            // this instance stopped.
            this.executor.shutdown();
            this.executor = null;
        }
    }

    public final void stop() {
        CountDownLatch countDownLatch = this.latch;
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        shutdownExecutor();
    }

    public final void execute(Runnable runnable) {
        ExecutorService executorService = this.executor;
        // A null executor means shutdownExecutor already ran, so the runnable is silently dropped.
        if (executorService != null) {
            // Recreate the executor if it has already been shut down
            if (executorService.isShutdown() || this.executor.isTerminated()) {
                this.executor = Executors.newSingleThreadExecutor();
                DatabaseHandler databaseHandler = AppContext.databaseHandler;
                String str = TAG;
                byte b8 = encodedBytes[8];
                databaseHandler.log(str, decodeString(b8 + 1, -b8, (-b8) - 1).intern(), false);
            }
            this.executor.execute(runnable);
        }
    }
}
