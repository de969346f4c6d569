package com.selrifen.skb.parameters;

/**
 * Number of random bytes the engine generates for a new secret.
 */
public class RawBytesParameters {
    /**
     * No range check. Zero or negative counts are passed on as they are.
     */
    public int byteCount;

    public RawBytesParameters(int byteCount) {
        this.byteCount = byteCount;
    }

    public int getByteCount() {
        return this.byteCount;
    }

    public void setByteCount(int byteCount) {
        this.byteCount = byteCount;
    }
}
