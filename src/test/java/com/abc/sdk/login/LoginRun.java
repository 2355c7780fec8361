/*
 * Sets up a clean login state for one Robolectric test, then drives the SDK's login screens by
 * view id. The constructor must run first. It empties the process-wide account store and the
 * accounts file, clears the static dialog, floating-control and click-guard state, grants
 * permissions, and only then builds the host activity. open or start must come next, because page,
 * view, type, click and formLogin all read the activity field they set. callback stores the SDK's
 * answer, and awaitCallback treats a non-null code as the sign that the answer has arrived.
 */
package com.abc.sdk.login;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.abc.sdk.AbcTests;
import com.abc.sdk.ILoginCallback;
import com.abc.sdk.LoginResult;
import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.login.account.AccountDbHelper;
import com.abc.sdk.login.account.LoginManager;
import com.abc.sdk.utils.ResUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import stubs.AbcServer;

/**
 * Drives the SDK login as a game does: a host activity calls LoginActivity.login, the activity it
 * asks for is started, and the callback's answer is kept.
 */
public final class LoginRun implements ILoginCallback {
	public final Activity host;
	/**
	 * Set by start and null before it, so the view helpers throw a NullPointerException if called
	 * before open or start.
	 */
	public LoginActivity activity;
	/**
	 * Stays null until callback runs; awaitCallback and the tests' done conditions use that null
	 * to mean no answer yet.
	 */
	public Integer code;
	public String message;
	public LoginResult result;

	public LoginRun() throws ReflectiveOperationException {
		AbcTests.freshContext();
		// A fresh device: the account store is a process-wide singleton and the accounts file lies
		// on shared external storage, so neither is emptied between tests by itself.
		AccountDbHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAllAccounts();
		new File(Environment.getExternalStorageDirectory(), "Android/data/code/abc/CAS.DAT").delete();
		// A static field that would otherwise keep the value an earlier test left in it.
		LoginActivity.activateDialog = null;
		// One floating control per process, closed.
		Field control = DragonControllerView.class.getDeclaredField("instance");
		// setAccessible lets the reset work whatever access the static field is declared with.
		control.setAccessible(true);
		control.set(null, null);
		DragonMenuView.showing = false;
		// The one-click-per-second guard is process-wide too: a click of an earlier test must not drop this one's.
		Field lastClick = ChannelUtil.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		// Zero sets the last click as far back as possible, so this test's first click is never
		// dropped by the guard.
		lastClick.set(null, 0L);
		// Granted before any login code runs, so permission checks for phone state and external
		// storage succeed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A plain Activity run through its full setup acts as the game; the intents it is asked to
		// start are read back from its shadow.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Override
	public void callback(int code, String message, LoginResult result) {
		this.code = code;
		this.message = message;
		this.result = result;
	}

	/** LoginActivity.login(host, false, direct, this, true), then the started LoginActivity. */
	public LoginActivity open(boolean direct) throws InterruptedException {
		LoginActivity.login(host, false, direct, this, true);
		// login only asks the host to start an activity; start builds that activity from the
		// queued intent.
		return start();
	}

	/** Starts the LoginActivity the host was asked to start and waits for its first page. */
	public LoginActivity start() throws InterruptedException {
		// Takes the oldest queued intent and removes it, so each start consumes exactly one login
		// request.
		Intent intent = shadowOf(host).getNextStartedActivity();
		activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// Setup alone does not leave a page on viewStack, so this polls until the first page is
		// pushed.
		AbcTests.until(() -> !activity.viewStack.isEmpty());
		return activity;
	}

	public Object page() {
		return activity.viewStack.peek();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T view(String id) {
		// The id is resolved by name at run time. The cast is unchecked, so a wrong T only fails
		// where the caller uses the view.
		return (T) activity.findViewById(ResUtil.getId(activity, id));
	}

	public void type(String id, String text) {
		this.<TextView>view(id).setText(text);
	}

	/** Clicks the view and waits until {@code done} holds. */
	public void click(String id, java.util.function.BooleanSupplier done) throws InterruptedException {
		view(id).performClick();
		// done is polled after the click, so it should test for the click's effect; click(id)
		// passes an always-true supplier and returns at once.
		AbcTests.until(done);
	}

	public void click(String id) throws InterruptedException {
		click(id, () -> true);
	}

	/** Logs in on the account form of the open login screen and waits until {@code done} holds. */
	public void formLogin(String name, String password, java.util.function.BooleanSupplier done)
			throws InterruptedException {
		// While the start button is visible the form is not ready, so submit is pressed once
		// before the fields are typed.
		if (view("abc_login_start_bt").getVisibility() == View.VISIBLE) {
			click("abc_login_submit_bt");
		}
		type("abc_login_username_et", name);
		type("abc_login_password_et", password);
		click("abc_login_submit_bt", done);
	}

	/** An earlier account login on this device (LoginManager), which stores the account. */
	public void loggedInBefore(String name, String password) throws InterruptedException {
		// The server must know the account before the login request reaches it.
		AbcServer.addAccount(name, password);
		boolean[] done = { false };
		// Only the ok argument is read. done is a one-element array so the lambda can write to it,
		// and a failed login leaves it false, so the wait cannot end on success.
		LoginManager.startPasswordLogin(host, false, 1, (r, a, ok, m, s, f) -> done[0] = ok, name, password);
		AbcTests.until(() -> done[0]);
	}

	public void awaitCallback() throws InterruptedException {
		AbcTests.until(() -> code != null);
	}
}
