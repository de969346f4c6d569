/*
 * Writes debug and error lines to Android Log only while enabled is true, prefixing every tag with
 * NOF_SDK.
 */
package com.quamera.nofsdk.core;

import android.util.Log;

import com.quamera.nofsdk.BuildConfig;

import java.util.HashMap;
import java.util.Map;

public class SdkLog {
	/**
	 * Public and writable, so it can be changed after the static block sets it from
	 * BuildConfig.DEBUG.
	 */
	public static boolean enabled = false;
	
	private static Map<String, Long> times = new HashMap<String, Long>();

    private static final String TAG_SUFFIX = "NOF_SDK ";

	static {
		enabled = BuildConfig.DEBUG;
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(TAG_SUFFIX + tag, msg);            
		}
	}

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(TAG_SUFFIX + tag, msg);
        }
    }

    public static void logException(String tag, Exception e) {
		if (enabled) {
			Log.e(TAG_SUFFIX + tag, e.getMessage(), e);
		}
	}

}
