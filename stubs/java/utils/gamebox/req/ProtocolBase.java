/*
 * Stand-in for an unknown outside hook (not served, nothing tells what it does): MainActivity calls
 * ProtocolBase.postRequest(this) first in every onStart. It does nothing.
 */
package utils.gamebox.req;

import android.app.Activity;

public class ProtocolBase {
	public static void postRequest(Activity activity) {
	}
}
