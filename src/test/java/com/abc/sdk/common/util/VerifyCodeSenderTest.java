/*
 * Requests a verify code from an opened login screen and watches two channels: the latest toast
 * and the messages posted to the caller's Handler. The handler records obj for each message whose
 * what is 7, the code the test passes, and null for any other message, so posted keeps the full
 * order. The first value is the countdown start, and RESULT_CANCELED marks its end or a failure.
 */
package com.abc.sdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.abc.sdk.AbcTests;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.LoginRun;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AbcServer;

/** Verify-code request from the login screen: the server issues the code, the caller's Handler gets the countdown. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeSenderTest {
	private static final String PHONE = "13800000001";
	private LoginActivity screen;
	private final List<Integer> posted = new ArrayList<>();
	private Handler handler;

	@Before
	public void setUp() throws Exception {
		AbcServer.start();
		screen = new LoginRun().open(true);
		handler = new Handler(Looper.getMainLooper(), msg -> posted.add(msg.what == 7 ? (Integer) msg.obj : null));
	}

	@After
	public void tearDown() {
		AbcServer.stop();
	}

	@Test
	public void requestVCodeGetsACodeIssuedAndCountsDown() throws Exception {
		new VerifyCodeSender().requestVCode(screen, "alice", PHONE, RequestType.RVCODE_BIND_PHONE_TYPE, handler, 7);
		AbcTests.until(() -> !posted.isEmpty());

		assertNotNull(AbcServer.issuedCode(PHONE));
		// RVCODE_BIND_PHONE_TYPE reaches the server as field c = 2 of the VerifyCode object in
		// request 6.
		assertEquals(2, AbcServer.requests(6).get(0).getJSONObject("VerifyCode").getInt("c"));
		assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
		// Above 55 allows for countdown ticks posted while the test was waiting.
		assertTrue(posted.get(0) > 55);
		// Advancing the looper clock by 61 s plays out the whole countdown; its last message must
		// be RESULT_CANCELED.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(Activity.RESULT_CANCELED, (int) posted.get(posted.size() - 1));
	}

	@Test
	public void withoutNetworkTheCallerGetsCanceledAndNothingIsSent() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the sender stops before sending, so the server never sees request
		// 6.
		shadowOf(cm).setActiveNetworkInfo(null);
		new VerifyCodeSender().requestVCode(screen, "alice", PHONE, RequestType.RVCODE_BIND_PHONE_TYPE, handler, 7);
		AbcTests.until(() -> !posted.isEmpty());

		assertEquals(Activity.RESULT_CANCELED, (int) posted.get(0));
		assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertTrue(AbcServer.requests(6).isEmpty());
	}

	@Test
	public void aRefusedRequestResetsTheCaller() throws Exception {
		// A two-digit phone is refused with the format toast and the same RESULT_CANCELED the
		// caller gets on other failures.
		new VerifyCodeSender().requestVCode(screen, "alice", "12", RequestType.MOBILE_LOGIN_TYPE, handler, 7);
		AbcTests.until(() -> !posted.isEmpty());

		assertEquals(Activity.RESULT_CANCELED, (int) posted.get(0));
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
	}
}
