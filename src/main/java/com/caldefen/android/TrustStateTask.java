/*
 * Runnable carrying one boolean that it writes into PinningTrustManager's shared
 * verificationDisabled flag when run; postDisabledState schedules it.
 */
package com.caldefen.android;

public final class TrustStateTask implements Runnable {

    public boolean verificationDisabled;

    public TrustStateTask(boolean verificationDisabled) {
        this.verificationDisabled = verificationDisabled;
    }

    @Override
    public final void run() {
        PinningTrustManager.setVerificationDisabled(this.verificationDisabled);
    }
}
