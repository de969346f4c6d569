/*
 * Checked exception for this package whose three constructors pass a message, a cause, or both
 * straight to Exception.
 */
package com.caldefen.android.vguard;

/**
 * The VGException class is a sub-class of Exception.
 */
public class VGException extends Exception {


    public static final long serialVersionUID = 5514629851329770786L;

    public VGException(String message) {
        super(message);
    }

    public VGException(String message, Throwable cause) {
        super(message, cause);
    }

    public VGException(Throwable cause) {
        super(cause);
    }
}
