/*
 * Tests the pages pushed on top of the login form, each on a fresh LoginRun against AbcServer.
 * Tests that need a saved account call loggedInBefore first, then open the login screen and move
 * between pages with run.click. The click's done condition waits for server answers or page
 * changes. Results are checked on screen, in LoginRun's callback fields and in the server's
 * account records. Some steps sleep before a click because the screens ignore repeated clicks
 * within a set interval.
 */
package com.abc.sdk.login.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.sdk.login.LoginRun;
import com.abc.sdk.login.account.AccountDbHelper;
import com.abc.sdk.login.account.AccountInfo;
import com.abc.sdk.utils.ResUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.AbcServer;

/** The pages stacked on the login form: saved accounts, registration, password change, help pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {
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

	@Test
	public void savedAccountsDropdownFillsTheFormAndForgetsAnAccount() throws Exception {
		run.loggedInBefore("alice", "pw1");
		run.open(true);
		LoginFormView form = (LoginFormView) run.page();
		// Emptied so that any value seen later must come from the dropdown.
		form.accountEdit.setText("");

		run.click("abc_login_down_container");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView();
		// Only alice was saved, so the list has one row.
		assertEquals(1, list.getAdapter().getCount());
		// Choosing the row fills both fields and closes the popup.
		list.performItemClick(null, 0, 0);
		assertEquals("alice", form.accountEdit.getText().toString());
		assertEquals("pw1", form.passwordEdit.getText().toString());
		assertFalse(popup.isShowing());

		run.click("abc_login_down_container");
		// The delete control is reached on row 0 built fresh from the adapter, not on an on-screen
		// child.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(ResUtil.getId(run.activity, "abc_account_dele")).performClick();

		assertEquals(0, list.getAdapter().getCount());
		assertFalse(popup.isShowing());
		// The loop also passes on an empty list; it only requires that no stored entry is alice.
		for (Object info : AccountDbHelper.getInstance(run.activity).getValidAccounts()) {
			assertFalse("alice".equals(((AccountInfo) info).userName));
		}
	}

	@Test
	public void registersByPhoneCode() throws Exception {
		run.open(false);
		// Opening registration sends one request under 67, and the wait ends on that request.
		run.click("abc_login_reg_bt", () -> AbcServer.requests(67).size() == 1);
		assertTrue(run.page() instanceof RegisterView);

		run.type("abc_bind_phonenumber_et", "13700000000");
		// Waits until the server has issued a code for the typed number.
		run.click("abc_get_verfiy_code_bt", () -> AbcServer.issuedCode("13700000000") != null);
		run.type("abc_user_account_info_vcode_et", AbcServer.issuedCode("13700000000"));
		run.type("abc_modify_new_password_et", "pw7");
		run.type("abc_modify_confirm_password_et", "pw7");
		CheckBox agree = run.view("abc_reg_cb_sele");
		// With the agreement box unchecked, submit is not clickable; checking it again restores
		// it.
		agree.setChecked(false);
		assertFalse(run.view("abc_modify_submit_bt").isClickable());
		agree.setChecked(true);
		Thread.sleep(1100); // one code or register click per second
		// Registration ends in the login callback, with code 0 and the phone number as the user
		// name.
		run.click("abc_modify_submit_bt", () -> run.code != null);

		assertEquals(Integer.valueOf(0), run.code);
		assertEquals("13700000000", run.result.userName);
		assertEquals("pw7", AbcServer.account("13700000000").password);
	}

	@Test
	public void registersByUserNameWithAGeneratedName() throws Exception {
		run.open(false);
		run.click("abc_login_reg_bt");
		// abc_step2 switches to registration by user name; the name field turning non-empty shows
		// that a name was generated.
		run.click("abc_step2", () -> !run.<EditText>view("abc_modify_username").getText().toString().isEmpty());
		String name = run.<EditText>view("abc_modify_username").getText().toString();
		// The generated name is not yet an account on the server.
		assertTrue(AbcServer.account(name) == null);

		run.type("abc_modify_new_password_et", "pw8");
		run.type("abc_modify_confirm_password_et", "pw8");
		Thread.sleep(1100);
		run.click("abc_modify_submit_bt", () -> run.code != null);

		assertEquals(Integer.valueOf(0), run.code);
		assertEquals(name, run.result.userName);
		assertEquals("pw8", AbcServer.account(name).password);
	}

	@Test
	public void modifiesThePasswordAndShowsTheHelpPages() throws Exception {
		// As the asserts show, "a" feeds the find-password hotline text and "f" the protocol page
		// URL.
		AbcServer.setConfig(new JSONObject().put("a", "4008000000").put("f", "http://terms.example/user.html"));
		run.loggedInBefore("gina", "old1");
		run.open(false);
		run.click("abc_modify_password_tv");
		assertTrue(run.page() instanceof ModifyPasswordView);
		assertEquals("gina", run.<EditText>view("abc_modify_username").getText().toString());

		run.type("abc_modify_old_password_et", "bad");
		run.type("abc_modify_new_password_et", "new1");
		run.type("abc_modify_confirm_password_et", "new1");
		// With the wrong old password the toast appears and the page stays.
		run.click("abc_modify_submit_bt", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(run.page() instanceof ModifyPasswordView);
		run.type("abc_modify_old_password_et", "old1");
		Thread.sleep(2100); // one submit per 2 s
		// Success returns to the form with the new password filled in, and the server now stores
		// that password.
		run.click("abc_modify_submit_bt", () -> run.page() instanceof LoginFormView);
		assertEquals("new1", AbcServer.account("gina").password);
		assertEquals("new1", ((LoginFormView) run.page()).passwordEdit.getText().toString());

		run.click("abc_find_password_tv");
		assertTrue(run.page() instanceof FindPasswordView);
		assertTrue(run.<TextView>view("abc_find_apply_hotline_tv").getText().toString().contains("4008000000"));
		// Back leaves the find-password page for the form, where the register button is.
		run.activity.onBackPressed();

		run.click("abc_login_reg_bt");
		run.click("abc_reg_txt_protocal");
		assertTrue(run.page() instanceof ProtocolView);
		// The protocol page's first child is the WebView, which must have loaded the URL given
		// under "f".
		assertEquals("http://terms.example/user.html",
				shadowOf((WebView) ((ProtocolView) run.page()).getChildAt(0)).getLastLoadedUrl());
	}
}
