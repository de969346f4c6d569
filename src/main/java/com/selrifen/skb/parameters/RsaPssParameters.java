package com.selrifen.skb.parameters;

/**
 * RSA-PSS extension of a sign transform: the salt length in bytes and the MGF1 digest name
 * (null means the message digest).
 */
public class RsaPssParameters implements SignExtendedParameters {
    public final int saltLength;
    /**
     * Salt length is in bytes, e.g. 32 alongside a SHA-256 digest.
     */
    public final String mgfDigest;

    public RsaPssParameters(int saltLength, String mgfDigest) {
        this.saltLength = saltLength;
        this.mgfDigest = mgfDigest;
    }

    public int getSaltLength() {
        return this.saltLength;
    }

    public String getMgfDigest() {
        return this.mgfDigest;
    }
}
