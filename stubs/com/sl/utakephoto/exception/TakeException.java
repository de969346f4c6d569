/*
 * Stand-in for UTakePhoto's com.sl.utakephoto.exception.TakeException (not served by Maven
 * Central): why taking or picking a photo failed.
 */
package com.sl.utakephoto.exception;

public class TakeException extends Exception {
    public TakeException(String message) {
        super(message);
    }
}
