/*
 * Runs after a layout change to decide whether the overlay service should show or hide its
 * overlays. It measures how much of the screen lies below the host activity's visible window
 * frame, removes the overlays when any height is covered and adds them otherwise. A static decode
 * routine builds strings from a byte table by a running sum.
 */
package com.caldefen.android;

import android.graphics.Rect;
import android.view.View;

import com.caldefen.android.secure.overlay.OverlayService;

public final class OverlayLayoutTask implements Runnable {
    public OverlayLayoutListener listener;
    // Encoded string data read by decode()
    public static final byte[] table = {};

    public OverlayLayoutTask(OverlayLayoutListener s) {
        listener = s;
    }

    @Override
    public final void run() {
        byte[] data = table;
        decode(76, data[18], data[13]).intern();
        decode(data[42], data[13], data[78]).intern();
        OverlayService.invokeIsKeyboardShown(this.listener.service);
        // With no host activity there is no window to measure, so nothing is added or removed.
        if (OverlayService.getHostActivity(this.listener.service) != null) {
            View decorView = OverlayService.getHostActivity(this.listener.service).getWindow().getDecorView();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            OverlayService service = this.listener.service;
            // Height covered below the visible frame
            int covered = OverlayService.getScreenHeight(service, OverlayService.getHostActivity(service)) - rect.bottom;
            decode(76, data[18], data[13]).intern();
            decode(-data[64], data[67], data[78]).intern();
            // For example, a screen height of 2000 with a visible frame bottom of 1200 gives 800,
            // so the overlays are removed; a bottom equal to the screen height gives 0 and they
            // are added.
            if (covered > 0) {
                OverlayService.invokeRemoveOverlays(this.listener.service);
                return;
            }
            OverlayService.invokeAddOverlays(this.listener.service);
        }
    }

    // Decodes a string from the encoded table
    public static String decode(int ofs, int len, int key) {
        // Output has 49 - len bytes and starts at 79 - key * 47; each later byte subtracts the
        // table entry at the next index, starting at ofs + 5, and then 4, truncated to a byte. A
        // len of 49 or more leaves no room for the first byte and throws.
        int size = 49 - len;
        int ctr = 79 - key * 47;
        int pos = ofs + 4;
        byte[] data = table;
        byte[] out = new byte[size];
        int cnt = size - 1;
        int i = 0;
        while (true) {
            pos++;
            out[i] = (byte) ctr;
            int next = i + 1;
            if (i == cnt) {
                // The hibyte constructor turns each byte into a char whose high byte is 0.
                return new String(out, 0);
            }
            ctr = ctr - data[pos] - 4;
            i = next;
        }
    }
}
