package com.zalnovex.nets.hcesdk.model;

/**
 * This enum class has constants that represents the various command states.
 */
public enum CommandState {
    /**
     * Listed in the order the command exchange proceeds, from inactive to first AC generation.
     */
    STATE_INACTIVE, STATE_SELECT_PPSE, STATE_SELECT_APPLICATION, STATE_GET_PROCESSING_OPTIONS, STATE_READ_RECORD, STATE_FIRST_GEN_AC
}
