package com.selrifen.skb.parameters;

/**
 * Parameters handed to the engine when a cipher is created.
 */
public interface CipherParameters {
}
