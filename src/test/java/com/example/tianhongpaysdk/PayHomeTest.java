/*
 * Tests PayHome, the channel list that MainTestActivity's button starts with a cardinfo array,
 * against TianhongServer set up as merchant 202. A test opens the demo, keeps the started intent
 * and its logCode at cardinfo index 7, builds PayHome from that intent and clicks list rows. Rows
 * 0 to 6 each lead somewhere else. Results are read from PayHome's result code and extras, or
 * handed back to the demo to see the dialog it shows. PayHome answers asynchronously, so every
 * wait goes through waitFor, which keeps the main looper turning.
 */
package com.example.tianhongpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BriroZa.DungeonMakerTapTap.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.StubServer;
import stubs.TianhongServer;

@RunWith(RobolectricTestRunner.class)
public class PayHomeTest {
	private MainTestActivity demo;
	private Intent payHomeIntent;
	private String logCode;

	@Before
	public void setUp() throws Exception {
		TianhongServer.start();
		TianhongServer.merchant("202", "YOUR_APP_KEY");
	}

	@After
	public void tearDown() {
		TianhongServer.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times with 10 ms sleeps, about five seconds, before failing with "timed
		// out". Each pass idles the main looper so that posted callbacks run.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes what it returns, so the first non-null value is kept in
		// the one-element array the lambda can write to.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Runs the screen {@code started} opens and hands its result back to {@code caller}. */
	static Activity answer(Class<? extends Activity> screen, Intent started, Activity caller) {
		// The screen builds from the intent it was started with, and its result code and intent
		// are passed on as the caller's onActivityResult would get them.
		Activity activity = Robolectric.buildActivity(screen, started).setup().get();
		shadowOf(caller).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		return activity;
	}

	static String extra(Activity activity, String key) {
		return shadowOf(activity).getResultIntent().getStringExtra(key);
	}

	/** The demo's button, then PayHome as it starts; waits for its list when {@code listed}. */
	private PayHome openPayHome(boolean listed) throws InterruptedException {
		demo = Robolectric.setupActivity(MainTestActivity.class);
		demo.findViewById(1).performClick();
		payHomeIntent = nextStarted(demo);
		// Index 7 is the code under which TianhongServer.orders files this payment.
		logCode = payHomeIntent.getStringArrayExtra("cardinfo")[7];
		PayHome home = Robolectric.buildActivity(PayHome.class, payHomeIntent).setup().get();
		if (listed) {
			waitFor(() -> list(home) != null);
		}
		return home;
	}

	private static ListView list(PayHome home) {
		// The list is the third child of the content root and does not exist until the channels
		// have loaded, which is how openPayHome knows it may click.
		View root = ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		return root instanceof ViewGroup && ((ViewGroup) root).getChildAt(2) instanceof ListView
				? (ListView) ((ViewGroup) root).getChildAt(2) : null;
	}

	private static void click(PayHome home, int row) {
		list(home).performItemClick(null, row, row);
	}

	@Test
	public void demoOpensChannelsTheServerEnablesWithIcons() throws Exception {
		// Answering false for wxcode leaves row 2 as an empty view whose click only shows a toast.
		TianhongServer.channel("wxcode", "false");
		PayHome home = openPayHome(true);
		assertEquals(15, payHomeIntent.getStringArrayExtra("cardinfo").length);
		ViewGroup page = (ViewGroup) list(home).getParent();
		// The amount line is the list's sibling at index 1, and it shows the 0.01 the demo asks
		// for.
		assertEquals("您需要支付:0.01 元", ((TextView) page.getChildAt(1)).getText().toString());
		ViewGroup alipay = (ViewGroup) list(home).getAdapter().getView(0, null, list(home));
		assertEquals("支付宝支付", ((TextView) ((ViewGroup) alipay.getChildAt(1)).getChildAt(0)).getText().toString());
		ImageView icon = (ImageView) alipay.getChildAt(0);
		// The icon is loaded asynchronously, so the test waits until a BitmapDrawable replaces the
		// placeholder before checking its 48-pixel width.
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
		assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		// WeChat answered "false": an empty row, and a click only says so
		assertEquals(0, ((ViewGroup) list(home).getAdapter().getView(2, null, list(home))).getChildCount());
		click(home, 2);
		assertEquals("该充值类型未开通", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void unionPayRowPaysTheServersTnAndReportsCancelAsGiveUp() throws Exception {
		PayHome home = openPayHome(true);
		click(home, 1);
		Intent upmp = nextStarted(home);
		// Row 1 is filed with paytype 1, and the tn the server gave that order is what the uppay
		// screen receives.
		assertEquals("1", TianhongServer.orders.get(logCode).get("paytype"));
		assertEquals(TianhongServer.orders.get(logCode).get("tn"), upmp.getStringExtra("tn"));
		// Left without a prepared answer, the uppay screen returns a cancel, which PayHome reports
		// as code 1510 with result giveup.
		answer(PayActivity.class, upmp, home);
		assertEquals(1510, shadowOf(home).getResultCode());
		assertEquals("giveup", extra(home, "result"));
	}

	@Test
	public void unionPayEmptyReplyFailsAndClosesItsDialog() throws Exception {
		PayHome home = openPayHome(true);
		StubServer.unregister("pay.example", 80); // port 80 stays open for images.example: a 404
		click(home, 1);
		waitFor(() -> shadowOf(home).getResultIntent() != null);
		shadowOf(Looper.getMainLooper()).idle();
		// With no usable reply, PayHome returns showMsg #未知异常 and must also close its waiting
		// dialog.
		assertEquals("#未知异常", extra(home, "showMsg"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unionPaySuccessReachesTheDemosDialog() throws Exception {
		PayHome home = openPayHome(true);
		click(home, 1);
		// answerNext is set before the uppay screen is built, so that screen answers success.
		PayActivity.answerNext("success");
		answer(PayActivity.class, nextStarted(home), home);
		// Handing PayHome's result to the demo makes it show a dialog listing result, method
		// upmppay, amount 0.01, the order code and a description.
		shadowOf(demo).receiveResult(payHomeIntent, shadowOf(home).getResultCode(), shadowOf(home).getResultIntent());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.startsWith("支付结果:success\n支付方式:upmppay\n金额:0.01\n订单编号:" + logCode + "\n结果描述:支付成功"));
	}

	@Test
	public void withoutNetworkTheDemoIsTold1010() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// With no active network, PayHome returns 1010 without building its list, so openPayHome
		// is told not to wait for it.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PayHome home = openPayHome(false);
		waitFor(() -> shadowOf(home).getResultCode() == 1010);
		shadowOf(demo).receiveResult(payHomeIntent, 1010, shadowOf(home).getResultIntent());
		assertEquals("网络有误，请检查网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void badCardinfoOrUnknownMerchantClosesThePage() throws Exception {
		// Fourteen elements is one short of the fifteen the demo sends, so the page finishes at
		// once with a toast and shows no dialog.
		Intent shortInfo = new Intent(RuntimeEnvironment.getApplication(), PayHome.class).putExtra("cardinfo", new String[14]);
		PayHome bad = Robolectric.buildActivity(PayHome.class, shortInfo).setup().get();
		assertTrue(bad.isFinishing());
		assertEquals("参数有误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());

		// start() with no merchant() call leaves merchant 202 unconfigured, so this page closes
		// after the server answers.
		TianhongServer.start();
		PayHome home = openPayHome(false);
		waitFor(home::isFinishing);
		assertEquals("商户信息未配置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alipayRowOpensTheServersPayPage() throws Exception {
		PayHome home = openPayHome(true);
		click(home, 0);
		Intent page = nextStarted(home);
		Map<String, String> order = TianhongServer.orders.get(logCode);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// Row 0 opens the cashier with the server's orderid rather than logCode, and the order is
		// filed with paytype 2.
		assertEquals("https://pay.example/AliPay/Cashier.aspx?orderid=" + order.get("orderid"), page.getDataString());
		assertEquals("2", order.get("paytype"));
		// The cashier URL is fetched from the running server to confirm that the page shows the
		// amount.
		try (InputStream in = new URL(page.getDataString()).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("金额: 0.01 元"));
		}
	}

	/** WeChat as another app: installed with its pay entry; its answer comes as WeChat sends it. */
	private static void installWeChat() {
		// The metadata key names the pay entry class that the opensdk reads to decide which
		// activity gets the request. Without this package, row 2 fails to start.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.applicationInfo = new ApplicationInfo();
		weChat.applicationInfo.packageName = "com.tencent.mm";
		weChat.applicationInfo.metaData = new Bundle();
		weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
	}

	private static void weChatAnswers(PayReq req, int errCode) {
		// Builds the reply the opensdk expects from the other app: a PayResp that echoes the
		// request's prepayId and extData. MMessageActV2 sends it to WXPayEntryActivity with the
		// token key, and running the started intent as that activity passes the answer on to
		// PayHome.
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		resp.prepayId = req.prepayId;
		resp.extData = req.extData;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		args.content = "weixin://pay";
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
	}

	@Test
	public void weChatRowsSendTheMerchantsPayRequestAndTakeWeChatsAnswer() throws Exception {
		PayHome without = openPayHome(true);
		// Before the package is installed, row 2 cannot start and returns #支付启动失败.
		click(without, 2);
		waitFor(() -> shadowOf(without).getResultIntent() != null);
		assertEquals("#支付启动失败", extra(without, "showMsg"));

		installWeChat();
		PayHome home = openPayHome(true);
		click(home, 2);
		Intent sent = nextStarted(home);
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		PayReq req = new PayReq();
		req.fromBundle(sent.getExtras());
		assertEquals(TianhongServer.orders.get(logCode).get("prepayid"), req.prepayId);
		weChatAnswers(req, 0);
		assertEquals(1510, shadowOf(home).getResultCode());
		assertEquals("success", extra(home, "result"));
		assertEquals(logCode, extra(home, "logCode"));

		PayHome second = openPayHome(true);
		click(second, 3);
		PayReq req2 = new PayReq();
		req2.fromBundle(nextStarted(second).getExtras());
		// Row 3 sends a request under a different appId and reports payType wxpay2, and errCode -1
		// comes back as fail.
		assertNotEquals(req.appId, req2.appId);
		weChatAnswers(req2, -1);
		assertEquals("fail", extra(second, "result"));
		assertEquals("wxpay2", extra(second, "payType"));
	}

	@Test
	public void h5WeChatRowOpensTheServersPayUrl() throws Exception {
		PayHome home = openPayHome(true);
		click(home, 4);
		Intent page = nextStarted(home);
		// Row 4 opens the H5 cashier with logCode itself rather than a server order id.
		assertEquals("https://pay.example/H5Pay/Cashier.aspx?orderid=" + logCode, page.getDataString());
	}

	@Test
	public void h5WeChatNumericOrEmptyReplyIsAFailure() throws Exception {
		PayHome home = openPayHome(true);
		// Changing the merchant key after the page has opened makes the server refuse the request.
		// PayHome turns that into fail with the parameter message.
		TianhongServer.merchant("202", "OTHER_KEY");
		click(home, 4);
		waitFor(() -> shadowOf(home).getResultIntent() != null);
		assertEquals("fail", extra(home, "result"));
		assertEquals("#提交参数异常，请重新提交", extra(home, "showMsg"));

		PayHome again = openPayHome(true);
		StubServer.unregister("pay.example", 80); // port 80 stays open for images.example: a 404
		click(again, 4);
		waitFor(() -> shadowOf(again).getResultIntent() != null);
		assertEquals("#未知异常", extra(again, "showMsg"));
	}

	@Test
	public void cardRowsOpenThCardPay() throws Exception {
		PayHome home = openPayHome(true);
		click(home, 5);
		Intent card = nextStarted(home);
		assertEquals(ThCardPay.class.getName(), card.getComponent().getClassName());
		// Rows 5 and 6 both open ThCardPay and differ only in the thpay extra, Y or N.
		assertEquals("Y", card.getStringExtra("thpay"));
		click(home, 6);
		assertEquals("N", nextStarted(home).getStringExtra("thpay"));
	}
}
