/*
 * Handler bound to a caller-chosen Looper; it turns messages whose what is 1 into a
 * dispatchPending call on its LocalBroadcastManager, on that Looper's thread.
 */
package com.caldefen.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.caldefen.android.vguard.LocalBroadcastManager;

public final class LocalBroadcastHandler extends Handler {

    public LocalBroadcastManager manager;

    public LocalBroadcastHandler(LocalBroadcastManager localBroadcastManager, Looper looper) {
        super(looper);
        manager = localBroadcastManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            LocalBroadcastManager.dispatchPending(this.manager);
        } else {
            // Any other message code gets the base Handler behavior.
            super.handleMessage(msg);
        }
    }

}
