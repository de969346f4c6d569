/*
 * Stand-in for the phone camera and its QR-code decoder (a device), which RichScanActivity reads
 * station codes with. There is no camera here: the text a scan would give is handed in by a
 * test's or a run's own call to QrScanner.feed(text), and reaches the scanner screen that is open.
 */
package qrscan;

import android.os.Handler;
import android.os.Looper;

public final class QrScanner {

    /** Hears each code the camera reads. */
    public interface Listener {
        void onScanned(String text);
    }

    private static Listener listener;

    private QrScanner() {
    }

    /** The scanner screen opens the camera. */
    public static void open(Listener l) {
        listener = l;
    }

    /** The scanner screen closes the camera. */
    public static void close(Listener l) {
        if (listener == l) {
            listener = null;
        }
    }

    /** True while a scanner screen has the camera open. */
    public static boolean isOpen() {
        return listener != null;
    }

    /**
     * A code in front of the camera: handed to the open scanner on the main thread. False when no
     * scanner is open.
     */
    public static boolean feed(final String text) {
        final Listener l = listener;
        if (l == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> l.onScanned(text));
        return true;
    }
}
