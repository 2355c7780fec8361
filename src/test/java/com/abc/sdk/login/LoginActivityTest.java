/*
 * Runs the login screen as the game starts it. A LoginRun opens LoginActivity, or its phone
 * variant, over a host activity; the test types and clicks by resource name. The outcome is read
 * from the run's callback fields (code, message, result), the page shown, toasts and AbcServer's
 * records. Code 0 is success and -2 is backing out. run.code stays null while a login is under
 * way, which is why tests reset it before starting the next one. The 2.1 s sleeps between submits
 * clear the form's and the real-name page's one-click-per-2-s limit.
 */
package com.abc.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.abc.sdk.AbcTests;
import com.abc.sdk.common.entity.RealNameSwitch;
import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.common.util.PrefsUtil;
import com.abc.sdk.login.account.AccountManager;
import com.abc.sdk.login.account.AccountRecord;
import com.abc.sdk.login.views.LoginFormView;
import com.abc.sdk.login.views.PasswordResetDialog;
import com.abc.sdk.login.views.RealNameView;
import com.abc.sdk.login.views.SafeVerifyView;
import com.abc.sdk.utils.ResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.AbcServer;

/** The login as the game starts it: LoginActivity.login / phoneLogin, the start screen, the pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginRun run;

	@Before
	public void setUp() throws Exception {
		AbcServer.start();
		run = new LoginRun();
	}

	@After
	public void tearDown() {
		AbcServer.stop();
	}

	/** Account login on the form; waits for the callback, a toast or a new page. */
	private void logIn(String name, String password) throws InterruptedException {
		// The page and the toast count are taken before the click, so only a new toast or page
		// ends the wait, as does a callback or the activation dialog showing.
		Object form = run.page();
		int toasts = ShadowToast.shownToastCount();
		run.formLogin(name, password, () -> run.code != null || ShadowToast.shownToastCount() > toasts
				|| run.page() != form || LoginActivity.activateDialog != null && LoginActivity.activateDialog.isShowing());
	}

	@Test
	public void accountLoginEndsWithTheAccountsResult() throws Exception {
		AbcServer.Account alice = AbcServer.addAccount("alice", "pw1");
		run.open(false);
		// Opening the screen sends exactly one request of type 1 before any input.
		assertEquals(1, AbcServer.requests(1).size());
		assertTrue(run.page() instanceof LoginFormView);

		logIn("alice", "pw1");

		assertEquals(Integer.valueOf(0), run.code);
		assertEquals("SUCCEEDED", run.message);
		assertEquals(alice.userId, run.result.userId);
		assertEquals("alice", run.result.userName);
		// The result's sign is the token the server holds for the account.
		assertEquals(alice.token, run.result.sign);
		// The stored local login keeps the password as typed.
		assertEquals("pw1", AccountManager.getLoginAccount(run.host).userPassword);
		assertTrue(run.activity.isFinishing());
	}

	@Test
	public void savedAccountsOutlastARecordThatDoesNotSplit() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The record whose password contains a colon is dropped when the list is read; the other
		// two come back ordered by their 2000 and 3000 values.
		AccountManager.saveAccount(run.host, "bob", "pw2", 2000);
		AccountManager.saveAccount(run.host, "alice", "a:b", 1000);
		AccountManager.saveAccount(run.host, "carol", "pw3", 3000);
		StringBuilder names = new StringBuilder();
		for (AccountRecord record : AccountManager.getLocalAccounts(run.host, true)) {
			names.append(record.userName).append(' ');
		}
		assertEquals("bob carol ", names.toString());
	}

	@Test
	public void rejectedLoginsKeepTheForm() throws Exception {
		AbcServer.addAccount("bob", "right");
		run.open(false);

		logIn("", "x");
		// An empty name is refused on the device with a resource string toast, and no request of
		// type 3 is sent.
		assertEquals(run.activity.getString(ResUtil.getStringId(run.activity, "abc_username_empty_error")),
				ShadowToast.getTextOfLatestToast());
		assertTrue(AbcServer.requests(3).isEmpty());

		Thread.sleep(2100); // the form takes one login click per 2 s
		logIn("bob", "wrong");
		// A wrong password ends with the server's toast, no callback, the form still shown and the
		// screen still open.
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(run.code);
		assertTrue(run.page() instanceof LoginFormView);
		assertFalse(run.activity.isFinishing());
	}

	@Test
	public void backOnTheLastPageQuits() throws Exception {
		run.open(false);

		run.activity.onBackPressed();

		assertEquals(Integer.valueOf(-2), run.code);
		assertEquals("USER_QUIT", run.message);
		assertNull(run.result);
		assertTrue(run.activity.isFinishing());
	}

	@Test
	public void startButtonLogsInAGeneratedAccount() throws Exception {
		run.open(false);

		run.click("abc_login_start_bt", () -> run.code != null);

		assertEquals(Integer.valueOf(0), run.code);
		// The start button creates an account on the server; the name in the result is looked up
		// there to compare its id and the stored password.
		AbcServer.Account generated = AbcServer.account(run.result.userName);
		assertEquals(generated.userId, run.result.userId);
		assertEquals(generated.password, AccountManager.getLoginAccount(run.host).userPassword);
	}

	@Test
	public void quickLoginPopupReplaysTheLastLoginOrOpensTheForm() throws Exception {
		// A phone-code login of a named account gives the game that name; the popup replays the phone and code.
		AbcServer.addAccount("gina", "pw7").phone = "13800000002";
		// First, a phone-code login: type the number, request a code, enter the code the server
		// issued and submit.
		LoginActivity.phoneLogin(run.host, false, run, true);
		run.start();
		run.type("abc_login_username_et", "13800000002");
		run.click("abc_mlogin_get_vercode", () -> AbcServer.issuedCode("13800000002") != null);
		run.type("abc_login_vercode_et", AbcServer.issuedCode("13800000002"));
		run.click("abc_mlogin_btn", () -> run.code != null);
		assertEquals("gina", run.result.userName);
		run.code = null;
		// With auto-login on, login() replays the last login from a popup without showing the
		// form.
		PrefsUtil.putBoolean(run.host, ChannelUtil.PREFS, ChannelUtil.KEY_AUTO_LOGIN, true);
		LoginActivity.login(run.host, false, false, run, true);
		awaitPopupLogin();
		assertEquals(Integer.valueOf(0), run.code);
		assertEquals("gina", run.result.userName);

		run.code = null;
		// A different last login makes the popup log that account in, close, and start no
		// activity.
		run.loggedInBefore("dave", "pw4");
		LoginActivity.login(run.host, false, false, run, true);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		awaitPopupLogin();

		assertEquals(Integer.valueOf(0), run.code);
		assertEquals("dave", run.result.userName);
		assertFalse(popup.isShowing());
		assertNull(shadowOf(run.host).getNextStartedActivity());

		run.code = null;
		LoginActivity.login(run.host, false, false, run, true);
		popup = ShadowDialog.getLatestDialog();
		// Clicking the popup's button cancels the replay: the popup closes, LoginActivity is
		// started instead, and no callback fires.
		popup.findViewById(ResUtil.getId(run.host, "abc_login_popuwind_bt")).performClick();

		assertFalse(popup.isShowing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(run.host).getNextStartedActivity().getComponent().getClassName());
		assertNull(run.code);
	}

	private void awaitPopupLogin() throws InterruptedException {
		AbcTests.until(() -> {
			// Each poll advances the looper clock one second, so the countdown ends within a few
			// polls while until() still caps real time at 10 s.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the popup's 3 s countdown
			return run.code != null;
		});
	}

	@Test
	public void activationCodeFinishesTheLogin() throws Exception {
		AbcServer.addAccount("carol", "pw3");
		// The account needs an activation code and ACT-1 is the only valid one, so the login stops
		// at the activation dialog.
		AbcServer.requireActivation("carol");
		AbcServer.addActivationCode("ACT-1");
		run.open(false);
		logIn("carol", "pw3");
		Dialog dialog = LoginActivity.activateDialog;
		assertTrue(dialog.isShowing());

		EditText code = dialog.findViewById(ResUtil.getId(run.activity, "abc_activate_dialog_et"));
		code.setText("nope");
		int toasts = ShadowToast.shownToastCount();
		// A wrong code leaves the dialog open with the server's toast and no callback.
		dialog.findViewById(ResUtil.getId(run.activity, "abc_activate_dialog_view_ok")).performClick();
		AbcTests.until(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(run.code);

		code.setText("ACT-1");
		dialog.findViewById(ResUtil.getId(run.activity, "abc_activate_dialog_view_ok")).performClick();
		run.awaitCallback();

		assertEquals(Integer.valueOf(0), run.code);
		assertEquals("carol", run.result.userName);
		assertFalse(dialog.isShowing());
		assertTrue(run.activity.isFinishing());
	}

	@Test
	public void requiredRealNameTakesPhoneCodeNameAndId() throws Exception {
		AbcServer.addAccount("erin", "pw5");
		// With these switch values, the real-name page follows the account login and must be
		// completed.
		new RealNameSwitch(2, 0, 1, "").saveAll(run.host);
		run.open(false);
		logIn("erin", "pw5");
		assertTrue(run.page() instanceof RealNameView);

		run.type("abc_realname_phonenumber_et", "13900000001");
		run.click("abc_realname_get_verfiy_code_bt", () -> AbcServer.issuedCode("13900000001") != null);
		run.type("abc_realname_vcode_et", AbcServer.issuedCode("13900000001"));
		run.type("abc_realname_username", "张三");
		// 17 characters: submitting shows the name-or-id toast and the login stays open.
		run.type("abc_realname_identity_card", "11010119900101123");
		Thread.sleep(2100);
		run.click("abc_realname_submit_bt", () -> "姓名或身份证号不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(run.code);

		// The 18-character number passes. result.antiAddiction must equal the holder's age in
		// whole years, taken from the birth date the assertion builds.
		run.type("abc_realname_identity_card", "110101199001011234");
		Thread.sleep(2100);
		run.click("abc_realname_submit_bt", () -> run.code != null);

		assertEquals(Integer.valueOf(0), run.code);
		assertEquals(java.time.Period.between(java.time.LocalDate.of(1990, 1, 1), java.time.LocalDate.now()).getYears(),
				run.result.antiAddiction);
	}

	@Test
	public void backOnTheRealNamePageFinishesOnlyAnOptionalCheck() throws Exception {
		AbcServer.addAccount("finn", "pw6");
		new RealNameSwitch(2, 0, 1, "").saveAll(run.host);
		run.open(false);
		logIn("finn", "pw6");
		// With switch value 2, back on the real-name page returns to the form and gives no
		// callback.
		run.activity.onBackPressed();
		assertNull(run.code);
		assertTrue(run.page() instanceof LoginFormView);

		// With first value 1 the check is optional, and back on the page finishes the login with
		// code 0.
		new RealNameSwitch(1, 0, 1, "").saveAll(run.host);
		Thread.sleep(2100);
		logIn("finn", "pw6");
		assertTrue(run.page() instanceof RealNameView);
		run.activity.onBackPressed();

		assertEquals(Integer.valueOf(0), run.code);
		assertEquals("finn", run.result.userName);
	}

	@Test
	public void phoneCodeLoginThenSetsAPassword() throws Exception {
		LoginActivity.phoneLogin(run.host, false, run, true);
		run.start();
		assertTrue(run.page() instanceof SafeVerifyView);

		run.type("abc_login_username_et", "13800000000");
		run.click("abc_mlogin_get_vercode", () -> AbcServer.issuedCode("13800000000") != null);
		// The get-code button stays unclickable while its countdown runs.
		assertFalse(run.view("abc_mlogin_get_vercode").isClickable());
		run.type("abc_login_vercode_et", AbcServer.issuedCode("13800000000"));
		// A phone number with no account goes from the code straight to the set-password page.
		run.click("abc_mlogin_btn", () -> run.page() instanceof PasswordResetDialog);

		run.type("abc_login_password_et", "newpw");
		run.type("abc_mlogin_confirm_password_et", "newpw");
		run.click("abc_mlogin_common_lbt", () -> run.code != null);

		assertEquals(Integer.valueOf(0), run.code);
		assertEquals("13800000000", run.result.userName);
		// The account is named after the phone number, and the server holds the password just set.
		assertEquals("newpw", AbcServer.account("13800000000").password);
	}
}
