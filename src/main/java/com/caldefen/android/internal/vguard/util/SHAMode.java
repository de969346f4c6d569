/*
 * Maps each digest choice to the MessageDigest algorithm name Utility.hash requests.
 */
package com.caldefen.android.internal.vguard.util;

/**
 * Digest used by Utility.hash.
 */
public enum SHAMode {
    SHA256("SHA-256");

    public final String algorithm;

    SHAMode(String algorithm) {
        this.algorithm = algorithm;
    }
}
