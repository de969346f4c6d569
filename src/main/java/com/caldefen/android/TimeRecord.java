/*
 * Plain mutable holder pairing start and end longs with a label.
 */
package com.caldefen.android;

public final class TimeRecord {
    public long start;
    public long end;
    public String label;
}
