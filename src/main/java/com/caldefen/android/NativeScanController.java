/*
 * Holds the state of a native threat scan and runs the scan on a single background thread.
 * startScan first posts a status update through DialogQueue. Unless a scan is already marked
 * running, it then submits a ScanTask2 built around this controller. It then shuts the executor
 * down, so no further tasks are accepted. The static accessors let other code read the context,
 * checker, result, listener, config and flags and set some of them. running and finished are
 * volatile, so a change made on one thread is seen by other threads.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class NativeScanController {

    public final Context context;
    public final ThreatResultCallback callback;
    public final NativeThreatsChecker nativeChecker;
    public ThreatScanner scanResult;
    public volatile boolean running;
    public volatile boolean finished;
    public ThreatCollector listener;
    public JSONObject configJson;
    public ExecutorService executor;
    public Future future;

    /**
     * The VGuardImpl is stored as the result callback. Both flags start false, so the first
     * startScan submits a task.
     */
    public NativeScanController(Context context, VGuardImpl callback) {
        this.context = context;
        this.callback = callback;
        this.nativeChecker = new NativeThreatsChecker();
        this.running = false;
        this.finished = false;
    }

    public static ThreatScanner getScanResult(NativeScanController r) {
        return r.scanResult;
    }

    public static Context getContext(NativeScanController r) {
        return r.context;
    }

    public static NativeThreatsChecker getNativeChecker(NativeScanController r) {
        return r.nativeChecker;
    }

    public static JSONObject getConfigJson(NativeScanController r) {
        return r.configJson;
    }

    public static ThreatResultCallback getCallback(NativeScanController r) {
        return r.callback;
    }

    public static ThreatCollector getListener(NativeScanController r) {
        return r.listener;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static ThreatScanner setScanResult(NativeScanController r, ThreatScanner t) {
        r.scanResult = t;
        return t;
    }

    // Always clears the flag; the argument is not used.
    public static boolean setRunning(NativeScanController r, boolean b) {
        r.running = false;
        return false;
    }

    public static ThreatCollector setListener(NativeScanController r, ThreatCollector t) {
        r.listener = t;
        return t;
    }

    public static JSONObject setConfigJson(NativeScanController r, JSONObject j) {
        r.configJson = null;
        return null;
    }

    public static boolean isRunning(NativeScanController r) {
        return r.running;
    }

    public static boolean setFinished(NativeScanController r, boolean b) {
        r.finished = b;
        return b;
    }

    public void startScan() {
        // The first decoded string is discarded. The second call is repeated with the same
        // arguments to give the status text.
        decodeString(encodedData[22] - 1, encodedData[66] + 1, encodedData[15]);
        decodeString(encodedData[54], encodedData[24], encodedData[51]);
        DialogQueue.getInstance().updateStatus(AppContext.getContext(),
                decodeString(encodedData[54], encodedData[24], encodedData[51]), true);

        // While running is set, a second call submits nothing new.
        if(!running) {
            running = true;
            // Each scan gets a new executor, and the task's Future is kept in future.
            this.executor = Executors.newSingleThreadExecutor();
            this.future = executor.submit(new ScanTask2(this));
        }

        // shutdown lets the submitted task finish but refuses any new task. When running was
        // already true, this acts on the executor from the earlier scan.
        executor.shutdown();
    }

    // Builds the string byte by byte, each step adjusted by the next table entry.
    public static String decodeString(int indexKey, int seedKey, int lengthKey) {
        // The walk starts after 53 minus indexKey, because index advances before each read. The
        // length is 23 minus lengthKey, and each step adds the next entry plus 2. The length check
        // comes before any read, so a one-byte string reads no entry.
        int value = 115 - seedKey;
        int index = 53 - indexKey;
        byte[] data = encodedData;
        int length = 23 - lengthKey;
        byte[] bytes = new byte[length];
        int pos = 0;
        do {
            bytes[pos] = (byte) value;
            pos++;
            index++;
            if (pos == length) {
                return new String(bytes, 0).intern();
            }
            value += data[index] + 2;
        } while (true);
    }

    /**
     * Table read by decodeString. Changing any entry, or the position of any entry, changes the
     * status strings built from it.
     */
    public static final byte[] encodedData = {95, 6, -42, -64, -1, -7, -1, -2, -9, 3, -9, -73, 81, -18, -4, 11, -17, 44, -22, 15, -16, -33, 39, -9, 0, 3, -11, -18, -4, 11, -54, -28, 81, -18, -4, 11, -80, 65, -4, 11, -13, 0, 5, -2, -9, -3, -1, -21, 15, 0, -35, 14, -4, 11, 8, -34, 14, -4, 11, -42, 45, -3, -1, -5, -15, -36, 28, 11, -13, 0, 5, -2, -9, -3, -44, -28};
}
