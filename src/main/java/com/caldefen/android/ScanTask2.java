/*
 * Drives two scanning passes on a background thread for a NativeScanController, reading and
 * writing its state through static accessors. Each iteration creates a ThreatCollectorImpl and a
 * ThreatCollector the first time they are needed, then runs both. Each result list goes to the
 * controller's callback, followed by a DialogQueue status update. Running is cleared after the
 * second pass, so the loop completes one iteration. An interrupt between passes, or any exception,
 * clears the flags and ends the thread without delivering the pending results.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ScanTask2 implements Runnable {
    public static final byte[] encodedTable = {};
    public static int seed = 142;
    /**
     * Controller whose running, finished, collectors, config and callback are read and changed on
     * every step of run().
     */
    public NativeScanController monitor;

    public ScanTask2(NativeScanController nativeScanController) {
        monitor = nativeScanController;
    }

    // Decodes an obfuscated string from the lookup table.
    public static String decodeString(int lengthKey, int indexKey, int valueKey) {
        byte[] table = ScanTask2.encodedTable;
        // The length is 30 - lengthKey. Each next byte adds a table entry read from 164 - indexKey
        // and then subtracts 3.
        int length = 30 - lengthKey;
        int index = 164 - indexKey;
        int value = 116 - valueKey;
        byte[] out = new byte[length];
        int pos = -1;
        int last = length - 1;
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            value = value + table[index] - 3;
            index++;
        }
    }

    // Runs both scan passes while the controller is running, reporting each result to the callback.
    @Override
    public final void run() {
        try {
            while (NativeScanController.isRunning(this.monitor)) {
                ArrayList firstResults = new ArrayList<>();
                ArrayList secondResults = new ArrayList<>();
                // The first-pass collector is built once and kept on the controller; later
                // iterations reuse it.
                if (NativeScanController.getScanResult(this.monitor) == null) {
                    NativeScanController nativeScanController = this.monitor;
                    Context context = NativeScanController.getContext(this.monitor);
                    NativeThreatsChecker nativeChecker = NativeScanController.getNativeChecker(this.monitor);
                    JSONObject configJson = NativeScanController.getConfigJson(this.monitor);
                    NativeScanController.getCallback(this.monitor);
                    NativeScanController.setScanResult(nativeScanController, new ThreatCollectorImpl(context, nativeChecker, configJson));
                    // Finished is true only from the moment the first collector is created until
                    // its results are delivered or the run is abandoned.
                    NativeScanController.setFinished(this.monitor, true);
                }
                firstResults.addAll(NativeScanController.getScanResult(this.monitor).scan());
                // The config is consumed only by the collector constructor, so it is dropped once
                // the first pass has run.
                NativeScanController.setConfigJson(this.monitor, (JSONObject) null);
                // Checked after the pass, so an interrupt during scanning discards firstResults
                // and the callback is never called for them.
                if (Thread.currentThread().isInterrupted()) {
                    byte[] table = ScanTask2.encodedTable;
                    decodeString(table[57] + 1, 34, table[162]);
                    byte key = table[149];
                    decodeString(key, key | 0x7d, table[5]);
                    AppContext.databaseHandler.log(AppContext.databaseName, decodeString(table[138], 160, table[5]), true);
                    NativeScanController.setRunning(this.monitor, false);
                    NativeScanController.setFinished(this.monitor, false);
                    return;
                }
                ThreatResultCallback callback = NativeScanController.getCallback(this.monitor);
                byte[] table = ScanTask2.encodedTable;
                // First pass results go to the callback before the second collector runs.
                callback.onResult(firstResults, decodeString(table[23], -table[8], table[149]));
                NativeScanController.setFinished(this.monitor, false);
                DialogQueue.getInstance().updateStatus(NativeScanController.getContext(this.monitor), decodeString(table[57] + 1, seed & 0x3f8, table[18]), true);
                // The second collector, like the first, is created only when the controller has
                // none.
                if (NativeScanController.getListener(this.monitor) == null) {
                    NativeScanController nativeScanController = this.monitor;
                    Context context = NativeScanController.getContext(this.monitor);
                    NativeThreatsChecker nativeChecker = NativeScanController.getNativeChecker(this.monitor);
                    NativeScanController.setListener(nativeScanController, new ThreatCollector(context, nativeChecker));
                }
                secondResults.addAll(NativeScanController.getListener(this.monitor).scan());
                // Finished was already cleared after the first callback, so only running needs
                // resetting here.
                if (Thread.currentThread().isInterrupted()) {
                    decodeString(table[57] + 1, 34, table[162]);
                    byte key = table[149];
                    decodeString(key, key | 0x48, table[5]);
                    AppContext.databaseHandler.log(AppContext.databaseName, decodeString(table[138], 96, table[5]), true);
                    NativeScanController.setRunning(this.monitor, false);
                    return;
                }
                // Cleared before the callback, so the while condition fails and the loop ends
                // after this iteration.
                NativeScanController.setRunning(this.monitor, false);
                ThreatResultCallback callback2 = NativeScanController.getCallback(this.monitor);
                byte lengthKey = table[18];
                byte indexKey = table[149];
                callback2.onResult(secondResults, decodeString(lengthKey, indexKey, indexKey));
                DialogQueue.getInstance().updateStatus(NativeScanController.getContext(this.monitor), decodeString(table[11], table[136] - 1, table[18]), true);
            }
            return;
        } catch (Exception e) {
            NativeScanController.setRunning(this.monitor, false);
            NativeScanController.setFinished(this.monitor, false);
            byte[] table = ScanTask2.encodedTable;
            decodeString(table[57] + 1, 34, table[162]);
            decodeString(table[57] + 1, 34, table[162]);
        }
    }
}
