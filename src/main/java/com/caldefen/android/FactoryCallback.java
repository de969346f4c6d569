/*
 * A VGuardFactory callback that initialises VGuardImpl once the factory reports success. The
 * troubleshooting-ID check must pass first. The debug flag is then copied from the builder, and
 * the init runs on the calling thread inside a newly prepared Looper.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Looper;

import com.caldefen.android.vguard.VGuardFactory;

public final class FactoryCallback extends VGuardFactory.Callback {
    public VGuardFactory factory;
    public VGuardFactory.Builder builder;
    public Context appContext;

    public FactoryCallback(VGuardFactory factory,
                    Context context,
                    VGuardFactory.Builder builder,
                    Context appContext,
                    VGuardFactory.Builder callbackBuilder) {
        // The superclass is an inner class of VGuardFactory, so it needs factory as its enclosing
        // instance.
        factory.super(context, builder);
        this.factory = factory;
        this.appContext = appContext;
        this.builder = callbackBuilder;
    }

    @Override
    public final void success() {
        boolean isChecked = VGuardFactory.checkTroubleshootingId(factory, appContext, builder);
        if (!isChecked) {
            return;
        }
        VGuardFactory.debug = VGuardFactory.Builder.isDebugable(builder);

        // Looper.prepare throws if this thread already has a looper. Looper.loop blocks until the
        // looper quits, so VGuardImpl.init runs with a looper available on this thread.
        Looper.prepare();
        VGuardImpl.init(appContext, builder);
        Looper.loop();
    }
}
