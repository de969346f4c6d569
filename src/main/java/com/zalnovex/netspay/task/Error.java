/*
 * String error codes for registration and communication failures.
 */
package com.zalnovex.netspay.task;

public class Error {
    public static final String REGISTER_ERR = "REGISTER_ERR";
    public static final String COMMS_ERR = "COMMS_ERR";
}
