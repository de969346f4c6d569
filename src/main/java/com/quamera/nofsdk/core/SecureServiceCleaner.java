/*
 * Cleanup task that resets Base64Utils; when the secure service provider is not yet initialized,
 * the exception is logged instead of propagated.
 */
package com.quamera.nofsdk.core;

import com.zalnovex.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;

public class SecureServiceCleaner implements HouseKeeping {

    public static final String TAG = "com.quamera.nofsdk.o.q";

    @Override
    public void clean() {
        try {
            Base64Utils.reset();
        } catch (SecureServiceProviderNotInitializedException e) {
            Logger.error(TAG, e);
        }
    }
}
