package com.welbebex.brezze.utils.pay;

/** Whether Google Pay can be offered on this device. */
public interface GooglePayInitCallback {
    void onGoogleReady(boolean isReady);
}
