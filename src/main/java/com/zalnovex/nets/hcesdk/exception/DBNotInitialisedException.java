package com.zalnovex.nets.hcesdk.exception;

/**
 * This exception will be thrown when database instance is not initialized
 */
public class DBNotInitialisedException extends Exception {
}
