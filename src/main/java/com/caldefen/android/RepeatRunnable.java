/*
 * RepeatingKeyListener posts this with a delay. When it runs, it calls onKeyRepeat with the
 * listener's current key code, but only if the listener's repeating flag is still set at that
 * moment.
 */
package com.caldefen.android;

public final class RepeatRunnable implements Runnable {
    public RepeatingKeyListener _li;

    public RepeatRunnable(RepeatingKeyListener li) {
        this._li = li;
    }

    @Override
    public final void run() {
        if (RepeatingKeyListener.isRepeating(_li)) {
            RepeatingKeyListener listener = this._li;
            int code = RepeatingKeyListener.getCurrentCode(listener);
            RepeatingKeyListener.getCurrentCodes(this._li);
            listener.onKeyRepeat(code);
        }
    }
}
