/*
 * Runnable that tells the VGuard object held by an ActivityLifecycleHook to request a scan and
 * then to fetch a signature from a web service, in that order.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.ActivityLifecycleHook;

public final class ScanTask implements Runnable {
    public ActivityLifecycleHook hook;
    // Encoded string data read by decode()
    public static final byte[] table = {};

    public ScanTask(ActivityLifecycleHook s) {
        hook = s;
    }

    @Override
    public final void run() {
        ActivityLifecycleHook.getVGuard(this.hook).requestScan();
        byte[] data = table;
        decode(data[14], data[13], data[13]).intern();
        decode(data[13], data[14], data[14]).intern();
        ActivityLifecycleHook.getVGuard(this.hook).getSignatureFromWebService();
    }

    // Decodes a string from the encoded table
    public static String decode(int ofs, int len, int key) {
        // Output has 69 - key * 53 bytes and starts at 86 - ofs * 4; each next byte adds the table
        // entry at the next index, from 19 - len * 15 onward, minus 2.
        int pos = 18 - len * 15;
        int size = 69 - key * 53;
        byte[] data = table;
        int ctr = 86 - ofs * 4;
        byte[] out = new byte[size];
        int i = 0;
        while (true) {
            int next = i + 1;
            out[i] = (byte) ctr;
            if (next == size) {
                return new String(out, 0);
            }
            pos++;
            ctr = ctr + data[pos] - 2;
            i = next;
        }
    }
}
