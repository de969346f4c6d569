/*
 * Lists the three card states, declared in the order UNREGISTERED, REGISTERED, ACTIVATED.
 */
package com.quamera.nofsdk.core;

public enum CardState2 {

    UNREGISTERED,

    REGISTERED,

    ACTIVATED
}
