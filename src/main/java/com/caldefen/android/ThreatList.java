/*
 * Gson wrapper placing a raw threat list under the threats key.
 */
package com.caldefen.android;

import java.util.List;

public final class ThreatList {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("threats")
    public List threats;
}
