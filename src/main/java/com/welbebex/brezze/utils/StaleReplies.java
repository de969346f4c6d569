package com.welbebex.brezze.utils;

/**
 * Counts a tabbed list's requests still awaiting a reply, and how many of those were sent before
 * the last tab switch, so that replies to the latter can be dropped. Each request gets one reply,
 * in the order the requests were sent.
 */
public class StaleReplies {

    private int inFlight = 0;
    private int stale = 0;

    public void sent() {
        inFlight++;
    }

    /** Marks every request still awaiting a reply as stale. */
    public void tabSwitched() {
        stale = inFlight;
    }

    /** Called once per reply: true when it answers a request sent before the last tab switch. */
    public boolean isStale() {
        if (inFlight > 0) inFlight--;
        if (stale > 0) {
            stale--;
            return true;
        }
        return false;
    }
}
