/*
 * Static helpers shared by the SDK tests; the private constructor keeps the class from being
 * instantiated.
 */
package com.abc.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.abc.sdk.login.account.LoginApi;

import java.util.function.BooleanSupplier;

/** Shared by the ABC SDK tests: a fresh request context per test, and waiting for worker threads. */
public final class AbcTests {
	private AbcTests() {
	}

	/** LoginApi keeps its context in a static field; each test starts from its own application. */
	public static void freshContext() {
		// Clearing the static field makes the next request take its context from the current
		// test's application.
		LoginApi.appContext = null;
	}

	/** Runs the main looper until {@code done} holds (at most 10 s). */
	public static void until(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms. On timeout it returns without failing, so the caller's next assertion
		// reports the problem. The final idle runs queued main-thread work even when done held
		// from the start.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
