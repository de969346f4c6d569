package com.zalnovex.nets.hcesdk.exception;

/**
 * This exception will be thrown when a token is invalid.
 */
public class InvalidTokenException extends Exception {
}
