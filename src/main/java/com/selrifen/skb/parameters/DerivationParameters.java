package com.selrifen.skb.parameters;

/**
 * Parameters of a key derivation done inside the engine.
 */
public interface DerivationParameters {
}
