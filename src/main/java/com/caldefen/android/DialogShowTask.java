/*
 * A Runnable posted by DialogQueue.showDialog on the main looper. It passes its stored text to
 * DialogQueue.launchDialogActivity.
 */
package com.caldefen.android;

import android.content.Context;

public final class DialogShowTask implements Runnable {

    public DialogQueue manager;
    public String title;
    public Context context;
    public String message;

    public DialogShowTask(DialogQueue manager, String title, Context context, String message) {
        this.manager = manager;
        this.title = title;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        // The field named title receives the request's message from showDialog, so no activity
        // starts when that message is null.
        if (title == null) {
            return;
        }

        DialogQueue.launchDialogActivity(manager, context, message, title);
    }
}
