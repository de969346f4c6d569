/*
 * Checked exception with a single constructor, so every instance carries a caller-supplied
 * message.
 */
package com.zalnovex.nets.hcesdk.exception;

public class IncompleteRequestDataException extends Exception {
    public IncompleteRequestDataException(String message) {
        super(message);
    }
}
