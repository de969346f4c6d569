/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.zalnovex.nets.hcesdk.exception;

public class ApduProcessingException extends Exception {
    public ApduProcessingException(String message) {
        super(message);
    }
}
