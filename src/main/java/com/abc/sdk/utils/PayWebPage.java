/*
 * loadUrl attaches a 1x1 FrameLayout holding a JavaScript-enabled WebView to the activity. It
 * picks the Alipay or WeChat client by refererMode, and the clients call back into handlePayUrl,
 * showLoading and onPayFinished. Two pieces of state are shared: timeoutTask and the loading
 * dialog. onPayFinished cancels the pending timeout and dismisses the dialog, and the timeout runs
 * onPayFinished itself before reporting "fail".
 */
package com.abc.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * H5 支付：在不显示的 WebView 里打开支付链接，页面转到微信（weixin://）或支付宝
 * （intent://platformapi）时交给那个应用；30 秒没有转走即结束。toastOnError 为 false 时结果以
 * "success" / "fail" 发给 loadUrl 给的 Handler。refererMode 13 为支付宝页面，其余为微信页面。
 */
public class PayWebPage {

	interface PayCallback {
		void onResult(String result);
	}

	final Context context;
	/**
	 * Main-looper handler, so timeoutTask always runs on the UI thread whichever thread posts it.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable timeoutTask;
	final boolean toastOnError;
	final int refererMode;
	final String referer;
	PayCallback payCallback;
	ViewGroup container;
	private ProgressDialog loading;

	public PayWebPage(Activity activity, boolean toastOnError, int refererMode, String referer) {
		this.context = activity;
		this.toastOnError = toastOnError;
		this.refererMode = refererMode;
		this.referer = referer;
		timeoutTask = new Runnable() {
			@Override
			public void run() {
				onPayFinished();
				// With toastOnError true, a timeout sends nothing to the result handler.
				if (!PayWebPage.this.toastOnError && payCallback != null) {
					payCallback.onResult("fail");
				}
			}
		};
	}

	public void loadUrl(String url, final Handler resultHandler, final int what) {
		// Each loadUrl replaces payCallback. Results reach resultHandler as a Message whose what
		// is the given code and whose obj is the result string.
		payCallback = new PayCallback() {
			@Override
			public void onResult(String result) {
				resultHandler.obtainMessage(what, result).sendToTarget();
			}
		};
		container = new FrameLayout(context);
		((Activity) context).addContentView(container, new ViewGroup.LayoutParams(1, 1));
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(refererMode == 13 ? new AlipayWebViewClient(this) : new WeixinWebViewClient(this));
		container.addView(webView);
		webView.loadUrl(url);
	}

	/** 把支付链接交给微信或支付宝；没有该应用时抛出异常 */
	void handlePayUrl(String url) throws Exception {
		Intent intent = url.startsWith("intent://") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
				: new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}

	void showLoading(Context context, String text) {
		// Only one dialog exists at a time; further calls keep the first dialog and its text until
		// onPayFinished clears it.
		if (loading == null) {
			loading = ProgressDialog.show(context, null, text);
		}
	}

	void onPayFinished() {
		handler.removeCallbacks(timeoutTask);
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
	}
}
