package com.selrifen.skb.provider;

/**
 * Integrity self-check run before any SPI is built. The check belongs to the native engine,
 * which verifies its own code; the engine stand-in holds no native code, so nothing is checked.
 */
public final class SkbIntegrity {
    private SkbIntegrity() {
    }

    /**
     * Does nothing; SPI constructors such as SkbMacSpi call it before anything else.
     */
    public static void selfIntegrityChecking() {
    }
}
