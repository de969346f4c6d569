/*
 * Receives a scan's result list together with an id string. The list is a raw ArrayList, so its
 * element type is not checked.
 */
package com.caldefen.android;

import java.util.ArrayList;

public interface ThreatResultCallback {

    void onResult(ArrayList result, String id);

}
