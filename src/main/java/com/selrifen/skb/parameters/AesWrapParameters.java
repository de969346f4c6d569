package com.selrifen.skb.parameters;

/**
 * IV used when secure data is wrapped with AES-CBC.
 */
public class AesWrapParameters implements WrappingParameters {
    public final byte[] iv;

    public AesWrapParameters(byte[] iv) {
        // The array is kept as given. Later changes to it change the IV.
        this.iv = iv;
    }

    public byte[] getIv() {
        return this.iv;
    }
}
