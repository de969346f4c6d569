/*
 * Plain holder for three long timing values, start, end and duration, with no logic linking them.
 */
package com.caldefen.android;

public final class ParserHolder {

    public long startTime;
    public long endTime;
    public long duration;
}
