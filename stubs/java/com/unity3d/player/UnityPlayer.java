/*
 * Stand-in for Unity's player (the engine is not rebuilt). UnitySendMessage logs each message under
 * the tag "Unity" as "<object>.<method>: <message>", so that a run or a test can read what the game
 * would receive.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + ": " + message);
	}
}
