/*
 * Plain mutable settings holder; unset fields keep the Java defaults of false, null and zero.
 */
package com.caldefen.android;

public final class ScanState {
    public boolean enabled;
    public TimeRecord listener;
    public HostPort parser;
    public ParserHolder handler;
    public int level;
    public int maxSize;
    public int retries;
    public int timeoutMs;
}
