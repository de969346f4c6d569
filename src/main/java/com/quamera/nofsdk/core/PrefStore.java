/*
 * Gives static access to the app's private SharedPreferences files, each chosen by file name;
 * every call looks the file up again through the Context. Reads take a default for missing keys.
 * Writes and removals open an editor, change one key and commit, so each write is a separate
 * synchronous save.
 */
package com.quamera.nofsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private SharedPreferences by file name (NETSPAY_CONFIG, CONFIG_SKB_SERVICE, PREF_DEVICE_DATA, ...).
 */
public class PrefStore {

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context context, String file) {
		return prefs(context, file).edit();
	}

	public static String getString(Context context, String file, String key, String defValue) {
		return prefs(context, file).getString(key, defValue);
	}

	public static int getInt(Context context, String file, String key, int defValue) {
		return prefs(context, file).getInt(key, defValue);
	}

	public static void putString(Context context, String file, String key, String value) {
		// commit blocks the calling thread until the change is written, unlike apply.
		getEditor(context, file).putString(key, value).commit();
	}

	public static void remove(Context context, String file, String key) {
		getEditor(context, file).remove(key).commit();
	}
}
