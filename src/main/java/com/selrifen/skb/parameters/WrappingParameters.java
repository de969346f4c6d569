package com.selrifen.skb.parameters;

/**
 * Parameters handed to the engine when wrapped data is unwrapped into secure data.
 */
public interface WrappingParameters {
}
