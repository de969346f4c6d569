package com.selrifen.skb.parameters;

import com.selrifen.skb.Cipher;

/**
 * Padding expected when AES-CBC wrapped data (IV followed by the ciphertext) is unwrapped.
 */
public class AesUnwrapParameters implements WrappingParameters {
    /**
     * Must match the padding used when the data was wrapped, or unwrapping fails.
     */
    public final Cipher.CbcPadding padding;

    public AesUnwrapParameters(Cipher.CbcPadding padding) {
        this.padding = padding;
    }

    public Cipher.CbcPadding getPadding() {
        return this.padding;
    }
}
