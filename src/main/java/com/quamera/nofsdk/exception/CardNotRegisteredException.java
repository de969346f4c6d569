/*
 * Checked exception whose only content is the constructor's message.
 */
package com.quamera.nofsdk.exception;

public class CardNotRegisteredException extends Exception {
    public CardNotRegisteredException(String message) {
        super(message);
    }
}
