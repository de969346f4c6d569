package com.zalnovex.nets.hcesdk.exception;

/**
 * This exception will be thrown where there are no active cards in the database.
 */
public class NoActiveCardException extends Exception {
}
