/*
 * Mutable host and port pair with no checks or defaults beyond Java's.
 */
package com.caldefen.android;

public final class HostPort {
    public String host;
    public int port;
}
