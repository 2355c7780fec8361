/*
 * Drives MainActivity through the public methods Unity calls, against local servers started for
 * each test. Results are checked in three places: the "Unity" log tag, which unity() and
 * lastUnity() read as the ordered list of messages sent; the activities the app starts, which
 * shadowOf(app) hands back one at a time; and the servers' recorded state. setUp starts AbcServer
 * and RankServer before the activity is built, so the game's first requests are answered. tearDown
 * stops both servers, so each test starts from empty servers.
 */
package com.BriroZa.DungeonMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.abc.sdk.AbcTests;
import com.abc.sdk.login.DragonControllerView;
import com.abc.sdk.login.LoginRun;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.utils.ResUtil;
import com.peldevik.rank.activity.RankActivity;
import com.peldevik.rank.activity.WebContainer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.AbcBilling;
import stubs.AbcServer;
import stubs.RankServer;

/**
 * The game's start and the methods Unity calls on it, against the stand-in servers; Unity's answers
 * are read from its log. The game plays on a landscape screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class MainActivityTest {
	private Application app;
	private Intent launcher;
	private MainActivity game;
	private LoginRun run;
	/**
	 * Created in setUp with password secret1; its userId is the one the login message must carry.
	 */
	private AbcServer.Account alice;

	@Before
	public void setUp() throws Exception {
		AbcServer.start();
		RankServer.start();
		alice = AbcServer.addAccount("alice", "secret1");
		run = new LoginRun();
		// The Application comes from the LoginRun's host, and the launcher intent comes from the
		// package manager, so the test depends on the manifest's launcher entry.
		app = run.host.getApplication();
		launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs create, start and resume, so every test begins with a resumed game.
		game = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@After
	public void tearDown() {
		AbcServer.stop();
		RankServer.stop();
	}

	/** The messages sent to Unity so far. */
	private static List<String> unity() {
		List<String> messages = new ArrayList<>();
		// Every item under the tag counts, in logging order, from the whole test; callers either
		// compare sizes or take the last item.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static String lastUnity() {
		List<String> messages = unity();
		// Returns null instead of throwing when nothing has been sent yet.
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** login(""), then the account form of the login screen it opens; waits for Unity's message. */
	private void logIn() throws Exception {
		// The count taken before the call is the baseline. The wait ends only once one more
		// message than this has been logged, so an earlier message can't end it.
		int sent = unity().size();
		game.login("");
		run.start();
		run.formLogin("alice", "secret1", () -> unity().size() > sent);
	}

	/** Runs {@code call} and waits for the threads it starts. */
	private static void andWait(Runnable call) throws InterruptedException {
		// Snapshot of the live threads. A thread that appears after call.run() and has a default
		// "Thread-" name is taken as started by the call and joined for up to 10 s. Threads with
		// other names are not waited for.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		call.run();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(10000);
			}
		}
	}

	/** Opens the RankActivity the game asked for and returns the page its WebView loaded. */
	private String rankPage() throws Exception {
		// Takes the next started intent, so each call consumes one activity start.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(RankActivity.class.getName(), intent.getComponent().getClassName());
		ViewGroup content = Robolectric.buildActivity(RankActivity.class, intent).setup().get().findViewById(android.R.id.content);
		// The WebContainer is added to the content after setup, so the test waits until it is
		// present.
		AbcTests.until(() -> content.getChildCount() > 0);
		// The WebView's last URL is fetched again with a plain URL stream, so the returned text is
		// whatever the server serves, decoded as UTF-8.
		try (InputStream in = new URL(shadowOf(((WebContainer) content.getChildAt(0)).webView).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void launcherIntentStartsTheGame() {
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		assertFalse(game.isFinishing());
		// Launching by itself must send nothing to Unity.
		assertTrue(unity().isEmpty());
	}

	@Test
	public void loginSendsTheUserToUnityAndShowsTheControlAndBackingOutSendsLogout() throws Exception {
		logIn();

		// The message has the form login:<userId>:<name>.
		assertEquals("GPGS.OnSDKCallback: login:" + alice.userId + ":alice", lastUnity());
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		View control = null;
		// Looks through every window the shadow window manager holds. The last
		// DragonControllerView found is kept; if there is none, control stays null and the next
		// line fails.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			control = view instanceof DragonControllerView ? view : control;
		}
		assertEquals(100, ((WindowManager.LayoutParams) control.getLayoutParams()).x);
		assertEquals(100, ((WindowManager.LayoutParams) control.getLayoutParams()).y);

		// A second login opens the login screen again; backing out of it is what sends logout,
		// with nothing after the colon.
		game.login("");
		run.start().onBackPressed();
		assertEquals("GPGS.OnSDKCallback: logout:", lastUnity());
	}

	/** buy(...), then a card payment on the pay screen it opens. */
	private PayActivity buyWithACard() throws Exception {
		// Amount 6 is what the pay screen must show in its money field, and the second string is
		// what it must show as its title.
		game.buy(1001, "宝石", "gem60", 6);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Waits for the pay screen's dialog to close before touching the method list.
		AbcTests.until(() -> !pay.dialog.isShowing());
		((GridView) pay.findViewById(ResUtil.getId(pay, "abc_paylist"))).performItemClick(null, 0, 0);
		((EditText) pay.findViewById(ResUtil.getId(pay, "abc_paydetail_cardnum"))).setText("12345678901234567");
		((EditText) pay.findViewById(ResUtil.getId(pay, "abc_paydetail_cardpwd"))).setText("123456789012345678");
		// Item 0 is the single card method the test configured; the card number has 17 digits and
		// the card password 18.
		pay.findViewById(ResUtil.getId(pay, "abc_paydetail_confirm")).performClick();
		return pay;
	}

	@Test
	public void buyOpensThePayScreenWithTheOrderAndUnityGetsItsResult() throws Exception {
		// Exactly one pay method, id 3, so the first list item is the card.
		AbcBilling.setPayMethods(new JSONArray().put(AbcBilling.method(3, "card")));
		logIn();

		PayActivity pay = buyWithACard();
		assertEquals("宝石", ((TextView) pay.findViewById(ResUtil.getId(pay, "abc_pay_title"))).getText().toString());
		assertEquals("6", ((EditText) pay.findViewById(ResUtil.getId(pay, "abc_paydetail_money"))).getText().toString());
		// Waits until the server holds the order and its reported field is set, and only then
		// backs out.
		AbcTests.until(() -> !AbcBilling.orders().isEmpty() && AbcBilling.orders().get(0).reported != null);
		pay.findViewById(ResUtil.getId(pay, "abc_pay_back")).performClick();
		// Backing out of an unpaid order reports payFail to Unity.
		assertEquals("GPGS.OnSDKCallback: payFail:支付失败", lastUnity());

		// After markPaid("0") the same card payment must end in paySuccess and leave a second
		// recorded order.
		AbcBilling.markPaid("0");
		buyWithACard();
		AbcTests.until(() -> lastUnity().contains("paySuccess"));
		assertEquals("GPGS.OnSDKCallback: paySuccess:支付成功", lastUnity());
		AbcTests.until(() -> AbcBilling.orders().size() == 2 && AbcBilling.orders().get(1).reported != null);
	}

	@Test
	public void rankAndAchievementScreensListWhatTheGameSent() throws Exception {
		// andWait joins the threads addRankData starts, so the data is on the server before the
		// rank screen is requested.
		andWait(() -> game.addRankData(1001, "alice", "Hero", 3, 1500, "floor 12"));
		game.showRankUI(1001, "alice", "Hero");
		String page = rankPage();
		// The page text is the failure message, so a mismatch shows what was actually loaded.
		assertTrue(page, page.contains("Hero 1500 floor 12"));

		andWait(() -> game.addAchievement(1001, "alice", "Hero", 7, 2));
		game.showAchievementUI(1001, "alice", "Hero");
		page = rankPage();
		assertTrue(page, page.contains("achievement 7: 2"));
	}

	@Test
	public void savedScheduleComesBackToUnity() throws Exception {
		// Both calls are joined, so the read starts only after the save has finished.
		andWait(() -> game.saveGameSchedule(1001, "alice", "Hero", "{\"floor\":12}"));
		andWait(() -> game.getGameSchedule(1001, "alice", "Hero"));

		assertEquals("GPGS.OnSDKCallback: getGameSchedule:{\"floor\":12}", lastUnity());

		// A save that does not reach the server is reported to the game.
		RankServer.stop();
		// With the rank server stopped, the save fails and Unity gets saveGameScheduleFail with an
		// empty payload.
		andWait(() -> game.saveGameSchedule(1001, "alice", "Hero", "{\"floor\":13}"));
		assertEquals("GPGS.OnSDKCallback: saveGameScheduleFail:", lastUnity());
	}

	@Test
	public void showToastShowsTheGamesText() {
		game.ShowToast("Saved!");
		// The toast is posted to the main looper, so it exists only after the looper has idled.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
	}
}
