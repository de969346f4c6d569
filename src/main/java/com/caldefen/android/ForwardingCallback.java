/*
 * Forwards a success notification to the callback given at construction, and does nothing when
 * that callback is null.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.vguard.VGuardFactory;

public final class ForwardingCallback extends VGuardFactory.Callback {
    public VGuardFactory factory2;
    public VGuardFactory.Callback callback;

    public ForwardingCallback(VGuardFactory vGuardFactory, Context context, VGuardFactory.Builder builder, VGuardFactory.Callback callback) {
        // The qualified super call makes vGuardFactory the enclosing instance of this inner
        // Callback subclass.
        vGuardFactory.super(context, builder, (byte) 0);
        this.factory2 = vGuardFactory;
        this.callback = callback;
    }

    @Override
    public final void success() {
        if (this.callback != null) {
            this.callback.success();
        }
    }
}
