/*
 * Runs SDK init against three server states (answering with a config, stopped, and refusing) and
 * checks the InitResult it delivers and what it stores on the device. freshContext resets
 * LoginApi's static context before each test. AbcServer is started only inside the tests that need
 * it, so the network-error test has no server to reach.
 */
package com.abc.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.abc.sdk.common.entity.DeviceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AbcServer;

/** SDK init: the config the server sends is loaded, stored and reported. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
	private Activity activity;
	private InitResult result;

	@Before
	public void setUp() {
		AbcTests.freshContext();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		AbcServer.stop();
	}

	private void init() throws Exception {
		// The callback may arrive later and from another thread, so init() keeps the main looper
		// running until result is set, for up to 10 s.
		SdkCore.getInstance().startTask(activity, false, false, new SdkCallback() {
			@Override
			public void callback(InitResult r) {
				result = r;
			}
		});
		AbcTests.until(() -> result != null);
	}

	@Test
	public void initStoresTheConfigTheServerSends() throws Exception {
		AbcServer.start();
		// Fields a and d must come out unchanged as the service phone and URL that DeviceUtil
		// reads back.
		AbcServer.setConfig(new JSONObject().put("a", "4001234567").put("d", "http://kf.example/service"));
		init();

		assertEquals(InitResult.CODE_SUCCEEDED, result.code);
		assertEquals("4001234567", DeviceUtil.getServicePhone(activity));
		assertEquals("http://kf.example/service", DeviceUtil.getServiceUrl(activity));
	}

	@Test
	public void initWithTheServerDownReportsTheNetworkError() throws Exception {
		// No server was started, so the request fails and the result carries the network-error
		// message.
		init();

		assertEquals(InitResult.CODE_FAILED, result.code);
		assertEquals(InitResult.MSG_NETWORK_ERROR, result.message);
	}

	@Test
	public void initRefusedReportsTheServersMessage() throws Exception {
		AbcServer.start();
		// The handler for request type 1 replies with error 9 and a message, which the result must
		// carry word for word.
		AbcServer.on(1, (body, reply) -> AbcServer.fail(reply, 9, "游戏未上线"));
		init();

		assertEquals(InitResult.CODE_FAILED, result.code);
		assertEquals("游戏未上线", result.message);
	}
}
