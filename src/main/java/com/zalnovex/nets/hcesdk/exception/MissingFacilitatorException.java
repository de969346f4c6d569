/*
 * Checked exception built only from a message string, which getMessage returns.
 */
package com.zalnovex.nets.hcesdk.exception;

public class MissingFacilitatorException extends Exception {
    public MissingFacilitatorException(String message) {
        super(message);
    }
}
