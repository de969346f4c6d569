/*
 * Single-method callback that signals an operation has finished.
 */
package com.quamera.nofsdk.core;

public interface Completion {
    public void onDone();
}
