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
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.view.BaseDialogView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AbcServer;

/** Verify-code request from a screen: the server issues the code, the caller's Handler gets the countdown. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeSenderTest {
	private static final String PHONE = "13800000001";
	private Screen screen;
	private final List<Integer> posted = new ArrayList<>();
	private Handler handler;

	/** The smallest BaseActivity: it records the toasts it is asked to show. */
	public static class Screen extends BaseActivity {
		final List<String> toasts = new ArrayList<>();

		public void showToastMsg(String message) {
			toasts.add(message);
		}

		public void showWaitingDialog() {
		}

		public void cancelWaitingDialog() {
		}

		public void pushViewToStack(BaseDialogView view) {
		}

		public void popViewFromStack() {
		}

		public void popViewFromStackWithUpdatedContent() {
		}

		public void showTitleBar(boolean show) {
		}

		public void setTitleDesc(int visibility, String title) {
		}

		public void showTitleSteps(int visibility, int step) {
		}

		public void setTitleStep1Content(String content) {
		}

		public void setTitleStep2Content(String content) {
		}

		public void showLogoBar(int visibility) {
		}

		public void showTitileCloseButton(boolean show) {
		}

		public void showBottomBar(boolean show) {
		}

		public void showMenuItems(int visibility, int select) {
		}

		public void showMenuDeal(int visibility, int select) {
		}
	}

	@Before
	public void setUp() throws Exception {
		AbcTests.freshContext();
		AbcServer.start();
		screen = Robolectric.buildActivity(Screen.class).setup().get();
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
		assertEquals(2, AbcServer.requests(6).get(0).getJSONObject("VerifyCode").getInt("c"));
		assertEquals("验证码已发送，请注意查收", screen.toasts.get(0));
		assertTrue(posted.get(0) > 55);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(Activity.RESULT_CANCELED, (int) posted.get(posted.size() - 1));
	}

	@Test
	public void withoutNetworkTheCallerGetsCanceledAndNothingIsSent() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		new VerifyCodeSender().requestVCode(screen, "alice", PHONE, RequestType.RVCODE_BIND_PHONE_TYPE, handler, 7);
		AbcTests.until(() -> !posted.isEmpty());

		assertEquals(Activity.RESULT_CANCELED, (int) posted.get(0));
		assertEquals("网络未连接，请检查网络设置", screen.toasts.get(0));
		assertTrue(AbcServer.requests(6).isEmpty());
	}

	@Test
	public void aRefusedRequestResetsTheCaller() throws Exception {
		new VerifyCodeSender().requestVCode(screen, "alice", "12", RequestType.MOBILE_LOGIN_TYPE, handler, 7);
		AbcTests.until(() -> !posted.isEmpty());

		assertEquals(Activity.RESULT_CANCELED, (int) posted.get(0));
		assertEquals("手机号格式不正确", screen.toasts.get(0));
	}
}
