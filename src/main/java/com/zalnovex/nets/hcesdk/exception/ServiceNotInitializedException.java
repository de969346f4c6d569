package com.zalnovex.nets.hcesdk.exception;

/**
 * This exception will be thrown when the service is not initialized.
 */
public class ServiceNotInitializedException extends Exception {

    /**
     * With this constructor getMessage returns null; use the String form to give detail.
     */
    public ServiceNotInitializedException() {

    }

    public ServiceNotInitializedException(String message) {
        super(message);
    }
}
