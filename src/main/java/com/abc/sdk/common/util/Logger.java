/*
 * Routes all SDK logging to android.util.Log under one fixed tag: print, d and debug are
 * debug-level aliases of log, i logs at info level and error at error level.
 */
package com.abc.sdk.common.util;

import android.util.Log;

/**
 * SDK 日志，标签 "ABCSDK"
 */
public class Logger {
	public static final String TAG = "ABCSDK";

	public static void log(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		// The tag stays fixed, so the caller's tag only becomes a prefix of the message text.
		Log.d(TAG, tag + " " + msg);
	}

	public static void print(Object msg) {
		log(msg);
	}

	public static void d(Object msg) {
		log(msg);
	}

	public static void d(String tag, String msg) {
		log(tag, msg);
	}

	public static void debug(String msg) {
		log(msg);
	}

	public static void i(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
