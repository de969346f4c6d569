/*
 * Checked exception whose only content is the constructor's message.
 */
package com.quamera.nofsdk.exception;

public class CardAlreadyRegisteredException extends Exception {
    public CardAlreadyRegisteredException(String message) {
        super(message);
    }
}
