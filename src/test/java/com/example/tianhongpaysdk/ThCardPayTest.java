/*
 * Drives ThCardPay under Robolectric against the stub TianhongServer, which each test starts with
 * merchant 202 and two games: GameA with denominations 10 and 30, and GameB with 50. open builds
 * the activity from the card-info extras and waits for the game list. submit then sets the
 * spinners and edit fields and clicks submit. Outcomes are read either from the latest toast or
 * from the result intent through extra. The helpers depend on the activity's view tree: the
 * spinners sit in the first child of the page's third child, and the card number, password and
 * submit views have ids 1003, 1004 and 1.
 */
package com.example.tianhongpaysdk;

import static com.example.tianhongpaysdk.PayHomeTest.extra;
import static com.example.tianhongpaysdk.PayHomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.TianhongServer;

@RunWith(RobolectricTestRunner.class)
public class ThCardPayTest {
	/**
	 * Entries 0 and 2 match the merchant registered in setUp, and entry 7 is the order key under
	 * which TianhongServer records the order and which a cancel returns as logCode. Each intent
	 * gets a clone, so the shared constant itself is never handed out.
	 */
	private static final String[] CARDINFO = { "202", "demo", "YOUR_APP_KEY", "", "demoapp", "demoapp", "123123",
			"LOG1", "0.01", "", "", "", "", "game", "ThPay" };

	@Before
	public void setUp() throws Exception {
		// The server must hold the merchant and both games before open(), because the activity
		// fetches its game list when it starts. GameA has two denominations so that the second
		// spinner's refill can be checked.
		TianhongServer.start();
		TianhongServer.merchant("202", "YOUR_APP_KEY");
		TianhongServer.game("GameA", "ga", "10", "30");
		TianhongServer.game("GameB", "gb", "50");
	}

	@After
	public void tearDown() {
		TianhongServer.stop();
	}

	/** ThCardPay as PayHome's card row starts it, once its game list is bound. */
	private static ThCardPay open() throws InterruptedException {
		// The list loads in the background, so waitFor polls until the game spinner has an adapter
		// or a toast reports a failure. Returning on the toast lets
		// noCatalogueLeavesTheFormUnbound use the same helper.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThCardPay.class)
				.putExtra("cardinfo", CARDINFO.clone()).putExtra("orderid", "ORDER1").putExtra("thpay", "Y");
		ThCardPay pay = Robolectric.buildActivity(ThCardPay.class, intent).setup().get();
		waitFor(() -> spinner(pay, 0).getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
		return pay;
	}

	private static Spinner spinner(ThCardPay pay, int index) {
		// Index 0 is the game spinner and index 1 the denomination spinner. Any change in the
		// order of the activity's layout breaks this lookup.
		ViewGroup page = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
		return (Spinner) ((ViewGroup) ((ViewGroup) page.getChildAt(2)).getChildAt(0)).getChildAt(index);
	}

	/** Chooses a game, types the card and submits; the toast it shows, or null. */
	private static String submit(ThCardPay pay, int game, String number, String password) throws InterruptedException {
		spinner(pay, 0).setSelection(game);
		((EditText) pay.findViewById(1003)).setText(number);
		((EditText) pay.findViewById(1004)).setText(password);
		// Clearing toasts first means the wait below ends only on a toast from this submit, not on
		// one left by an earlier call.
		ShadowToast.reset();
		pay.findViewById(1).performClick();
		// A submit ends in a validation toast or in a result intent once the server answers. In
		// the second case the return value is null unless a toast was also shown.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(pay).getResultIntent() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void spinnersFromTheCatalogueAndAnAcceptedCardPays() throws Exception {
		TianhongServer.card("CARD001", "PWD001");
		ThCardPay pay = open();
		// Three rows: a non-game row at 0, then GameA and GameB in the order setUp registered
		// them.
		assertEquals(3, spinner(pay, 0).getCount());
		assertEquals("GameB", spinner(pay, 0).getItemAtPosition(2));
		assertEquals("请选择游戏卡面值", spinner(pay, 1).getItemAtPosition(0));
		spinner(pay, 0).setSelection(1);
		// Idling runs the selection listener, which refills the denomination spinner from the
		// chosen game's values.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10", spinner(pay, 1).getItemAtPosition(0));
		assertEquals("30", spinner(pay, 1).getItemAtPosition(1));
		spinner(pay, 0).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("50", spinner(pay, 1).getItemAtPosition(0));

		submit(pay, 2, "CARD001", "PWD001");
		assertEquals(1510, shadowOf(pay).getResultCode());
		assertEquals("success", extra(pay, "result"));
		assertEquals("GameB", extra(pay, "payType"));
		assertEquals("信息提交成功！", extra(pay, "showMsg"));
		Map<String, String> order = TianhongServer.orders.get("LOG1");
		// The server stored GameB's code gb under p14. p15 must not hold the card number as typed.
		assertEquals("gb", order.get("p14"));
		assertNotEquals("CARD001", order.get("p15"));
	}

	@Test
	public void missingOrMalformedInputShowsItsMessage() throws Exception {
		ThCardPay pay = open();
		// Each submit stops at its first failing check, in this order: a game chosen, card number
		// present, no Chinese or special characters, no dangerous word such as select, password
		// present.
		assertEquals("请选择游戏卡", submit(pay, 0, "CARD001", "PWD001"));
		assertEquals("卡号不能为空", submit(pay, 1, "", "PWD001"));
		assertEquals("卡号不支持中文和特殊字符", submit(pay, 1, "卡号-1", "PWD001"));
		assertEquals("卡号存在危险字符", submit(pay, 1, "select1", "PWD001"));
		assertEquals("密码不能为空", submit(pay, 1, "CARD001", ""));
		// None of these submits reached a result, so no result intent was set.
		assertEquals(null, shadowOf(pay).getResultIntent());
	}

	@Test
	public void refusedCardFailsWithTheCodesText() throws Exception {
		TianhongServer.card("CARD001", "PWD001");
		ThCardPay pay = open();
		// The server knows CARD001 only with PWD001, so a wrong password gives the fail result
		// with the server's text for that refusal.
		submit(pay, 1, "CARD001", "WRONG1");
		assertEquals("fail", extra(pay, "result"));
		assertEquals("请您核实卡的有效性", extra(pay, "showMsg"));
	}

	/** Back, then the dialog's confirm button. */
	private static void cancel(ThCardPay pay) {
		// Back opens a confirmation dialog, and confirming it finishes with a fail result whose
		// logCode is the order key from CARDINFO.
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要取消操作吗", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("fail", extra(pay, "result"));
		assertEquals("用户取消操作", extra(pay, "showMsg"));
		assertEquals("LOG1", extra(pay, "logCode"));
	}

	@Test
	public void backAsksThenCancelsWithOrWithoutThePage() throws Exception {
		// Cancel must answer the same way in three cases: with the catalogue bound, after a
		// restart leaves the catalogue empty, and with no active network.
		cancel(open());
		TianhongServer.start();
		cancel(open());
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Built directly rather than through open(), so no wait for the game list runs.
		ThCardPay offline = Robolectric.buildActivity(ThCardPay.class, new Intent(context, ThCardPay.class)
				.putExtra("cardinfo", CARDINFO.clone()).putExtra("orderid", "ORDER1").putExtra("thpay", "Y")).setup().get();
		cancel(offline);
	}

	@Test
	public void noCatalogueLeavesTheFormUnbound() throws Exception {
		// Restarting drops the games setUp registered, so the activity gets no catalogue and only
		// toasts.
		TianhongServer.start();
		ThCardPay pay = open();
		assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, spinner(pay, 0).getAdapter());
	}
}
