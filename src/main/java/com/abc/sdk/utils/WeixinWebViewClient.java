/*
 * Drives a PayWebPage's WebView through a WeChat payment page. A page start whose URL begins with
 * "weixin" is passed to payPage.handlePayUrl. Its outcome is reported through payCallback or a
 * toast, and onPayFinished follows either way. Every other page start posts payPage.timeoutTask 30
 * s ahead and shows the loading message. Load errors empty payPage.container before finishing, and
 * SSL errors cancel the load.
 */
package com.abc.sdk.utils;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

class WeixinWebViewClient extends WebViewClient
{

	final PayWebPage payPage;

	WeixinWebViewClient(PayWebPage payPage)
	{
		this.payPage = payPage;
	}

	@Override
	public void onLoadResource(WebView view, String url)
	{
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		Log.i("urlaaa", url);

		if (url.startsWith("weixin"))
		{
			// With toastOnError false, "success" is reported once handlePayUrl has handed the URL
			// off; a failed hand-off reports only "fail".
			try
			{
				payPage.handlePayUrl(url);
				if (!payPage.toastOnError && payPage.payCallback != null)
				{
					payPage.payCallback.onResult("success");
				}
			}
			catch (Exception e)
			{
				// With toastOnError true the user sees a toast and no callback fires; otherwise
				// "fail" goes to payCallback when it is set.
				if (payPage.toastOnError)
				{
					Toast.makeText(payPage.context, "未安装微信", Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					if (payPage.payCallback != null)
						payPage.payCallback.onResult("fail");
				}
			}
			finally
			{
				payPage.onPayFinished();
			}
		}
		else
		{
			payPage.handler.postDelayed(payPage.timeoutTask, 30 * 1000);
			payPage.showLoading(payPage.context, "正在请求支付，请稍等...");
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		payPage.container.removeAllViews();
		payPage.onPayFinished();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error)
	{
		super.onReceivedSslError(view, handler, error);
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Map<String, String> map = new HashMap<String, String>();
		// Before the first page has loaded, getUrl() is null, so no Referer header is sent at all;
		// with mode 223 but a null or empty referer, the current page URL is used instead.
		if(view.getUrl()!=null){
			// referer mode 223 sends the configured referer instead of the current page
			map.put("Referer", 
			        223 == payPage.refererMode 
			                && payPage.referer != null 
			                && payPage.referer.length() > 0 ? payPage.referer : view.getUrl());
		}

		view.loadUrl(url, map);
		// Returning true tells the WebView the navigation is handled here; the loadUrl call above
		// performs the actual load, carrying the header map.
		return true;
	}
}
