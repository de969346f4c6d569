package com.zalnovex.nets.hcesdk.exception;

/**
 * The exception will thrown when a illegal / incorrect state is detected.
 */
public class InvalidStateException extends Exception {
}
