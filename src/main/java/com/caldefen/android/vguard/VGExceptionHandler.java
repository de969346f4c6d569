package com.caldefen.android.vguard;

/**
 * Callback interface for user-defined exception handling.
 */
public interface VGExceptionHandler {

    /**
     * Handles an exception.
     *
     * @param e
     *          The exception to handle.
     */
     void handleException(Exception e);

}
