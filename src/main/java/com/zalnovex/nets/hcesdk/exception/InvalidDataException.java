/*
 * Checked exception whose only constructor passes its message straight to Exception.
 */
package com.zalnovex.nets.hcesdk.exception;

public class InvalidDataException extends Exception {
    public InvalidDataException(String message) {
        super(message);
    }
}
