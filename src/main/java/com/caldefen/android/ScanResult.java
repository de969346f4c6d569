/*
 * Plain holder of an untyped item list, a label and a ScanState.
 */
package com.caldefen.android;

import java.util.List;

public final class ScanResult {
    public List items;
    public String label;
    public ScanState config;
}
