/*
 * Receives the permission outcome and queues a GuardInitTask on a new SerialExecutor while holding
 * the VGuardImpl class lock. If the submission is rejected, it posts RetryInitTask to the main
 * thread after the builder's wait time. Once VGuardImpl.nextCounter returns more than the
 * builder's retry limit, it reports the error instead. Any other exception is reported, and the
 * settings are released on every path.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.vguard.VGuardFactory;

import java.util.concurrent.RejectedExecutionException;

public final class InitStarter implements VGuardImpl.PermissionCallback {
    public final VGuardFactory.Builder builder;
    public final Context context;

    public InitStarter(VGuardFactory.Builder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    @Override
    public final void onPermissionResult(PermissionResponse permissionResponse, String token) {
        try {
            synchronized (VGuardImpl.class) {
                byte[] table = InitStarter.decodeTable;
                // With the initial seed of 22, seed >>> 2 is 5, so this decode yields 13 bytes.
                InitStarter.decodeString(-table[4], seed >>> 2, -table[7]).intern();
                InitStarter.decodeString(table[25], table[34], -table[6]).intern();
                this.builder.getRetriesTime();
                new SerialExecutor().execute(new GuardInitTask(this, permissionResponse, token));
            }
        } catch (RejectedExecutionException rejectedExecutionException) {
            byte[] table = InitStarter.decodeTable;
            InitStarter.decodeString(-table[4], seed >>> 2, -table[7]).intern();
            byte entry = table[34];
            InitStarter.decodeString(entry, table[17], entry).intern();
            rejectedExecutionException.getMessage();
            // For example, with a retry limit of 3, counter values up to 3 schedule a retry and a
            // value of 4 reports the rejection.
            if (VGuardImpl.nextCounter() > this.builder.getRetriesTime()) {
                VGuardImpl.reportError(this.context, rejectedExecutionException);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new RetryInitTask(this), this.builder.getRetriesWaitTime());
            }
        } catch (Exception exception) {
            VGuardImpl.reportError(this.context, exception);
        } finally {
            // The finally block calls release after success and after either catch block alike.
            VGuardImpl.getSettings().release();
        }
    }

    // Decodes a string from the table.
    public static String decodeString(int indexBase, int lengthBase, int valueBase) {
        // index starts at 22 - indexBase but is increased before any read, so the first delta is
        // table[23 - indexBase]. The string has lengthBase + 8 bytes and starts at 118 - 4 *
        // valueBase; each later byte adds the entry minus 1.
        int index = 22 - indexBase;
        byte[] table = InitStarter.decodeTable;
        int value = 118 - valueBase * 4;
        int length = lengthBase + 8;
        byte[] bs = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            bs[pos] = (byte) value;
            int next = pos + 1;
            index++;
            if (pos == last) {
                return new String(bs, 0);
            }
            value = value + table[index] - 1;
            pos = next;
        }
    }

    public static final byte[] decodeTable = new byte[]{}; public static int seed = 22;
}
