/*
 * Thin static access to one private SharedPreferences file named "payas". Every call opens the
 * file by name from the given context, and writes use apply.
 */
package pay.winner.cn.payaslibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The library's stored values: "token", "name" (the phone number) and "time" (server clock offset). */
public class PrefHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("payas", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background; a read right after it already sees the new value
        // in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "" (and as 0 in getLong), so callers cannot tell a missing value
        // from a stored default.
        return prefs(context).getString(key, "");
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void clear(Context context) {
        // Removes every stored value, the token, name and time offset alike.
        prefs(context).edit().clear().apply();
    }
}
