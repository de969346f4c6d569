/*
 * Runnable that, when run, writes its captured flag into PinningTrustManager2's static bypass
 * switch.
 */
package com.caldefen.android;

public final class BypassTask implements Runnable {

    public boolean enabled;

    public BypassTask(boolean flag) {
        enabled = flag;
    }

    @Override
    public final void run() {
        PinningTrustManager2.setBypass(enabled);
    }
}
