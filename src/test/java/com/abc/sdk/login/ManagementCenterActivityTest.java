/*
 * Tests the account centre end to end. Each test starts AbcServer, adds the account alice and logs
 * in through LoginRun. It then opens ManagementCenterActivity through ABCSdkManager or a direct
 * intent. The page shown is read from the top of the activity's viewStack, inputs are driven by
 * view id through the CentreTests helpers, and results are checked both on screen and in the
 * server's records, such as alice.phone or the orders served. Server answers arrive
 * asynchronously, so every step that depends on one waits through AbcTests.until. tearDown stops
 * the server, so the next test starts without the accounts or orders added here.
 */
package com.abc.sdk.login;

import static com.abc.sdk.login.CentreTests.press;
import static com.abc.sdk.login.CentreTests.text;
import static com.abc.sdk.login.CentreTests.type;
import static com.abc.sdk.login.CentreTests.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.AbcTests;
import com.abc.sdk.IBindPhoneCallback;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.views.BBSView;
import com.abc.sdk.login.views.BindPhoneView;
import com.abc.sdk.login.views.BindResultView;
import com.abc.sdk.login.views.CustomerServiceView;
import com.abc.sdk.login.views.MenuView;
import com.abc.sdk.login.views.ModifyPasswordView;
import com.abc.sdk.login.views.PayDealView;
import com.abc.sdk.login.views.UnbindPhoneView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.AbcServer;

/** The account centre: its menu and the pages it opens, against the stand-in SDK server. */
@RunWith(RobolectricTestRunner.class)
public class ManagementCenterActivityTest {
	/**
	 * Used both as the number typed into the phone fields and as the key for the code the server
	 * issued, so both uses must agree.
	 */
	private static final String PHONE = "13800001111";
	private LoginRun run;
	private Activity game;
	/**
	 * The server's record for alice; tests set or read its phone directly to prepare or check
	 * binding without the UI.
	 */
	private AbcServer.Account alice;

	@Before
	public void setUp() throws Exception {
		AbcServer.start();
		alice = AbcServer.addAccount("alice", "secret1");
		// Built after the server has started and alice is added; its constructor clears any local
		// account state left by earlier tests.
		run = new LoginRun();
		game = run.host;
	}

	@After
	public void tearDown() {
		AbcServer.stop();
	}

	private ManagementCenterActivity openCentre() throws Exception {
		// The centre needs a logged-in user, so login comes first; next then yields the centre
		// activity the SDK asked the game to start.
		CentreTests.login(run, "alice", "secret1");
		ABCSdkManager.getInstance().openUserManagementCenter(game);
		return CentreTests.next(ManagementCenterActivity.class);
	}

	private static Object page(ManagementCenterActivity centre) {
		return centre.viewStack.peek();
	}

	/** Presses "get code" on the page shown and waits for the server's code to be announced. */
	private static String requestCode(ManagementCenterActivity centre) throws Exception {
		press(centre, "abc_get_verfiy_code_bt");
		// Waiting for the code-sent toast ensures the server has issued a code before it is looked
		// up.
		AbcTests.until(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// Assumes the page's phone field holds PHONE, because the code is looked up under that
		// number.
		return AbcServer.issuedCode(PHONE);
	}

	@Test
	public void menuOpensItsPagesAndItsSwitchDecidesTheQuickLogin() throws Exception {
		ManagementCenterActivity centre = openCentre();
		assertTrue(page(centre) instanceof MenuView);
		assertEquals("账号管理", text(centre, "abc_title_desc"));
		// Alice has no phone yet, so the unbind row is hidden.
		assertEquals(View.GONE, view(centre, "abc_mc_unbind_layout").getVisibility());

		view(centre, "abc_mc_modify_layout").performClick();
		assertTrue(page(centre) instanceof ModifyPasswordView);
		assertEquals("alice", text(centre, "abc_modify_username"));
		// The user name is filled in from the login and cannot be edited.
		assertFalse(view(centre, "abc_modify_username").isEnabled());
		// Back pops one page and returns to the menu, which the next click relies on.
		centre.onBackPressed();
		view(centre, "abc_mc_bind_go").performClick();
		assertTrue(page(centre) instanceof BindPhoneView);
		centre.onBackPressed();
		view(centre, "abc_mc_detail_layout").performClick();
		assertTrue(page(centre) instanceof PayDealView);
		centre.onBackPressed();
		assertTrue(page(centre) instanceof MenuView);

		// Auto-login on: the next login replays the saved account in the quick-login popup.
		view(centre, "abc_mc_autologin_go").performClick();
		ABCSdkManager.getInstance().launchLoginActivity(game, run, false);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		// Nothing was queued for starting, because the popup opened instead of the login activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		popup.dismiss();
		// Off: the login screen opens instead.
		view(centre, "abc_mc_autologin_go").performClick();
		ABCSdkManager.getInstance().launchLoginActivity(game, run, false);
		// The login activity is started this time, which shows the switch is now off.
		CentreTests.next(LoginActivity.class);
	}

	@Test
	public void bindFromTheMenuStoresThePhoneWithTheIssuedCodeOnly() throws Exception {
		ManagementCenterActivity centre = openCentre();
		view(centre, "abc_mc_bind_layout").performClick();
		type(centre, "abc_bind_phonenumber_et", PHONE);
		String code = requestCode(centre);
		// A wrong code is tried first; the server must refuse it and leave alice.phone at its
		// empty starting value.
		type(centre, "abc_bind_code_et", "000000");
		press(centre, "abc_bind_submit_btn");
		AbcTests.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", alice.phone);

		// The same page is reused with the issued code, and the wait after the click is on the
		// page type, not on the earlier toast.
		type(centre, "abc_bind_code_et", code);
		press(centre, "abc_bind_submit_btn");
		AbcTests.until(() -> page(centre) instanceof BindResultView);
		assertTrue(text(centre, "abc_bindunbind_rst").contains(PHONE));
		assertEquals(PHONE, alice.phone);
		view(centre, "abc_result_confirm_bt").performClick();
		assertTrue(page(centre) instanceof MenuView);
		// With a phone bound, the menu now shows the unbind row.
		assertEquals(View.VISIBLE, view(centre, "abc_mc_unbind_layout").getVisibility());
	}

	@Test
	public void bindPhoneViewReportsBindingAndBackToTheCallback() throws Exception {
		CentreTests.login(run, "alice", "secret1");
		// Each call is recorded as "code userName password phone". An empty phone leaves a
		// trailing space, as in "-1 alice secret1 ".
		List<String> calls = new ArrayList<>();
		IBindPhoneCallback callback = (code, userName, password, phone) -> calls
				.add(code + " " + userName + " " + password + " " + phone);

		ABCSdkManager.getInstance().launchBindPhoneView(game, callback);
		ManagementCenterActivity centre = CentreTests.next(ManagementCenterActivity.class);
		centre.onBackPressed();
		// Backing out before any bind reports -1 with an empty phone and finishes the centre.
		assertEquals("[-1 alice secret1 ]", calls.toString());
		assertTrue(centre.isFinishing());

		ABCSdkManager.getInstance().launchBindPhoneView(game, callback);
		ManagementCenterActivity binding = CentreTests.next(ManagementCenterActivity.class);
		type(binding, "abc_bind_phonenumber_et", PHONE);
		type(binding, "abc_bind_code_et", requestCode(binding));
		press(binding, "abc_bind_submit_btn");
		// Waits for the second entry, the bind answer, before index 1 is read.
		AbcTests.until(() -> calls.size() == 2);
		assertEquals("0 alice secret1 " + PHONE, calls.get(1));
		assertTrue(binding.isFinishing());

		ABCSdkManager.getInstance().launchBindPhoneView(game, callback);
		centre = CentreTests.next(ManagementCenterActivity.class);
		// With a phone already bound, the third launch shows the already-bound message instead of
		// the form, and backing out reports -2 together with the phone.
		assertTrue(text(centre, "abc_already_binded_dis_msg").contains(PHONE));
		centre.onBackPressed();
		assertEquals("-2 alice secret1 " + PHONE, calls.get(2));
	}

	@Test
	public void unbindFromTheMenuRemovesThePhone() throws Exception {
		// Set on the server so the menu opens already bound, without going through the bind flow.
		alice.phone = PHONE;
		ManagementCenterActivity centre = openCentre();
		assertEquals(View.GONE, view(centre, "abc_mc_bind_layout").getVisibility());
		view(centre, "abc_mc_unbind_layout").performClick();
		assertTrue(page(centre) instanceof UnbindPhoneView);
		assertEquals(PHONE, text(centre, "abc_bind_phonenumber_et"));
		// The unbind page shows PHONE, so the code requested from it is issued for PHONE.
		type(centre, "abc_user_account_info_vcode_et", requestCode(centre));
		press(centre, "abc_modify_submit_bt");
		AbcTests.until(() -> page(centre) instanceof BindResultView);
		assertTrue(text(centre, "abc_bindunbind_rst").contains(PHONE));
		// Unbinding leaves the same empty string that an account which was never bound has.
		assertEquals("", alice.phone);
		view(centre, "abc_result_confirm_bt").performClick();
		assertEquals(View.VISIBLE, view(centre, "abc_mc_bind_layout").getVisibility());
	}

	@Test
	public void modifyPasswordFromTheMenuChangesTheLogin() throws Exception {
		ManagementCenterActivity centre = openCentre();
		view(centre, "abc_mc_modify_go").performClick();
		type(centre, "abc_modify_old_password_et", "secret1");
		type(centre, "abc_modify_new_password_et", "secret2");
		type(centre, "abc_modify_confirm_password_et", "secret2");
		view(centre, "abc_modify_submit_bt").performClick();
		// The return to the menu marks the change as accepted.
		AbcTests.until(() -> page(centre) instanceof MenuView);

		LoginApi api = LoginApi.getInstance(game);
		// Checked through LoginApi directly: the new password gives code 0 and the old one gives
		// 1.
		assertEquals(0, api.userLogin("alice", "secret2", 1, "").code);
		assertEquals(1, api.userLogin("alice", "secret1", 1, "").code);
	}

	@Test
	public void customerServiceShowsThePhoneAndQqWithoutAServiceUrl() throws Exception {
		// The asserts show that "a" feeds the hotline text and "b" the QQ text; no service URL is
		// set in this config.
		AbcServer.setConfig(new JSONObject().put("a", "4001112222").put("b", "12345678").put("h", 1));
		ManagementCenterActivity centre = openCentre();
		view(centre, "abc_menu_serv").performClick();
		assertTrue(page(centre) instanceof CustomerServiceView);
		assertEquals("客服电话：4001112222", text(centre, "abc_s_hotline_tv"));
		assertEquals("客服QQ：12345678", text(centre, "abc_s_qq_tv"));
	}

	@Test
	public void openServicerOpensTheConfiguredWebPage() throws Exception {
		CentreTests.login(run, "alice", "secret1");
		ABCSdkManager.getInstance().openServicer(game);
		ManagementCenterActivity centre = CentreTests.next(ManagementCenterActivity.class);
		// The page is a BBSView whose WebView must have loaded the server's service page.
		assertEquals(AbcServer.page("service"), shadowOf(((BBSView) page(centre)).webView).getLastLoadedUrl());
	}

	@Test
	public void webPagesOpenTheirUrlsCallPhonesAndGoBackThroughTheirHistory() throws Exception {
		CentreTests.login(run, "alice", "secret1");
		// Pairs of an mc_view_id value and the server page it must load; for example, 5 loads bbs
		// and 16 loads activity.
		String[][] pages = { { "5", "bbs" }, { "10", "usercenter" }, { "11", "gamezone" }, { "14", "wxservice" },
				{ "15", "store" }, { "16", "activity" } };
		ManagementCenterActivity centre = null;
		for (String[] p : pages) {
			// Each centre is built straight from an intent carrying mc_view_id, so that id alone
			// decides which page opens.
			Intent intent = new Intent(game, ManagementCenterActivity.class).putExtra("mc_view_id", Integer.parseInt(p[0]));
			centre = Robolectric.buildActivity(ManagementCenterActivity.class, intent).setup().get();
			assertEquals(AbcServer.page(p[1]), shadowOf(((BBSView) page(centre)).webView).getLastLoadedUrl());
		}

		// After the loop, centre is the last one built, for id 16 and the activity page.
		WebView web = ((BBSView) page(centre)).webView;
		// A tel: link is claimed by the client, which returns true and starts an ACTION_VIEW
		// intent with the same URI instead of loading it in the page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008000000"));
		Intent dial = shadowOf(centre).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:4008000000", dial.getDataString());

		// An ordinary page URL loads in the same WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AbcServer.page("activity/more"));
		assertEquals(AbcServer.page("activity/more"), shadowOf(web).getLastLoadedUrl());
		// The page engine keeps the pages it showed.
		shadowOf(web).pushEntryToHistory(AbcServer.page("activity"));
		shadowOf(web).pushEntryToHistory(AbcServer.page("activity/more"));
		// The first back is spent on the WebView's history and keeps the activity open; the second
		// one finishes it.
		centre.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(centre.isFinishing());
		centre.onBackPressed();
		assertTrue(centre.isFinishing());
	}

	@Test
	public void payRecordsListTheMonthsOrdersPageByPage() throws Exception {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat month = new SimpleDateFormat("yyyy-MM-");
		// Alice's eight orders this month are dated the 1st; for i = 8 the time is "yyyy-MM-01
		// 10:08:00". Bob's order and alice's order from last month must not appear in the first
		// list.
		for (int i = 1; i <= 8; i++) {
			AbcServer.addOrder("alice", "元宝" + i, "6.00", month.format(now.getTime()) + "01 10:0" + i + ":00");
		}
		AbcServer.addOrder("bob", "元宝", "1.00", month.format(now.getTime()) + "01 09:00:00");
		now.add(Calendar.MONTH, -1);
		AbcServer.addOrder("alice", "月卡", "30.00", month.format(now.getTime()) + "15 20:00:00");

		ManagementCenterActivity centre = openCentre();
		view(centre, "abc_mc_detail_go").performClick();
		ListView list = (ListView) view(centre, "abc_paydeal");
		// The list counts as loaded only when the server has received exactly two requests under
		// 69 and no loading footer is left.
		AbcTests.until(() -> AbcServer.requests(69).size() == 2 && list.getFooterViewsCount() == 0);
		assertEquals(8, list.getAdapter().getCount());
		// Row 0 holds 元宝8, the latest order at 10:08, so the list is newest first.
		assertEquals("元宝8", cell(list, "abc_paydeal_textView2"));

		view(centre, "abc_menu_deal_lastmonth").performClick();
		// Looked up afresh after the tab click instead of reusing the earlier list.
		ListView last = (ListView) view(centre, "abc_paydeal");
		AbcTests.until(() -> AbcServer.requests(69).size() == 3 && last.getFooterViewsCount() == 0);
		assertEquals(1, last.getAdapter().getCount());
		assertEquals("30.00", cell(last, "abc_paydeal_textView3"));

		// Without the server the first page never comes: its one loading row stays.
		AbcServer.stop();
		view(centre, "abc_menu_deal_currentmonth").performClick();
		ListView failed = (ListView) view(centre, "abc_paydeal");
		// Waits only until the list shows a row; with the server stopped no page can arrive, so
		// the loading footer must still be there.
		AbcTests.until(() -> failed.getChildCount() > 0);
		assertEquals(1, failed.getFooterViewsCount());
	}

	private static String cell(ListView list, String id) {
		// Row 0 is built fresh from the adapter, so the check works even before the ListView has
		// laid out its children.
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(com.abc.sdk.utils.ResUtil.getId(list.getContext(), id))).getText().toString();
	}
}
