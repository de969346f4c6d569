/*
 * Lifecycle actions for a LifecycleManagementRequest; toString returns the lowercase action text,
 * which is identical to each constant's name.
 */
package com.zalnovex.nets.hcesdk.model;

public enum CardAction {
    suspend("suspend"),
    resume("resume"),
    delete("delete");

    CardAction(String s) {
        action = s;
    }

    public final String action;

    public String toString() {
        return action;
    }
}
