/*
 * Checked exception that writes itself to Logger under the "Initialization" tag as soon as it is
 * constructed, before it is thrown.
 */
package com.zalnovex.netspay.exception;

import com.quamera.nofsdk.core.Logger;

public class InitializeException extends Exception {
    public InitializeException(String message) {
        super(message);
        Logger.logException("Initialization",this);
    }
}
