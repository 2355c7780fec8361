/*
 * Each test runs one pay type through PayActivity, using the PayTestBase helpers. It sets the
 * types AbcBilling offers, opens the screen for amount 6 under game order cp-1, then chooses a
 * type and confirms. It then either plays the screen that PayActivity starts for a result or
 * drives the pay page directly. Every outcome is read from two places: the reported field of the
 * newest AbcBilling order, and the callbacks collected in results. A test that expects a paid
 * answer calls AbcBilling.markPaid("cp-1") before it confirms.
 */
package com.abc.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.request.ChargeDetailRequest;
import com.abc.sdk.pay.common.views.PayGridView;
import com.abc.sdk.pay.weixin.WeixinCharge;
import com.abc.sdk.utils.ResUtil;
import com.example.tianhongpaysdk.PayHome;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stubs.AbcBilling;

/** Each pay method from the pay screen to its result; the stand-ins answer unpaid unless a test marks an order paid. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodsTest extends PayTestBase {

	/**
	 * Overwrites both fields on every call, so each call replaces the previous number and password
	 * rather than adding to them.
	 */
	private void card(String number, String password) {
		((EditText) view("abc_paydetail_cardnum")).setText(number);
		((EditText) view("abc_paydetail_cardpwd")).setText(password);
	}

	@Test
	public void cardPayChecksTheCardAndTheGatewaysUnpaidAnswerFails() throws Exception {
		// Only pay type 3 is offered here, so choose(3) finds exactly one grid item.
		methods(3);
		open(6);
		choose(3);
		confirm();
		assertEquals("请输入卡号", toast());
		// The checks run in a fixed order: empty number, then length, then password. A 16-digit
		// number fails the length check, and 17 digits passes it, which brings up the
		// empty-password toast.
		card("1234567890123456", "");
		confirm();
		assertEquals("卡号应为17位", toast());
		card("12345678901234567", "");
		confirm();
		assertEquals("请输入卡密码", toast());
		card("12345678901234567", "123456789012345678");
		confirm();
		// With valid input the order reaches AbcBilling, and because cp-1 was not marked paid, the
		// report is -1. The game listener is never called on this path, which the last assertion
		// relies on.
		untilReported();

		assertEquals("-1", lastOrder().reported);
		assertEquals("支付失败", toast());
		assertTrue(results.isEmpty());
	}

	@Test
	public void cardPayOfAnOrderMarkedPaidTellsTheGameItIsPaid() throws Exception {
		methods(3);
		AbcBilling.markPaid("cp-1");
		open(6);
		choose(3);
		card("12345678901234567", "123456789012345678");
		confirm();
		// The success callback arrives asynchronously, so the test polls for it before reading
		// index 0.
		until(() -> !results.isEmpty());

		assertEquals(0, results.get(0).statusCode);
		assertEquals(6.0, results.get(0).money, 0);
		assertEquals("支付成功", results.get(0).desc);
		untilReported();
		assertEquals("0", lastOrder().reported);
		// Deal history is queried for the current yyyyMM month, so the order just paid must appear
		// under the product name 60宝石 that open() passes.
		String month = new SimpleDateFormat("yyyyMM").format(new Date());
		assertTrue(LoginApi.getInstance(app).getPayDeal(new ChargeDetailRequest(1, Integer.parseInt(month)))
				.contains("60宝石"));
	}

	@Test
	public void unionPayAnswersCancelAndThePayasLibraryGetsTheTradeNumber() throws Exception {
		// Two types are offered so the second half can reuse the same open screen after the first
		// payment fails.
		methods(15, 224);
		open(6);
		choose(15);
		confirm();
		Intent unionPay = startedForResult();
		// The screen forwards the trade number it got for this order, which is expected to be TN
		// followed by the order number.
		assertEquals("TN" + lastOrder().no, unionPay.getStringExtra("tn"));
		// Building the uppay PayActivity from the started intent lets it set its own result. That
		// code and intent are then delivered back to the pay screen, the way a real
		// onActivityResult would receive them.
		Activity upPay = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, unionPay).setup().get();
		shadowOf(activity).receiveResult(unionPay, shadowOf(upPay).getResultCode(), shadowOf(upPay).getResultIntent());
		untilReported();
		assertEquals("-1", lastOrder().reported);
		assertEquals("支付失败", toast());

		// A failure leaves the pay screen open, so the second type is chosen without reopening it.
		choose(224);
		confirm();
		Intent payas = startedForResult();
		assertEquals(pay.winner.cn.payaslibrary.PayActivity.class.getName(), payas.getComponent().getClassName());
		assertEquals("TN" + lastOrder().no, payas.getStringExtra("tn"));
	}

	@Test
	public void thPayHandsTheOrderToTheTianhongPayScreenAndItsGiveUpIsReported() throws Exception {
		methods(81);
		open(6);
		choose(81);
		confirm();
		Intent payHome = startedForResult();
		assertEquals(PayHome.class.getName(), payHome.getComponent().getClassName());
		// The order travels as a 15-element cardinfo array: index 7 holds the order number and
		// index 8 the amount as text.
		String[] info = payHome.getStringArrayExtra("cardinfo");
		assertEquals(15, info.length);
		assertEquals(lastOrder().no, info[7]);
		assertEquals("6", info[8]);
		// Code 1510 with result giveup is the same answer PayHomeTest shows PayHome giving on
		// cancel, and the pay screen turns it into a -1 report.
		shadowOf(activity).receiveResult(payHome, 1510, new Intent().putExtra("result", "giveup"));
		untilReported();

		assertEquals("-1", lastOrder().reported);
		assertEquals("支付失败", toast());
	}

	@Test
	public void alipayGetsTheOrderAndItsFailureAnswerIsReported() throws Exception {
		methods(13);
		open(6);
		choose(13);
		confirm();
		Intent alipay = startedForResult();
		// This type is handed off through ACTION_VIEW on a URI ending in the order number, not
		// through a named component.
		assertEquals(Intent.ACTION_VIEW, alipay.getAction());
		assertTrue(alipay.getDataString().startsWith("alipays://platformapi/"));
		assertTrue(alipay.getDataString().endsWith(lastOrder().no));
		// The returned result string carries resultStatus 4000, which ends in a -1 report and the
		// failure toast.
		shadowOf(activity).receiveResult(alipay, Activity.RESULT_OK,
				new Intent().putExtra("result", "resultStatus={4000};memo={};result={}"));
		untilReported();

		assertEquals("-1", lastOrder().reported);
		assertEquals("支付失败", toast());
	}

	/**
	 * Builds the WebViewActivity the pay screen started, then advances the main looper by five
	 * seconds of virtual time. That lets any delayed work the page posted run before the caller
	 * asserts.
	 */
	private WebViewActivity webPayPage() throws Exception {
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return page;
	}

	@Test
	public void weixinWebPayAsksTheServerWhichSaysPaidOnlyForAMarkedOrder() throws Exception {
		methods(22);
		open(6);
		choose(22);
		confirm();
		// For an unpaid order the page reports -1 and finishes itself, and no result reaches the
		// game.
		WebViewActivity page = webPayPage();
		untilReported();
		assertEquals("-1", lastOrder().reported);
		assertTrue(page.isFinishing());
		assertTrue(results.isEmpty());

		// The pay screen is still open, so confirming again creates a new order under cp-1. That
		// order is now answered paid, and the listener receives status 0.
		AbcBilling.markPaid("cp-1");
		confirm();
		webPayPage();
		until(() -> !results.isEmpty());
		assertEquals(0, results.get(0).statusCode);
	untilReported();
	}

	@Test
	public void weixinH5PayHandsOffToWeixinAndTheResultQuerySaysUnpaid() throws Exception {
		methods(222);
		open(6);
		choose(222);
		confirm();
		// Pay type 222 loads its page in a WebView inside the pay screen's own window, so the test
		// finds it by walking the decor view.
		until(() -> find(activity.getWindow().getDecorView(), WebView.class) != null);
		WebView h5 = find(activity.getWindow().getDecorView(), WebView.class);
		String order = lastOrder().no;
		assertTrue(shadowOf(h5).getLastLoadedUrl().endsWith("/pay/h5?order=" + order));
		shadowOf(h5).getWebViewClient().onPageStarted(h5, "weixin://wap/pay?prepayid=wx" + order, null);
		assertEquals("weixin://wap/pay?prepayid=wx" + order, shadowOf(activity).getNextStartedActivity().getDataString());
		// Clicking btn_connect on the dialog that follows lets the order be checked, and an
		// unmarked order ends with a -1 report.
		ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(app, "btn_connect")).performClick();
		untilReported();

		assertEquals("-1", lastOrder().reported);
		assertEquals("支付失败", toast());
	}

	@Test
	public void weixinPluginIsOfferedForInstallThenGetsTheChargeAndItsFailureIsReported() throws Exception {
		methods(23);
		open(6);
		choose(23);
		confirm();
		// With no com.jskj.abcsdk package installed, the first confirm only shows an install
		// prompt and starts nothing.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("微信支付需要安装微信支付插件，是否安装？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Installing a PackageInfo with versionCode 1 through the shadow package manager is enough
		// for the second confirm to launch the plugin.
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.jskj.abcsdk";
		plugin.versionCode = 1;
		shadowOf(app.getPackageManager()).installPackage(plugin);
		confirm();
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent launch = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.jskj.abcsdk.wxapi.WXPayEntryActivity", launch.getComponent().getClassName());
		// The charge is passed as a parcelable WeixinCharge, whose prepay id is expected to be wx
		// followed by the order number.
		assertEquals("wx" + lastOrder().no, ((WeixinCharge) launch.getParcelableExtra("weixin")).getPrepayId());
		// newIntent delivers payStatus -2 to the running pay screen. That ends in a -1 report and
		// the toast for an unfinished payment.
		controller.newIntent(new Intent().putExtra("payStatus", -2));
		untilReported();

		assertEquals("-1", lastOrder().reported);
		assertEquals("微信支付未完成", toast());
	}

	@Test
	public void qqWalletWithoutMobileQqShowsThatItCannotPay() throws Exception {
		methods(70);
		open(6);
		// Nothing the pay type needs is installed here, so choosing 70 replaces the pay block with
		// the cannot-pay block.
		choose(70);

		assertEquals(View.VISIBLE, view("abc_cannot_pay_ll").getVisibility());
		assertEquals(View.GONE, view("abc_can_pay_ll").getVisibility());
	}

	@Test
	public void smsFastPaySendsThroughTheSmsStackWhoseFailureReportEndsItUnpaid() throws Exception {
		methods(17);
		// Field b of the channel becomes the destination number, and c becomes the prefix of the
		// text, which is followed by the order number.
		AbcBilling.setSmsChannels(new JSONArray().put(new JSONObject().put("a", 6).put("b", "10658000").put("c", "PAY")));
		// The phone-state permission lets the screen read the subscriber id. Until setSubscriberId
		// supplies one, the screen treats the device as having no SIM and closes its waiting
		// dialog.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// This start passes server s1 and role r1, and the screen then offers prices in
		// abc_pay_detail_smschannel instead of the money field.
		PayActivity.start(app, "cp-1", "gem", "宝石", "s1", "r1", "", 6, "宝石", "", 1, 0, listener);
		show();
		until(() -> view("abc_pay_detail_smschannel") != null);
		PayGridView prices = view("abc_pay_detail_smschannel");
		// Clicking the view the adapter builds for row 0 acts as a tap on the first price.
		prices.getAdapter().getView(0, null, prices).performClick();
		until(() -> "未检测到SIM卡，无法使用短信支付".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // without a SIM the waiting dialog goes

		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		Thread.sleep(1000); // a price takes one click a second
		prices.getAdapter().getView(0, null, prices).performClick();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		until(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("10658000", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("PAY" + lastOrder().no, sms.getLastSentTextMessageParams().getText());
		// Firing the sent intent with RESULT_ERROR_GENERIC_FAILURE plays back the radio's failure
		// report. The screen answers it with status -1 to the game and a -1 report to the server.
		sms.getLastSentTextMessageParams().getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		until(() -> !results.isEmpty());

		assertEquals(-1, results.get(0).statusCode);
		untilReported();
		assertEquals("-1", lastOrder().reported);
	}
}
