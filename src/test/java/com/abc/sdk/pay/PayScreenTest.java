/*
 * Tests the pay screen as a whole rather than one pay type. They cover what it lists from the
 * server, which method it preselects, the amount and coupon arithmetic, closing, the start that
 * carries a server and role, and how a result report gets through while AbcServer is down.
 * Requests sent to the server are read back from AbcServer.requests by their numeric type.
 */
package com.abc.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.sdk.pay.common.entity.PaymentItem;
import com.abc.sdk.pay.common.retry.PayRetryThread;
import com.abc.sdk.pay.common.retry.PayUtil;
import com.abc.sdk.pay.common.views.PayGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import stubs.AbcServer;

/** The pay screen: the server's methods, the order, pickers, closing, noLunchPay, result reports. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest extends PayTestBase {

	@Test
	public void showsTheServersMethodsAndTheOrderWithTheLastUsedMethodChosen() throws Exception {
		methods(3, 13, 15);
		// The saved style 13 is preselected, so confirming without a choose() call still creates
		// an order with pay style 13.
		PayUtil.savePayStyle(app, 13);
		open(6);

		assertEquals("宝石", ((TextView) view("abc_pay_title")).getText().toString());
		PayGridView grid = view("abc_paylist");
		assertEquals(3, grid.getAdapter().getCount());
		// Grid order follows the server list, so index 2 holds the third id, 15, named m15 by
		// methods().
		assertEquals("m15", ((PaymentItem) grid.getAdapter().getItem(2)).getPaymentName());
		assertEquals("6", ((EditText) view("abc_paydetail_money")).getText().toString());
		confirm();
		until(() -> lastOrder() != null);
		assertEquals(13, lastOrder().payStyle);
	}

	@Test
	public void amountAndCouponPickersFillTheFormAndTheAmountDueFollowsTheCoupon() throws Exception {
		methods(3);
		// Field b of each coupon is the name shown and c is the amount taken off. The first coupon
		// is applied on opening, so 60 minus 5 leaves 55 due.
		stubs.AbcBilling.setCoupons(new JSONArray().put(new JSONObject().put("a", 7).put("b", "新手券").put("c", 5))
				.put(new JSONObject().put("a", 8).put("b", "大额券").put("c", 20)));
		PayActivity.start(app, "cp-1", "gem", "宝石", "0", "", 60, "宝石", "", 0, 0, listener);
		show();
		choose(3);
		TextView info = view("abc_paydetail_couponinfo");
		assertEquals("优惠券抵扣 5 元，还需支付 55 元", info.getText().toString());

		view("abc_pay_chargemoney").performClick();
		// Row 2 of the amount dialog fills in 100. The 5 coupon still applies, so 95 is due; then
		// row 1 of the coupon dialog picks the 20 coupon, which leaves 80.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 2, 2);
		assertEquals("100", ((EditText) view("abc_paydetail_money")).getText().toString());
		assertEquals("优惠券抵扣 5 元，还需支付 95 元", info.getText().toString());

		view("abc_pay_chargecoupon").performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
		assertTrue(((EditText) view("abc_paydetail_coupon")).getText().toString().startsWith("大额券"));
		assertEquals("优惠券抵扣 20 元，还需支付 80 元", info.getText().toString());
	}

	@Test
	public void anEmptyAmountListSaysThereIsNoAmountToChoose() throws Exception {
		// An empty field e leaves each method without an amount list, so the amount picker only
		// shows a toast, for both types.
		stubs.AbcBilling.setPayMethods(new JSONArray().put(stubs.AbcBilling.method(3, "m3").put("e", ""))
				.put(stubs.AbcBilling.method(13, "m13").put("e", "")));
		open(6);
		for (int type : new int[] { 3, 13 }) {
			choose(type);
			view("abc_pay_chargemoney").performClick();
			assertEquals("没有可选的金额", toast());
		}
	}

	@Test
	public void closingWithoutPayingTellsTheGameOnceThatItFailed() throws Exception {
		open(6);
		// Both the back button and finish() close the screen, yet the listener must hear exactly
		// one failure.
		view("abc_pay_back").performClick();
		activity.finish();

		assertTrue(activity.isFinishing());
		assertEquals(1, results.size());
		assertEquals(-1, results.get(0).statusCode);
		assertEquals("支付失败", results.get(0).desc);
	}

	@Test
	public void noLunchPayOpensThePayScreenForTheServerAndRole() throws Exception {
		// No methods() call is made, so the five listed types are whatever AbcServer offers by
		// default. Request type 51 carries the server and role in ChargeStyle fields a and b.
		PayActivity.start(app, "cp-2", "gem", "宝石", "s1", "r1", "", 6, "宝石", "", 1, 0, listener);
		show();

		assertEquals(5, ((PayGridView) view("abc_paylist")).getAdapter().getCount());
		JSONObject style = AbcServer.requests(51).get(0).getJSONObject("ChargeStyle");
		assertEquals("s1", style.getString("a"));
		assertEquals("r1", style.getString("b"));
	}

	@Test
	public void aResultIsReportedToTheServerAndRetriedWhileTheServerIsDown() throws Exception {
		methods(224);
		open(6);
		choose(224);
		confirm();
		Intent payas = startedForResult();
		String order = lastOrder().no;
		// Threads alive before the report are recorded so the retry thread of this report can be
		// told apart from ones left behind by earlier tests.
		Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		// Stopping the server makes the first report fail, and a PayRetryThread then waits.
		// Restarting the server and interrupting that wait lets the retry reach the server within
		// the polling limit.
		AbcServer.stop();
		shadowOf(activity).receiveResult(payas, 123, new Intent().putExtra("result", 0));
		until(() -> retryThread(earlier) != null);
		AbcServer.start();
		retryThread(earlier).interrupt();
		until(() -> !AbcServer.requests(53).isEmpty());

		JSONObject report = AbcServer.requests(53).get(0).getJSONObject("ChargeResult");
		// In request type 53, ChargeResult field b is the order number and c is the outcome, here
		// -1 for result code 123.
		assertEquals(order, report.getString("b"));
		assertEquals("-1", report.getString("c"));
	}

	/** The report thread waiting to retry that is not one of {@code earlier}, or null. */
	private static Thread retryThread(Set<Thread> earlier) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// TIMED_WAITING picks the thread while it sleeps between tries, so the interrupt lands
			// on the wait and not on a send in progress.
			if (t instanceof PayRetryThread && !earlier.contains(t) && t.getState() == Thread.State.TIMED_WAITING) {
				return t;
			}
		}
		return null;
	}
}
