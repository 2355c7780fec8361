package com.abc.sdk.utils;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class AlipayWebViewClient extends WebViewClient
{

	final PayWebPage payPage;

	AlipayWebViewClient(PayWebPage payPage)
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
		if (url.contains("intent://platformapi"))
		{
			// payCallback must be set whenever toastOnError is false, because both callback calls
			// here dereference it unchecked. "success" is sent only once the hand-off has started.
			// The pending 30 s timeout is cancelled once the hand-off URL is reached.
			payPage.handler.removeCallbacks(payPage.timeoutTask);

			try
			{
				payPage.handlePayUrl(url);
				if (!payPage.toastOnError)
				{
					payPage.payCallback.onResult("success");
				}
			}
			catch (Exception e)
			{
				if (payPage.toastOnError)
					Toast.makeText(payPage.context, "未安装支付宝", Toast.LENGTH_SHORT)
							.show();
				else
				{
					payPage.payCallback.onResult("fail");
				}
			}
			finally
			{
				// Runs after success, failure or the toast.
				payPage.onPayFinished();
			}
		}
		else
		{
			// Every other page start schedules timeoutTask again, 30000 ms later.
			payPage.handler.postDelayed(payPage.timeoutTask, 30 * 1000);
			payPage.showLoading(payPage.context, "正在请求支付，请稍等...");
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Unlike the Weixin client, the container views are left in place on a load error.
		payPage.onPayFinished();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error)
	{
		super.onReceivedSslError(view, handler, error);
		handler.cancel();
	}
}
