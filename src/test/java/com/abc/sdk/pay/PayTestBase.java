/*
 * Shared setup for the pay tests: a fresh context, a running AbcServer and a logged-in account. It
 * adds helpers that open PayActivity as the game would, find its views by resource name, click
 * through it and poll for asynchronous outcomes. methods() must run before open() or show(),
 * because the screen fetches its list while loading. The view helpers need activity, which only
 * show() sets.
 */
package com.abc.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.abc.sdk.AbcTests;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.common.entity.PayCallbackInfo;
import com.abc.sdk.pay.common.entity.PaymentItem;
import com.abc.sdk.pay.common.views.PayGridView;
import com.abc.sdk.utils.ResUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.AbcBilling;
import stubs.AbcServer;

/** Shared by the pay tests: the stand-in server, a logged-in player, the pay screen as the game opens it. */
public abstract class PayTestBase {
	protected Application app;
	protected PayActivity activity;
	protected ActivityController<PayActivity> controller;
	/** What the game's listener received. */
	protected final List<PayCallbackInfo> results = new ArrayList<>();
	/**
	 * Collecting with results::add keeps the callbacks in arrival order, so tests read index 0 for
	 * the first one.
	 */
	protected final ABCPayListener listener = results::add;

	@Before
	public void logIn() throws Exception {
		// Every test starts from a new context and a running server, and the login must return
		// code 0 or the test stops in setup.
		AbcTests.freshContext();
		AbcServer.start();
		app = RuntimeEnvironment.getApplication();
		AbcServer.addAccount("payer", "pw");
		assertEquals(0, LoginApi.getInstance(app).userLogin("payer", "pw", 1, "").code);
	}

	@After
	public void stopServer() {
		AbcServer.stop();
	}

	protected static void methods(int... ids) throws Exception {
		JSONArray items = new JSONArray();
		for (int id : ids) {
			// Each id gets the name m plus the id, so id 13 shows as m13 in the grid.
			items.put(AbcBilling.method(id, "m" + id));
		}
		AbcBilling.setPayMethods(items);
	}

	/** Opens pay as ABCSdkManager.pay(...) does, for the game's order cp-1. */
	protected PayActivity open(int amount) throws Exception {
		// Everything except the amount is fixed: order cp-1, product gem60 shown as 60宝石, and the
		// shared listener.
		PayActivity.start(app, "cp-1", "gem60", "宝石", "0", "", amount, "60宝石", "", 1, 0, listener);
		return show();
	}

	/** Shows the pay screen the last start asked for and waits for its pay list. */
	protected PayActivity show() throws Exception {
		// The screen is started from the application, so its intent comes from the application's
		// started list, not from an activity.
		Intent intent = shadowOf(app).getNextStartedActivity();
		shadowOf(app).getNextStartedActivityForResult(); // Robolectric files a plain start there too
		controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
		activity = controller.get();
		// setup() runs the activity through to resume. The waiting dialog closes once the pay list
		// has loaded, so waiting on it means the grid is filled.
		until(() -> !activity.dialog.isShowing());
		return activity;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(String name) {
		// Gives null when the view is not in the current layout. The cast is unchecked, so a wrong
		// type only fails where the caller uses it.
		return (T) activity.findViewById(ResUtil.getId(activity, name));
	}

	/** Clicks the pay method in the grid. */
	protected void choose(int payType) {
		PayGridView grid = view("abc_paylist");
		// Every matching item is clicked, and a type that is not listed leaves the screen
		// unchanged without failing.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((PaymentItem) grid.getAdapter().getItem(i)).getPaymentId() == payType) {
				grid.performItemClick(null, i, i);
			}
		}
	}

	protected void confirm() {
		view("abc_paydetail_confirm").performClick();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the activity the pay screen starts for a result and returns its intent. */
	protected Intent startedForResult() throws Exception {
		until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		// get removes the entry, so a second call waits for the next start rather than returning
		// the same intent.
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	protected static AbcBilling.Order lastOrder() {
		List<AbcBilling.Order> orders = AbcBilling.orders();
		// The newest order is the last one in AbcBilling's list; null means no order has been
		// created yet.
		return orders.isEmpty() ? null : orders.get(orders.size() - 1);
	}

	/** Waits until the server received the report of the last order. */
	protected static void untilReported() throws Exception {
		until(() -> lastOrder() != null && lastOrder().reported != null);
	}

	protected static void until(BooleanSupplier done) throws Exception {
		AbcTests.until(done);
	}

	protected static <T> T find(View root, Class<T> type) {
		// Searches depth-first: the root itself if it matches, otherwise the first match in child
		// order, or null.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
