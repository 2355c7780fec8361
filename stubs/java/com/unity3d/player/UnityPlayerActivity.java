/*
 * Stand-in for Unity's player activity (the engine is not rebuilt): a plain Activity that the game's
 * activity extends. It shows no game.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
