/*
 * Calls CmgeRankManager's static entry points against the stub RankServer and checks what each
 * leaves behind. These are: strings returned by the cloud save and load, a RankActivity intent
 * whose WebView page is fetched, GiftDialog and RatingDialog instances, an alarm that posts a
 * notification, and toasts. Work finished by background replies is observed by driving the main
 * looper through await. Dialog checks go through awaitDialog, which waits for a showing dialog of
 * a given type.
 */
package com.peldevik.rank.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.BriroZa.DungeonMakerTapTap.R;
import com.peldevik.rank.activity.GiftDialog;
import com.peldevik.rank.activity.RankActivity;
import com.peldevik.rank.activity.RatingDialog;
import com.peldevik.rank.activity.WebContainer;
import com.peldevik.rank.sdk.client.RankApi;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.RankServer;

/** The rank jobs as MainActivity starts them: CmgeRankManager's static calls with userID, userAccount, roleName. */
@RunWith(RobolectricTestRunner.class)
public class CmgeRankManagerTest {
	/**
	 * The same account, user id and role go to every call, so saves and loads address one record
	 * on the server.
	 */
	private static final String ACCOUNT = "alice";
	private static final int USER_ID = 1001;
	private static final String ROLE = "Hero";

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// RankApi keeps the first context it gets; each test runs in a new application.
		RankApi.appContext = null;
		RankServer.start();
	}

	@After
	public void tearDown() {
		RankServer.stop();
	}

	/** Runs the main looper until done holds, for at most 10 s. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms and idles the main looper between checks, so posted callbacks and
		// dialogs shown from background replies can run. The assertion fails only when the
		// condition is still false after the deadline.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the RankActivity that the call started and returns the page its WebView loaded. */
	private String openedPage() throws Exception {
		// getNextStartedActivity removes the intent it returns, so each call consumes one started
		// activity.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(RankActivity.class.getName(), intent.getComponent().getClassName());
		ViewGroup content = Robolectric.buildActivity(RankActivity.class, intent).setup().get().findViewById(android.R.id.content);
		// Waits until the content gets its child, the WebContainer whose webView loaded the page.
		await(() -> content.getChildCount() > 0);
		String url = shadowOf(((WebContainer) content.getChildAt(0)).webView).getLastLoadedUrl();
		// The page text is read by fetching the loaded URL itself, so the test sees what the
		// server rendered for it.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Dialog awaitDialog(Class<?> type, Dialog other) throws InterruptedException {
		// The newest dialog must be of the given type, differ from other, and be showing. Passing
		// the previous dialog as other keeps a second exchange from matching the first exchange's
		// dialog.
		await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog() != other
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void cloudLoadReturnsTheSaveOrEmpty() {
		// Before any save, the load returns an empty string, not null.
		assertEquals("", CmgeRankManager.GetGameSchedule(app, ACCOUNT, USER_ID, ROLE));
		// The save mixes JSON quotes, a slash, a percent sign, a plus, an ampersand and an equals
		// sign, so the round trip checks that each survives the request unchanged.
		String save = "{\"lvl\":3,\"path\":\"a/b\"} 50% + &x=y";
		assertTrue(CmgeRankManager.SavaGameSchedule(app, ACCOUNT, USER_ID, ROLE, save));
		assertEquals(save, CmgeRankManager.GetGameSchedule(app, ACCOUNT, USER_ID, ROLE));
	}

	@Test
	public void bulletinPageOpens() throws Exception {
		// Push 1 has the title Event, and the bulletin page lists it as title, colon, text.
		RankServer.addPush(1, "Event", "Double gold");
		CmgeRankManager.openBulletin(app, USER_ID);
		String page = openedPage();
		assertTrue(page, page.contains("Event: Double gold"));
	}

	@Test
	public void giftCodeIsExchangedOnce() throws Exception {
		RankServer.addGiftCode("GIFT-1");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// -9 marks the listener as not yet called, since success reports 0.
		int[] result = {-9, -9};
		ResultListener listener = (code, extra) -> {
			result[0] = code;
			result[1] = extra;
		};
		CmgeRankManager.giftExchange(activity, 5, listener);
		Dialog gift = awaitDialog(GiftDialog.class, null);
		// The description names the host application's package.
		assertEquals("Enter a gift code for " + app.getPackageName(),
				((TextView) gift.findViewById(R.id.rank_gift_des_tv)).getText().toString());

		EditText code = gift.findViewById(R.id.rank_gift_et);
		// A blank code is refused with the exchange-error toast while the dialog stays open.
		code.setText("  ");
		gift.findViewById(R.id.rank_gift_confirm_bt).performClick();
		assertEquals(app.getString(R.string.rank_gift_exchange_error), ShadowToast.getTextOfLatestToast());

		code.setText("GIFT-1");
		gift.findViewById(R.id.rank_gift_confirm_bt).performClick();
		// On success the dialog closes, and the listener gets 0 and the extra value 5 that was
		// passed to giftExchange.
		await(() -> !gift.isShowing());
		assertEquals(0, result[0]);
		assertEquals(5, result[1]);

		// Reset so that a second callback would show. The same code sent again must be refused
		// with the server's message, the dialog must stay up, and the listener must not be called.
		result[0] = -9;
		CmgeRankManager.giftExchange(activity, 5, listener);
		Dialog again = awaitDialog(GiftDialog.class, gift);
		((EditText) again.findViewById(R.id.rank_gift_et)).setText("GIFT-1");
		again.findViewById(R.id.rank_gift_confirm_bt).performClick();
		await(() -> "gift code already used".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(again.isShowing());
		assertEquals(-9, result[0]);
	}

	@Test
	public void ratingDialogClosesOnConfirmAndOnClose() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Confirm and close each dismiss the dialog, and a fresh dialog is opened for each button.
		for (int button : new int[] {R.id.rank_rate_confirm_bt, R.id.rank_rate_close}) {
			CmgeRankManager.rate(activity);
			Dialog rating = ShadowDialog.getLatestDialog();
			assertTrue(rating instanceof RatingDialog && rating.isShowing());
			assertNotNull(rating.findViewById(R.id.ratingbar));
			rating.findViewById(button).performClick();
			assertFalse(rating.isShowing());
		}
	}

	@Test
	public void eachPushBecomesANotification() throws Exception {
		RankServer.addPush(7, "Event", "Double gold today");
		// getPusher runs on its own thread, with the join bounded at 10 s. With one push stored,
		// exactly one alarm must be scheduled.
		Thread worker = new Thread(() -> CmgeRankManager.getPusher(app));
		worker.start();
		worker.join(10000);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// Firing the alarm and idling posts the notification with the push's title and text and
		// the app icon.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();

		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Event", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Double gold today", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.mipmap.app_icon, posted.get(0).getSmallIcon().getResId());
	}

	@Test
	public void withNoNetworkTheRankListOnlyToasts() {
		// With no active network, QueryRankList only shows the failure toast and starts no
		// activity.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CmgeRankManager.QueryRankList(app, ACCOUNT, USER_ID, ROLE);
		assertEquals("网络连接失败！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void withTheServerDownSavesFailAndLoadsAreEmpty() {
		// With the server stopped, AddRankData returns false and the load falls back to the empty
		// string.
		RankServer.stop();
		assertFalse(CmgeRankManager.AddRankData(app, ACCOUNT, USER_ID, ROLE, 3, 1500, "floor 12"));
		assertEquals("", CmgeRankManager.GetGameSchedule(app, ACCOUNT, USER_ID, ROLE));
	}
}
