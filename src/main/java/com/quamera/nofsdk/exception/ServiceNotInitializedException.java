/*
 * Checked exception whose only content is the constructor's message.
 */
package com.quamera.nofsdk.exception;

public class ServiceNotInitializedException extends Exception {
    public ServiceNotInitializedException(String message) {
        super(message);
    }
}
