/*
 * Debug logging gated by a flag that init sets from the app's debuggable flag.
 */
package pay.winner.cn.payaslibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/** Logs only when the app is debuggable. */
public class LogUtils {
    /**
     * False until init runs, so nothing is logged before then.
     */
    private static boolean enabled;

    public static void init(Context context) {
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String message) {
        print("payas", message);
    }

    public static void print(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
