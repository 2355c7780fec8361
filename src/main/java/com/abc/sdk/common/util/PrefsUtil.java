/*
 * Reads and writes single values in a SharedPreferences file named by the name argument and opened
 * in private mode (0). Every write is committed synchronously before the method returns;
 * getBoolean gives false and getString an empty string when the key is absent.
 */
package com.abc.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写；getInt 在无值时返回 Integer.MIN_VALUE
 */
public class PrefsUtil {
	private static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, 0);
	}

	public static boolean getBoolean(Context context, String name, String key) {
		return prefs(context, name).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String name, String key, boolean value) {
		// commit blocks until the value is written, and its success flag is dropped.
		prefs(context, name).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String name, String key) {
		return prefs(context, name).getInt(key, Integer.MIN_VALUE);
	}

	public static void putInt(Context context, String name, String key, int value) {
		prefs(context, name).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String name, String key) {
		return prefs(context, name).getString(key, "");
	}

	public static void putString(Context context, String name, String key, String value) {
		prefs(context, name).edit().putString(key, value).commit();
	}
}
