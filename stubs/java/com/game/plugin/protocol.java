/*
 * Stand-in for an unknown outside hook (not served, nothing tells what it does): MainActivity calls
 * protocol.r(this) first in onCreate. It does nothing.
 */
package com.game.plugin;

import android.app.Activity;

public class protocol {
	public static void r(Activity activity) {
	}
}
