package standin.scan;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the camera and its QR decoder behind the scanner screen (RichScanActivity). There is
 * no camera here: the screen opens the scanner with a listener, and a test's or a run's own call to
 * {@link #scan(String)} plays the part of a QR code held in front of the camera, handing its text to
 * the open screen as the decoder would.
 */
public final class QrScanner {

    /** Hears the text of each code the scanner reads. */
    public interface Listener {
        void onDecoded(String text);
    }

    private static Listener listener;

    private QrScanner() {
    }

    /** Starts the preview for a screen; codes scanned from now on go to its listener. */
    public static synchronized void open(Listener l) {
        listener = l;
    }

    /** Stops the preview of that screen (a later screen's preview stays open). */
    public static synchronized void close(Listener l) {
        if (listener == l) {
            listener = null;
        }
    }

    public static synchronized boolean isOpen() {
        return listener != null;
    }

    /**
     * A code with this text is in front of the camera: the open scanner reads it (on the main
     * thread). Returns false when no scanner is open, so nothing reads it.
     */
    public static boolean scan(String text) {
        final Listener l;
        synchronized (QrScanner.class) {
            l = listener;
        }
        if (l == null) {
            return false;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            l.onDecoded(text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> l.onDecoded(text));
        }
        return true;
    }
}
