/*
 * Checked exception requiring a message; it adds no fields beyond Exception.
 */
package com.zalnovex.nets.hcesdk.exception;

public class MissingProviderException extends Exception {
    public MissingProviderException(String message) {
        super(message);
    }
}
