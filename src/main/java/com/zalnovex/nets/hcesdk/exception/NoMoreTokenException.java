package com.zalnovex.nets.hcesdk.exception;

/**
 * This exception will be thrown when there are no more tokens to process transaction.
 */
public class NoMoreTokenException extends Exception {
}
