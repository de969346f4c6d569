package com.selrifen.skb.parameters;

/**
 * Algorithm-specific extension of a sign transform (EC curve, RSA-PSS salt).
 */
public interface SignExtendedParameters {
}
