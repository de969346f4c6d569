/*
 * Callback interface for completion, cancellation and integer-coded errors.
 */
package com.caldefen.android;

public interface Callback2 {
    void onComplete();
    void onCancel();
    void onError(int i);
}
