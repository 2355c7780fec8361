/*
 * Launches the game once and prints a text picture of it instead of asserting anything. It starts
 * every server the app talks to, builds MainActivity from the launcher intent through create and
 * start, and idles the main looper so posted work runs. It then prints the launcher component and
 * action, the title, the visible view tree and the Unity log. The servers are stopped in finally,
 * so a failure during launch still stops them.
 */
package com.BriroZa.DungeonMaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.AbcServer;
import stubs.PayasServer;
import stubs.RankServer;
import stubs.TianhongServer;
import stubs.WeixinServer;

/**
 * The start command (README), not a test: surefire runs it only when asked for (-Dtest=Start). It
 * starts every stand-in server of stubs/, launches the game as Android does (the launcher intent,
 * onCreate, onStart) on a landscape screen, and prints what the screen shows and each message sent
 * to Unity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class Start {

	@Test
	public void start() throws Exception {
		AbcServer.start();
		RankServer.start();
		PayasServer.start();
		TianhongServer.start();
		TianhongServer.merchant("202", "YOUR_APP_KEY");
		WeixinServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// Only create and start run; onResume is never called here.
			Activity game = Robolectric.buildActivity(MainActivity.class, launcher).create().start().get();
			// Runs work the activity posted during create and start before anything is printed.
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println("Started " + launcher.getComponent().getClassName() + " (" + launcher.getAction() + ")");
			System.out.println("Screen: " + game.getTitle());
			ViewGroup content = game.findViewById(android.R.id.content);
			// Prints a note for an empty content view instead of printing nothing.
			if (content.getChildCount() == 0) {
				System.out.println("  (no views: Unity's player is a stand-in and draws no game)");
			}
			for (int i = 0; i < content.getChildCount(); i++) {
				print(content.getChildAt(i), "  ");
			}
			// Prints " none" on the header line when the log is empty, so the loop below prints
			// nothing.
			System.out.println("Messages to Unity:" + (ShadowLog.getLogsForTag("Unity").isEmpty() ? " none" : ""));
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
				System.out.println("  " + item.msg);
			}
		} finally {
			AbcServer.stop();
			RankServer.stop();
			PayasServer.stop();
			TianhongServer.stop();
			WeixinServer.stop();
		}
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Every TextView subclass, edit fields and buttons included, gets its text in quotes after
		// the class name.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		// Each level adds two spaces of indent; for a view that is not a group, the loop ends at
		// once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
