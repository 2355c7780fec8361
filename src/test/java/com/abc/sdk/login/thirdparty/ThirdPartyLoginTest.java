/*
 * Tests QQ and WeChat sign-in from the login form. setUp starts AbcServer and WeixinServer and
 * builds a LoginRun. Each test sets the server config that enables one button, presses it, and
 * waits for the login callback. QQ picks its user through Tencent.signInAs. WeChat needs a package
 * record for the WeChat app, sends a request intent to it, and gets its reply through an intent
 * given to ABCWeiXinLoginActivity. Both tests finish by checking the callback result and the first
 * request under 3 that the SDK server received. tearDown clears the QQ user and stops both
 * servers.
 */
package com.abc.sdk.login.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.abc.sdk.AbcTests;
import com.abc.sdk.login.LoginRun;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AbcServer;
import stubs.WeixinServer;

/** QQ and WeChat sign-in from the login form, through the SDK server. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
	private LoginRun run;

	@Before
	public void setUp() throws Exception {
		AbcServer.start();
		WeixinServer.start();
		run = new LoginRun();
	}

	@After
	public void tearDown() {
		// signInAs is a static call, so the user chosen by a test is cleared here.
		Tencent.signInAs(null);
		WeixinServer.stop();
		AbcServer.stop();
	}

	@Test
	public void qqButtonLogsInTheSignedInQqUser() throws Exception {
		// A config "i" object with an app id makes the QQ button visible, as the next assert
		// checks.
		AbcServer.setConfig(new JSONObject().put("i", new JSONObject().put("a", "qq-app")));
		Tencent.signInAs("QQ0PENID");
		run.open(false);
		assertEquals(View.VISIBLE, run.view("abc_qq_btn").getVisibility());

		run.click("abc_qq_btn", () -> run.code != null);

		assertEquals(Integer.valueOf(0), run.code);
		assertEquals("QQ0PENID", run.result.userName);
		assertEquals(AbcServer.account("QQ0PENID").userId, run.result.userId);
		// The login request's "c" value is 2 on this path and 8 on the WeChat path below.
		assertEquals(2, AbcServer.requests(3).get(0).getJSONObject("UserLogin").getInt("c"));
	}

	@Test
	public void weixinAnswerLogsInThroughTheOAuthServer() throws Exception {
		AbcServer.setConfig(new JSONObject().put("ak", new JSONObject().put("a", "wx-app").put("b", "wx-secret")));
		WeixinServer.addApp("wx-app", "wx-secret");
		// A bare PackageInfo named com.tencent.mm makes the package manager report WeChat as
		// installed.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		run.open(false);

		run.click("abc_weixin_btn");
		// The auth request goes to the WeChat package and, read back through SendAuth.Req, asks
		// for the snsapi_userinfo scope.
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", request.getComponent().getPackageName());
		assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);

		SendAuth.Resp resp = new SendAuth.Resp();
		// The reply carries a code that WeixinServer issued for wx-app and WX0PENID, and that user
		// name comes back in the login result.
		resp.code = WeixinServer.authorize("wx-app", "WX0PENID");
		resp.state = "abc_20160808";
		// Only create is run on the reply activity; the wait that follows shows the callback is
		// reached from there.
		Robolectric.buildActivity(ABCWeiXinLoginActivity.class, answerFromWeChat(resp)).create();
		AbcTests.until(() -> run.code != null);

		assertEquals(Integer.valueOf(0), run.code);
		assertEquals("WX0PENID", run.result.userName);
		assertEquals(8, AbcServer.requests(3).get(0).getJSONObject("UserLogin").getInt("c"));
	}

	/** The intent the WeChat app sends to <package>.wxapi.WXEntryActivity with its answer. */
	private static Intent answerFromWeChat(SendAuth.Resp resp) {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		// content, sdkVersion and the app package go both into the extras and into the checksum,
		// so each value must match in both places.
		String content = "weixin://sendresp";
		int sdkVersion = 638058496;
		Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity").putExtras(extras)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
				.putExtra("_mmessage_sdkVersion", sdkVersion).putExtra("_mmessage_appPackage", "com.tencent.mm")
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
		// Checks that the intent for <package>.wxapi.WXEntryActivity resolves to an alias
		// targeting ABCWeiXinLoginActivity, so the manifest routing is tested too.
		assertEquals(ABCWeiXinLoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.targetActivity);
		return intent;
	}
}
