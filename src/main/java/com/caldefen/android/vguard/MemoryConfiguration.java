package com.caldefen.android.vguard;

/**
 * Memory given to the engine at start: HIGH asks VosStartTask for the larger sizes.
 */
public enum MemoryConfiguration {
    /**
     * The smaller sizes; HIGH is the only other choice.
     */
    DEFAULT,
    HIGH
}
