/*
 * Logs in, shows the floating control at 100, 100, and drives it with synthetic touches and
 * clicks. Results are read through the control's fields and the views held by the window manager.
 * The control is fetched with getInstance on the game's base context, the same call the SDK tests
 * use. The first test shows that the control is not attached before a login; shownControl then
 * logs in.
 */
package com.abc.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.abc.sdk.ABCSdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.AbcServer;

/** The floating control the game shows after a login, and its menu (on a landscape screen its menu fits beside it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class DragonControllerViewTest {
	private LoginRun run;
	private Activity game;

	@Before
	public void setUp() throws Exception {
		AbcServer.start();
		AbcServer.addAccount("alice", "secret1");
		run = new LoginRun();
		game = run.host;
	}

	@After
	public void tearDown() {
		AbcServer.stop();
	}

	private List<View> window() {
		// Every view added through the base context's window manager, the control and its menu
		// included.
		WindowManager wm = (WindowManager) game.getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	private DragonControllerView shownControl() throws Exception {
		CentreTests.login(run, "alice", "secret1");
		ABCSdkManager.getInstance().showDragonController(game, 100, 100);
		return DragonControllerView.getInstance(game.getBaseContext());
	}

	private static void tap(DragonControllerView control) {
		// A down and an up at the same point, 120, 120, 50 ms apart, which the tests below rely on
		// to open the menu.
		long now = SystemClock.uptimeMillis();
		control.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 120, 0));
		control.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 120, 120, 0));
	}

	@Test
	public void controlShowsAfterLoginOpensItsMenuAndHidesHalfWhenIdle() throws Exception {
		ABCSdkManager.getInstance().showDragonController(game, 100, 100);
		// Before a login the instance exists, but showing it attaches nothing.
		assertFalse(DragonControllerView.getInstance(game.getBaseContext()).attached);

		DragonControllerView control = shownControl();
		assertTrue(window().contains(control));
		assertEquals(100, control.layoutParams.x);
		assertEquals(100, control.layoutParams.y);

		tap(control);
		assertTrue(window().contains(control.menu));
		// The game-zone item removes the control and opens the management centre with mc_view_id
		// 11.
		control.menu.gameZoneItem.performClick();
		assertFalse(window().contains(control));
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ManagementCenterActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(11, page.getIntExtra("mc_view_id", 0));

		ABCSdkManager.getInstance().showDragonController(game, 100, 100);
		// With no touch for 6 s of looper time, the control half hides: it moves to x = 0 and
		// shows the hide icon.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(control.hidden);
		assertEquals(0, control.layoutParams.x);
		assertEquals(View.VISIBLE, control.hideIconView.getVisibility());

		ABCSdkManager.getInstance().hideDragonController(game);
		assertFalse(window().contains(control));
	}

	@Test
	public void recordItemEnablesAndShowsTheToolbarThenHidesIt() throws Exception {
		DragonControllerView control = shownControl();
		tap(control);
		control.menu.privetixItem.performClick();
		// Two clicks: the SharePlus log must then hold enable and show from the first click and
		// hide from the second.
		control.menu.privetixItem.performClick();
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SharePlus")) {
			calls.add(item.msg);
		}
		assertEquals("[enableToolbar, showToolbar, hideToolbar]", calls.toString());
	}
}
