package com.quamera.nofsdk.core;

/**
 * The PIN block could not be RSA encrypted. The message must start "Error no : NN" because
 * PinCipher.parseErrorCode reads those two digits.
 */
public class PinEncryptionException extends Exception {
    /**
     * Fixed so serialized instances stay readable after the class changes.
     */
    public static final long serialVersionUID = -2740153767582114766L;

    public PinEncryptionException(String s) {
        super(s);
    }
}
