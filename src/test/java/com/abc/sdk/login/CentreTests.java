/*
 * Helpers for the account-centre tests. login brings a LoginRun to a successful account login,
 * next picks up the activity started afterwards, and the view helpers find views by resource name
 * through ResUtil.
 */
package com.abc.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.abc.sdk.utils.ResUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the account-centre tests: a login as the game does it, the screen it opens next, its views. */
final class CentreTests {
	private CentreTests() {
	}

	/** Logs in on the login screen's account form; the run's host is the game's activity. */
	static void login(LoginRun run, String name, String password) throws InterruptedException {
		run.open(false);
		run.formLogin(name, password, () -> run.code != null);
		assertEquals(Integer.valueOf(0), run.code);
	}

	/** The activity the app started last, created and shown. */
	static <T extends Activity> T next(Class<T> type) {
		// Consumes one started intent and fails if its component is not the expected class.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static View view(Activity activity, String id) {
		return activity.findViewById(ResUtil.getId(activity, id));
	}

	static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/**
	 * Works for EditText as well, since setText is declared on TextView.
	 */
	static void type(Activity activity, String id, String text) {
		((TextView) view(activity, id)).setText(text);
	}

	/** Clicks a view after the real-time pause the SDK's click guard (1 s) asks for. */
	static void press(Activity activity, String id) throws InterruptedException {
		// The 1100 ms sleep leaves 100 ms over the guard's 1 s.
		Thread.sleep(1100);
		view(activity, id).performClick();
	}
}
