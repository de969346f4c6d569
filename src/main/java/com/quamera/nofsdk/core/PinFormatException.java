/*
 * Checked exception whose message carries the numeric code PinCipher.parseErrorCode reads.
 */
package com.quamera.nofsdk.core;

public class PinFormatException extends Exception {

    public static final long serialVersionUID = -2740153767582114766L;

    public PinFormatException(String s) {
        super(s);
    }
}
