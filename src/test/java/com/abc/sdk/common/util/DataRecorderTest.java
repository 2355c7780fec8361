/*
 * Calls the two DataRecorder methods and reads back what AbcServer received, looked up by request
 * type: 66 for the role record and 12 for the activation record. Both calls return before the
 * server has the request, so each test waits until one is recorded.
 */
package com.abc.sdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.abc.sdk.AbcTests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AbcServer;

/** Analytics: the role record (a secure, encrypted request) and the activation record reach the server. */
@RunWith(RobolectricTestRunner.class)
public class DataRecorderTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		AbcTests.freshContext();
		AbcServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		AbcServer.stop();
	}

	@Test
	public void recordRoleSendsTheValuesGiven() throws Exception {
		DataRecorder.recordRole(app, "Hero", "area", "s1", "zone", "z9");
		AbcTests.until(() -> !AbcServer.requests(66).isEmpty());

		// The five values arrive in a "Pay" object, mapped in argument order to keys a, b, c, d
		// and g.
		JSONObject pay = AbcServer.requests(66).get(0).getJSONObject("Pay");
		assertEquals("Hero", pay.getString("a"));
		assertEquals("area", pay.getString("b"));
		assertEquals("s1", pay.getString("c"));
		assertEquals("zone", pay.getString("d"));
		assertEquals("z9", pay.getString("g"));
	}

	@Test
	public void recordValidUserSendsTheDevice() throws Exception {
		DataRecorder.recordValidUser(app);
		AbcTests.until(() -> !AbcServer.requests(12).isEmpty());

		JSONObject device = AbcServer.requests(12).get(0).getJSONObject("DevBase");
		// DevBase.g must be the app's package name; DevRun only has to be present.
		assertEquals(app.getPackageName(), device.getString("g"));
		assertTrue(AbcServer.requests(12).get(0).has("DevRun"));
	}
}
