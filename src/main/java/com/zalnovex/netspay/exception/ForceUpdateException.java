/*
 * Checked exception whose message is always the fixed string "96".
 */
package com.zalnovex.netspay.exception;

public class ForceUpdateException extends Exception {
    public ForceUpdateException() {
        super("96");
    }
}
