/*
 * Checked exception with no message, signalled by its type alone.
 */
package com.quamera.nofsdk.exception;

public class InvalidCryptogramException extends Exception {}
