package com.caldefen.android;

public final class TrustStateTask implements Runnable {

    public boolean enabled;

    public TrustStateTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        PinningTrustManager.setVerificationDisabled(this.enabled);
    }
}
