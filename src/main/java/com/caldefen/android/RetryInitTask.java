/*
 * Restarts SDK setup by passing the context and builder of the InitStarter that posted this task
 * to VGuardImpl.init.
 */
package com.caldefen.android;

public final class RetryInitTask implements Runnable {
    public InitStarter owner;

    public RetryInitTask(InitStarter initStarter) {
        this.owner = initStarter;
    }

    @Override
    public final void run() {
        VGuardImpl.init(this.owner.context, this.owner.builder);
    }
}
