/*
 * Checks the ABCSdkManager entry points beyond the plain login and pay. Each test uses the same
 * LoginRun host and a local AbcServer holding one account. The calls covered are the switch and
 * phone logins (judged by the page the login screen opens), the voice switch read from the server
 * config, game quit with the floating control, and the single-game login, pay, switch and quit.
 */
package com.abc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.RealNameSwitch;
import com.abc.sdk.login.DragonControllerView;
import com.abc.sdk.login.LoginRun;
import com.abc.sdk.login.views.LoginFormView;
import com.abc.sdk.login.views.SafeVerifyView;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.common.entity.PayInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;


import stubs.AbcServer;

/** ABCSdkManager's calls the game makes beside the login and pay that MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class ABCSdkManagerTest {
	private final ABCSdkManager sdk = ABCSdkManager.getInstance();
	private LoginRun run;

	@Before
	public void setUp() throws Exception {
		AbcServer.start();
		AbcServer.addAccount("alice", "secret1");
		run = new LoginRun();
	}

	@After
	public void tearDown() {
		AbcServer.stop();
	}

	@Test
	public void switchAndPhoneLoginsOpenTheirPages() throws Exception {
		sdk.switchLoginAccount(run.host, run, true);
		run.start();
		assertTrue(run.page() instanceof LoginFormView);
		// Switching accounts opens the form without the server seeing any request of type 1.
		assertTrue(AbcServer.requests(1).isEmpty());

		sdk.lauchPhoneModelLogin(run.host, run, true);
		run.start();
		assertTrue(run.page() instanceof SafeVerifyView);
		sdk.switchPhoneModelLogin(run.host, run, true);
		run.start();
		assertTrue(run.page() instanceof SafeVerifyView);
	}

	@Test
	public void yayaVoiceFollowsTheServersSwitch() throws Exception {
		// Two rounds: config w = 4 must turn the voice feature on and w = 0 must turn it off. Each
		// round waits for startTask's callback, so the new config is loaded before isOpenYYVoice
		// is read.
		for (int bits : new int[] { 4, 0 }) {
			AbcServer.setConfig(new JSONObject().put("w", bits));
			// A one-element array, because the lambda may only change the contents of an
			// effectively final variable.
			boolean[] done = { false };
			SdkCore.getInstance().startTask(run.host, false, false, r -> done[0] = true);
			AbcTests.until(() -> done[0]);
			assertEquals(bits == 4, sdk.isOpenYYVoice(run.host));
		}
	}

	@Test
	public void gameQuitLogsOutAndRemovesTheFloatingControl() throws Exception {
		run.open(false);
		run.formLogin("alice", "secret1", () -> run.code != null);
		sdk.showDragonController(run.host, 100, 100);
		// The control is added to the window manager of the host's base context, so that is where
		// the test looks.
		WindowManager wm = (WindowManager) run.host.getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl window = Shadow.extract(wm);
		DragonControllerView control = DragonControllerView.getInstance(run.host.getBaseContext());
		assertTrue(window.getViews().contains(control));

		sdk.onGameQuit(run.host);

		// After quitting, the control is gone, the stored user name is empty, and a new
		// showDragonController adds nothing, since showing needs a logged-in user.
		assertFalse(window.getViews().contains(control));
		assertEquals("", AccountInfo.getUserName(run.host));
		sdk.showDragonController(run.host, 100, 100);
		assertFalse(window.getViews().contains(control));
	}

	@Test
	public void singleGameLogsInWithoutTheRealNameCheckPaysSwitchesAndQuits() throws Exception {
		// These are the same switch values that make LoginActivityTest's account login stop at the
		// real-name page; the single-game login must still finish with code 0.
		new RealNameSwitch(2, 0, 1, "").saveAll(run.host);
		sdk.singleGameLunchLogin(run.host, run);
		run.start();
		run.formLogin("alice", "secret1", () -> run.code != null);
		assertEquals(Integer.valueOf(0), run.code);
		assertEquals("alice", run.result.userName);

		// Order id cp-9 and amount 6 must reach PayActivity unchanged in the serialized "payment"
		// extra.
		sdk.singleGamePay(run.host, "cp-9", "gem60", "宝石", "0", "", 6, "60宝石", "", 1, info -> { });
		Intent pay = shadowOf(run.host).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		PayInfo order = (PayInfo) pay.getSerializableExtra("payment");
		assertEquals("cp-9", order.getOrderId());
		assertEquals(6, order.getAmount());

		sdk.singleGameSwitchLoginAccount(run.host, run);
		run.start();
		assertTrue(run.page() instanceof LoginFormView);

		// -9 marks the callback as not yet called. The assert right after the call shows
		// singleGameQuit calls back with 0 before it returns.
		int[] quit = { -9 };
		sdk.singleGameQuit(run.host, (code, message) -> quit[0] = code);
		assertEquals(0, quit[0]);
		assertEquals("", AccountInfo.getUserName(run.host));
		// Quitting also clears the single-game flag.
		assertFalse(new RealNameSwitch().isSingleGame(run.host));
	}
}
