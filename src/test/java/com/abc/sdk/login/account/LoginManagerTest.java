package com.abc.sdk.login.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.abc.sdk.AbcTests;
import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.AccountEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AbcServer;

/** Login requests: the result comes from the server's answer and the account is stored. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
	private Activity activity;
	private LoginResult result;
	private Boolean success;
	private String message;
	private final LoginCallback callback = new LoginCallback() {
		@Override
		public void call(LoginResult r, int forceBindPhone, boolean ok, String msg, int status, boolean flag) {
			result = r;
			success = ok;
			message = msg;
		}
	};

	@Before
	public void setUp() throws Exception {
		AbcTests.freshContext();
		AbcServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		AbcServer.stop();
	}

	@Test
	public void passwordLoginReturnsTheServersUserAndStoresTheAccount() throws Exception {
		AbcServer.Account alice = AbcServer.addAccount("alice", "pw1");
		LoginManager.startPasswordLogin(activity, false, 1, callback, "alice", "pw1");
		AbcTests.until(() -> success != null);

		assertTrue(success);
		assertEquals(alice.userId, result.userId);
		assertEquals("alice", result.userName);
		assertEquals(alice.token, result.sign);
		AccountEntity saved = AccountManager.getLoginAccount(activity);
		assertEquals("alice", saved.userName);
		assertEquals("pw1", saved.userPassword);
	}

	@Test
	public void wrongPasswordGivesTheServersMessageAndStoresNothing() throws Exception {
		AbcServer.addAccount("bob", "right");
		LoginManager.startPasswordLogin(activity, false, 1, callback, "bob", "wrong");
		AbcTests.until(() -> success != null);

		assertFalse(success);
		assertEquals("账号或密码错误", message);
		for (Object row : AccountDbHelper.getInstance(activity).getAllAccounts()) {
			assertFalse("bob".equals(((AccountInfo) row).userName));
		}
	}

	@Test
	public void oneKeyLoginStoresTheGeneratedAccount() throws Exception {
		LoginManager.startAutoLogin(activity, callback);
		AbcTests.until(() -> success != null);

		assertTrue(success);
		AbcServer.Account generated = AbcServer.account(result.userName);
		assertNotNull(generated);
		assertEquals(generated.userId, result.userId);
		AccountEntity saved = AccountManager.getLoginAccount(activity);
		assertEquals(generated.name, saved.userName);
		assertEquals(generated.password, saved.userPassword);
	}
}
