/*
 * Shows a payment web page and, 5 seconds after opening, runs WebQueryTask to ask the server about
 * the order. startPay keeps the handler and message code to report to in static fields, since a
 * Handler cannot travel in an Intent. The order id, payment id and query state are kept on the
 * instance.
 */
package com.abc.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.utils.ResUtil;

/**
 * 网页支付：打开服务器给的支付页，每 5 秒向服务器查询一次订单（WebQueryTask），有结果时发给
 * resultHandler 并关闭。
 */
public class WebViewActivity extends Activity {

	public static Handler resultHandler;
	public static int resultWhat;

	boolean queryFinished = true;
	ChargeResult chargeResult;
	String orderId;
	int paymentId;
	CountDownTimer queryTimer;

	public static void startPay(Activity activity, Handler handler, int what, String url, String title,
			int showTitle, String orderId, int paymentId) {
		resultHandler = handler;
		resultWhat = what;
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("showTitle", showTitle);
		intent.putExtra("orderId", orderId);
		intent.putExtra("paymentId", paymentId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "abc_pay_web_activity"));
		orderId = getIntent().getStringExtra("orderId");
		paymentId = getIntent().getIntExtra("paymentId", 0);
		TextView bar = (TextView) findViewById(ResUtil.getId(this, "abc_pay_web_bar"));
		bar.setText(getIntent().getStringExtra("title"));
		// The title bar shows unless showTitle is given as something other than 1.
		bar.setVisibility(getIntent().getIntExtra("showTitle", 1) == 1 ? View.VISIBLE : View.GONE);
		WebView webView = (WebView) findViewById(ResUtil.getId(this, "abc_pay_wv"));
		webView.getSettings().setJavaScriptEnabled(true);
		// The plain WebViewClient keeps link navigation inside this WebView instead of handing it
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		// Length and interval are both 5000 ms, so onTick does nothing and onFinish fires once per
		// start().
		queryTimer = new CountDownTimer(5000, 5000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				new WebQueryTask(WebViewActivity.this).execute();
			}
		};
		queryTimer.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops a pending query from starting after the page is gone.
		queryTimer.cancel();
		super.onDestroy();
	}
}
