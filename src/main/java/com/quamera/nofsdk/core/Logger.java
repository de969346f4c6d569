/*
 * Writes SDK log lines to Android logcat and drops every one of them while the static debuggable
 * flag is false. Each tag gets the prefix "NOF_SDK ". The many short names (d, a, log, w, e,
 * logException and others) all forward to a few gated methods at debug, info, warn or error level.
 * begin, end, enter and exit log a fixed word under the class and method that called them, read
 * from the current stack trace. The flag is shared by the whole process, starts at
 * BuildConfig.DEBUG and changes only through setDebuggable.
 */
package com.quamera.nofsdk.core;

import android.util.Log;

import com.quamera.nofsdk.BuildConfig;

/**
 * SDK logger: writes to logcat only while debuggable (BuildConfig.DEBUG, or as
 * NofService.setSdkDebuggable sets it).
 */
public class Logger {
	/**
	 * Read on every call, so a change through setDebuggable applies from the next log line onward.
	 */
	private static boolean debuggable = BuildConfig.DEBUG;

	private static final String TAG_PREFIX = "NOF_SDK ";

	public static void setDebuggable(boolean debuggable) {
		Logger.debuggable = debuggable;
	}

	public static void debug(String tag, String msg) {
		if (debuggable) {
			// String.valueOf turns a null message into the text "null", so the log call always
			// gets a non-null string.
			Log.d(TAG_PREFIX + tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, Throwable t) {
		if (debuggable) {
			// The message is the throwable's toString, and passing t as well makes logcat append
			// its stack trace.
			Log.d(TAG_PREFIX + tag, String.valueOf(t), t);
		}
	}

	public static void debugThrowable(String tag, Throwable t) {
		debug(tag, t);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void a(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, Throwable t) {
		debug(tag, t);
	}

	public static void log(String tag, String msg, Throwable t) {
		if (debuggable) {
			Log.d(TAG_PREFIX + tag, String.valueOf(msg), t);
		}
	}

	public static void info(String tag, String msg) {
		if (debuggable) {
			Log.i(TAG_PREFIX + tag, String.valueOf(msg));
		}
	}

	public static void warn(String tag, String msg) {
		if (debuggable) {
			Log.w(TAG_PREFIX + tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		warn(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (debuggable) {
			Log.e(TAG_PREFIX + tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, Throwable t) {
		if (debuggable) {
			Log.e(TAG_PREFIX + tag, String.valueOf(t), t);
		}
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		logError(tag, msg, t);
	}

	public static void logError(String tag, String msg, Throwable t) {
		if (debuggable) {
			Log.e(TAG_PREFIX + tag, String.valueOf(msg), t);
		}
	}

	public static void logException(String tag, Throwable t) {
		error(tag, t);
	}

	public static void logException(String tag, String msg, Throwable t) {
		logError(tag, msg, t);
	}

	/**
	 * The tag is the caller's "Class.method", so a begin/end pair from one method shares one tag.
	 */
	public static void begin() {
		debug(caller(), "begin");
	}

	public static void end() {
		debug(caller(), "end");
	}

	public static void enter() {
		debug(caller(), "enter");
	}

	public static void exit() {
		debug(caller(), "exit");
	}

	/**
	 * Frame 0 is caller itself, frame 1 is begin/end/enter/exit, and frame 2 is the code that
	 * called them. For that reason caller must only be called directly from those four methods. If
	 * a runtime gives a shorter trace, the tag falls back to "Logger".
	 */
	private static String caller() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length > 2) {
			return trace[2].getClassName() + "." + trace[2].getMethodName();
		}
		return "Logger";
	}
}
