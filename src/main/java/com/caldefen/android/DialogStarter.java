/*
 * A Runnable that calls VGDialogActivity.requestExit with the activity held by the given
 * DialogCloseTask.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.VGDialogActivity;

public final class DialogStarter implements Runnable {
    public DialogCloseTask source;

    public DialogStarter(DialogCloseTask source) {
        this.source = source;
    }

    @Override
    public final void run() {
        VGDialogActivity.requestExit(source.activity);
    }
}
