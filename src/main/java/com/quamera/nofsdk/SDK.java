/*
 * Reports the SDK version as BuildConfig's VERSION_NAME string.
 */
package com.quamera.nofsdk;

public class SDK {

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
