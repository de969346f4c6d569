package listeners;

import android.widget.Button;

/** Hands the dialog's two buttons to the screen, which enables them as its state changes. */
public interface ReportButtonsListener {
    /**
     * Called once the buttons exist; the listener may keep the references to change the buttons
     * later.
     */
    void onButtonsCreated(Button eject, Button report);

    /** The screen's own update of the buttons after an attempt. */
    default void onAttempt(int count, boolean popupShown) {
    }

    /**
     * Empty defaults, so implementers override only the updates they use.
     */
    default void updateCount(int buttonIndex, boolean report) {
    }

    default void updateState(int buttonIndex, boolean enabled) {
    }
}
